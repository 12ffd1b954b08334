/*
 * Factory that builds a work scheduler from four injected providers. On each call get reads a
 * context, event storage, scheduling config and time source from the providers. It then builds a
 * JobWorkScheduler on API 21 and above, or an AlarmWorkScheduler below that. Only the alarm
 * variant receives the time source.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public final class SchedulerFactory implements BindingFactory
{
    public final InstanceProvider<Context> arg1Provider;
    public final InstanceProvider<EventStorage> arg2Provider;
    public final InstanceProvider<SchedulingConfig> arg3Provider;
    public final InstanceProvider<TimeSource> arg4Provider;
    
    public SchedulerFactory(final InstanceProvider<Context> arg1Provider, final InstanceProvider<EventStorage> arg2Provider, final InstanceProvider<SchedulingConfig> arg3Provider, final InstanceProvider<TimeSource> arg4Provider) {
        this.arg1Provider = arg1Provider;
        this.arg2Provider = arg2Provider;
        this.arg3Provider = arg3Provider;
        this.arg4Provider = arg4Provider;
    }
    
    @Override
    public Object get() {
        // All four providers are queried on every call, including the time source on API 21 and
        // above, where no scheduler receives it.
        final Context context = this.arg1Provider.get();
        final EventStorage eventStorage = this.arg2Provider.get();
        final SchedulingConfig schedulingConfig = this.arg3Provider.get();
        final TimeSource timeSource = this.arg4Provider.get();
        Object scheduler;
        // On API 19, for example, this check builds the alarm variant and passes it the time
        // source as well.
        if (Build.VERSION.SDK_INT >= 21) {
            scheduler = new JobWorkScheduler(context, eventStorage, schedulingConfig);
        }
        else {
            scheduler = new AlarmWorkScheduler(context, eventStorage, timeSource, schedulingConfig);
        }
        Guards.checkNotNull(scheduler, "Cannot return null from a non-@Nullable @Provides method");
        return scheduler;
    }
}
