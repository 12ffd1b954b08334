/*
 * Pairs a Channel with an enabled flag that defaults to false; neither field changes after
 * construction.
 */
package unnamed;

public class ChannelHolder {

	public ChannelHolder(Channel channel) {
		this.channel = channel;
		this.enabled = false;
	}

	public ChannelHolder(Channel channel, boolean enabled) {
		this.channel = channel;
		this.enabled = enabled;
	}

	public final Channel channel;
	public final boolean enabled;
}
