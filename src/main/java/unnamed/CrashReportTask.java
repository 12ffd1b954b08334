package unnamed;

import android.content.Context;

import java.io.File;
import java.util.concurrent.Executor;

/**
 * Runs once app settings arrive to queue every stored session report for sending. Null settings
 * end the chain with an empty result. Otherwise each session file is stamped with the settings
 * identifier and submitted to the worker. Then the coordinator sends in the mode derived from the
 * settings, and the owner's settings task is returned.
 */
public class CrashReportTask implements Continuation2 {
    public final CrashlyticsExecutor.Listener owner;
    public final Executor executor;

    public CrashReportTask(CrashlyticsExecutor.Listener listener, Executor executor) {
        this.owner = listener;
        this.executor = executor;
    }

    @Override
    public Task apply(Object result) throws Exception {
        ReportResult settingsData = (ReportResult) result;
        if (settingsData == null) {
            Logger3.instance.debug("Received null app settings, cannot send reports at crash time.");
            return e11.a((Object) null);
        }
        CrashlyticsExecutor crashlyticsExecutor = this.owner.outer;

        Context context = crashlyticsExecutor.context;
        // The settings are converted once and shared by every ReportSendTask built in the loop.
        SettingsResult settingsResult = ((SettingsConverter) crashlyticsExecutor.settingsSource).create(settingsData);
        for (File file : crashlyticsExecutor.getSessionFiles()) {
            CrashlyticsExecutor.prepareReportFile(settingsData.identifier, file);
            ReportFile reportFile = new ReportFile(file, CrashlyticsExecutor.reportMetadata);
            crashlyticsExecutor.worker.submit(new CrashlyticsExecutor.ReportSendTask(context, reportFile, settingsResult, true));
        }
        // Runs only after all files are submitted to the worker.
        owner.outer.reportCoordinator.send(this.executor, ReportMode.fromSettings(settingsData));
        return this.owner.settingsTask;
    }
}
