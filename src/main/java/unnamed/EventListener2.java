package unnamed;

/**
 * onAccept and onReject return booleans; onProgress reports a float position.
 */
public interface EventListener2
{
	boolean onAccept(BlackList blackList);
	void onProgress(float position);
	boolean onReject(Place place);
}
