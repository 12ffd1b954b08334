/*
 * Builds a FirebaseInstanceId from a ComponentContainer. It fetches the app, publisher,
 * credentials, heart beat info and ad info provider, makes an IdStore over the app's context and
 * hands everything to the instance together with two background executors. INSTANCE is one shared
 * factory that keeps no state.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.concurrent.ExecutorService;

public final class FirebaseInstanceIdRegistrar implements ComponentFactory2 {
    public static final ComponentFactory2 INSTANCE = new FirebaseInstanceIdRegistrar();

    public FirebaseInstanceIdRegistrar() {
    }

    @Override
    public final Object create(ComponentContainer container) {
        // reading this static field makes sure FirebaseInstanceId is initialised
        Object instanceIdState = FirebaseInstanceId.j;
        FirebaseApp     firebaseApp = container.get(FirebaseApp.class);
        Publisher       publisher   = container.get(Publisher.class);
        Credentials     credentials = container.get(Credentials.class);
        HeartBeatInfo   heartBeatInfo     = container.get(HeartBeatInfo.class);
        AdInfoProvider adInfoProvider        = container.get(AdInfoProvider.class);
        FirebaseApp     app = firebaseApp;
        // Called before applicationContext is read for the IdStore.
        app.ensureNotDeleted();
        Context context = app.applicationContext;
        IdStore idStore = new IdStore(context);
        // The factory is called twice, so the task and file executor arguments come from separate
        // calls.
        ExecutorService taskExecutor = ExecutorFactory.newBackgroundExecutor();
        ExecutorService fileExecutor = ExecutorFactory.newBackgroundExecutor();
        return new FirebaseInstanceId(firebaseApp, idStore, taskExecutor, fileExecutor, publisher, credentials, heartBeatInfo, adInfoProvider);
    }
}
