package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the Application given to init and the activity most recently created or resumed, for code that has
 * no context of its own. The debug flags (one value under the names callers use) make the
 * thread checks throw; they are off unless something sets them.
 */
object AppContext {
    private var application: Application? = null
    private var activityRef: WeakReference<Activity>? = null

    @JvmField
    var debug: Boolean = false

    var debugLogging: Boolean
        get() = debug
        set(value) { debug = value }
    val debugMode: Boolean get() = debug
    val isDebug: Boolean get() = debug
    val strictThreads: Boolean get() = debug

    @JvmStatic
    fun init(app: Application) {
        application = app
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { activityRef = WeakReference(activity) }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { activityRef = WeakReference(activity) }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {
                if (activityRef?.get() === activity) activityRef = null
            }
        })
    }

    /** Throws until init has run. */
    @JvmStatic
    fun app(): Application = application ?: throw IllegalStateException("AppContext.init has not run")

    @JvmStatic
    fun getApplication(): Application = app()

    @JvmStatic
    fun get(): Context = app()

    @JvmStatic
    fun getContext(): Context = app()

    @JvmStatic
    fun context(): Context = app()

    @get:JvmName("contextValue")
    val context: Context get() = app()

    /** The activity last resumed and not yet destroyed, or null. */
    @JvmStatic
    fun currentActivity(): Activity? = activityRef?.get()

    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity()

    @JvmStatic
    fun getActivity(): Activity? = currentActivity()

    @JvmStatic
    fun current(): Activity? = currentActivity()

    @JvmStatic
    fun preferences(): Preferences = Preferences()
}
