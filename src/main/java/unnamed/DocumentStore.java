/*
 * Closeable store of fv0 entries grouped by et0 context, with per-context timestamps, insertion
 * from Params, bulk deletion, read marking and existence checks.
 */
package unnamed;

import java.io.Closeable;

public interface DocumentStore extends Closeable {

	Iterable<et0> all();

	Iterable<fv0> getFor(final et0 context);

	long getTimestamp(final et0 context);

	int size();

	fv0 insert(et0 context, Params params);

	void setTimestamp(et0 context, long timestamp);

	void delete(Iterable<fv0> messages);

	boolean exists(et0 context);

	void markRead(Iterable<fv0> messages);
}
