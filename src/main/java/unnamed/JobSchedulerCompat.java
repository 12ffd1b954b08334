/*
 * Schedules a JobInfo through the system JobScheduler. At class load it looks up
 * JobScheduler.scheduleAsPackage and UserHandle.myUserId by reflection on API 24 and above, and
 * keeps null when a lookup fails or the platform is older. userIdProvider starts as
 * EmptyAdapter.INSTANCE and is volatile, so a replacement is seen by all threads.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Build;
import android.os.UserHandle;

import java.lang.reflect.Method;

@TargetApi(24)
public final class JobSchedulerCompat
{
    public static final Method scheduleAsPackageMethod;
    public static final Method myUserIdMethod;
    public static volatile ObjectWrapper2 userIdProvider;
    
    public static int schedule(final Context context, final JobInfo jobInfo, final String packageName, final String tag) {
        final JobScheduler jobScheduler = (JobScheduler)context.getSystemService("jobscheduler");
        // When scheduleAsPackage was found, userIdProvider is cast to EmptyAdapter and must be
        // non-null, or NullPointerException is thrown. The job is then handed to
        // JobScheduler.schedule and its result code is returned.
        if (JobSchedulerCompat.scheduleAsPackageMethod != null && ((EmptyAdapter)JobSchedulerCompat.userIdProvider) == null) {
            throw new NullPointerException();
        }
        return jobScheduler.schedule(jobInfo);
    }
    
    static {
        Method declaredMethod;
        // A missing method leaves the field null instead of failing class initialization.
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                declaredMethod = JobScheduler.class.getDeclaredMethod("scheduleAsPackage", JobInfo.class, String.class, Integer.TYPE, String.class);
            }
            catch (NoSuchMethodException ex) {
                if (Logging.isEnabled()) {
                    Logging.isEnabled();
                }
                declaredMethod = null;
            }
        }
        else {
            declaredMethod = null;
        }
        scheduleAsPackageMethod = declaredMethod;
        Method declaredMethod2;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                declaredMethod2 = UserHandle.class.getDeclaredMethod("myUserId", (Class[])new Class[0]);
            }
            catch (NoSuchMethodException ex2) {
                if (Logging.isEnabled()) {
                    Logging.isEnabled();
                }
                declaredMethod2 = null;
            }
        }
        else {
            declaredMethod2 = null;
        }
        myUserIdMethod = declaredMethod2;
        JobSchedulerCompat.userIdProvider = EmptyAdapter.INSTANCE;
    }
}
