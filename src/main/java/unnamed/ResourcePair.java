/*
 * Holds one ObjectListener and one Task in final fields set by the constructor.
 */
package unnamed;

public final class ResourcePair {
	public final ObjectListener first;
	public final Task second;

	public ResourcePair(ObjectListener bookmark, Task history) {
		this.first = bookmark;
		this.second = history;
	}
}
