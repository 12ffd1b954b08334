/*
 * Passes each event message's data payload on to the rewarded event sink supplied at construction.
 */
package unnamed;

public final class EventDispatcherListener implements EventMessageListener {
    public final RewardedEventSink target;

    public EventDispatcherListener(RewardedEventSink rewardedEventSink) {
        this.target = rewardedEventSink;
    }

    @Override
    public final void onEvent(EventMessage message) {
        this.target.dispatch(message.data);
    }
}
