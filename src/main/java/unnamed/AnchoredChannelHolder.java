/*
 * Pairs a channel packet, which ChannelHolder receives, with a ScrollAnchor and a boolean flag.
 * The two-argument constructor sets both flags to false.
 */
package unnamed;

public class AnchoredChannelHolder extends ChannelHolder {

    public final ScrollAnchor scrollAnchor;

    public final boolean flag;

    public AnchoredChannelHolder(ChannelPacket packet, ScrollAnchor scrollAnchor) {
        super(packet, false);
        this.scrollAnchor = scrollAnchor;
        this.flag = false;
    }

    public AnchoredChannelHolder(ChannelPacket packet, ScrollAnchor anchor, boolean flag, boolean parentFlag) {
        super(packet, parentFlag);
        this.scrollAnchor = anchor;
        this.flag = flag;
    }

}
