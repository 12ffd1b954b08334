/*
 * Schedules a JobInfo through JobScheduler, preferring the hidden scheduleAsPackage call, which
 * also takes a package name, a user id and a tag. The static initializer looks up that method and
 * UserHandle.myUserId by reflection once. Each field is left null below API 24 or when the
 * platform lacks the method. scheduleJob takes the reflective path only when the lookup succeeded
 * and UPDATE_DEVICE_STATS is granted.
 */
package unnamed;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@TargetApi(24)
public final class JobSchedulerCompat2 {
    public final JobScheduler jobScheduler;

    public static final Method scheduleAsPackageMethod;
    public static final Method myUserIdMethod;

    static {
        Method foundMethod = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                // The parameter types must match the hidden signature exactly: (JobInfo, String,
                // int, String).
                foundMethod = JobScheduler.class.getDeclaredMethod("scheduleAsPackage", JobInfo.class, String.class, Integer.TYPE, String.class);
            } catch (NoSuchMethodException ex) {
                if (fix.report()) {
                    fix.report();
                }
            }
        }
        scheduleAsPackageMethod = foundMethod;

        Method userIdMethod = null;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                userIdMethod = UserHandle.class.getDeclaredMethod("myUserId");
            } catch (NoSuchMethodException ex) {
                if (fix.report()) {
                    fix.report();
                }
            }
        }
        myUserIdMethod = userIdMethod;
    }

    public JobSchedulerCompat2(JobScheduler jobScheduler) {
        this.jobScheduler = jobScheduler;
    }

    /**
     * Schedules the job on behalf of the given package when the hidden platform API and the
     * permission are available, otherwise schedules it normally.
     */
    public static int scheduleJob(Context context, JobInfo job, String packageName, String tag) {

        final JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        if (scheduleAsPackageMethod != null && context.checkSelfPermission(Manifest.permission.UPDATE_DEVICE_STATS) == PackageManager.PERMISSION_GRANTED) {
            // User id passed to scheduleAsPackage; it stays 0 when myUserId was not found or its
            // reflective call fails.
            int uid = 0;
            JobSchedulerCompat2 compat = new JobSchedulerCompat2(jobScheduler);
            if (myUserIdMethod != null) {
                try {
                    // myUserId is static, so it is invoked with a null receiver, and the cast
                    // unboxes the Integer it returns.
                    uid = (int) myUserIdMethod.invoke(null);
                } catch (IllegalAccessException|InvocationTargetException ex) {
                    if (fix.report()) {
                        fix.report();
                    }
                    uid = 0;
                }
            }
            if (scheduleAsPackageMethod != null) {
                try {
                    // Returns the scheduler's own result code. If the reflective call throws,
                    // control falls through to a plain schedule call, so the job is still
                    // submitted.
                    return (int) scheduleAsPackageMethod.invoke(compat.jobScheduler, job, packageName, uid, tag);
                } catch (IllegalAccessException|InvocationTargetException ex) {
                    fix.report();
                }
            }
            return compat.jobScheduler.schedule(job);
        } else {
            return jobScheduler.schedule(job);
        }
    }

}
