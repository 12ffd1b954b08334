package unnamed;

/**
 * Handler of a ContentControllerView: a tapped link, a tapped line and the pinched text scale. The
 * booleans tell whether the tap was consumed.
 */
public interface EventListener2
{
	boolean onAccept(LinkSpan link);
	void onTextScaleChanged(float textScale);
	boolean onPlaceSelected(TextLineInfo place);
}
