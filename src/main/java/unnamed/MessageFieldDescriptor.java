/*
 * Self-comparable descriptor interface giving a number, default and required flags, types, and
 * merge operations.
 */
package unnamed;

public interface MessageFieldDescriptor<M extends MessageFieldDescriptor<M>>
		extends Comparable<M>
{
	it2 mergeMessage(it2 a, jt2 b);

	boolean hasDefault();

	boolean isRequired();

	zu2 getMessageType();

	cv2 getValueType();

	int getNumber();

	mt2 mergeValue(mt2 a, mt2 b);
}
