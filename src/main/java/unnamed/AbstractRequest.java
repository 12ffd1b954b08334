/*
 * Base for a request that carries an integer id, a message code and a Bundle of extras. Its
 * outcome is delivered through the task held by completer. Failing builds a log message only when
 * Debug reports that logging is on, and then always sets the exception on that task.
 */
package unnamed;

import android.os.Bundle;

/**
 * A request with an id, a message code and extras, completed through {@link #completer}.
 */
public abstract class AbstractRequest<T> {

    public final int id;
    public final int what;
    public final Bundle extras;

    public final TaskCompletionHolder<T> completer = new TaskCompletionHolder<>();

    public AbstractRequest(int id, int what, Bundle extras) {
        this.id = id;
        this.what = what;
        this.extras = extras;
    }

    public final void fail(RequestException e) {
        if (Debug.isLoggable()) {
            String valueOf = String.valueOf(this);
            String valueOf2 = String.valueOf(e);
            // The extra 14 characters cover the two literal fragments "Failing " (8) and " with "
            // (6).
            StringBuilder sb = new StringBuilder(valueOf.length() + 14 + valueOf2.length());
            sb.append("Failing ");
            sb.append(valueOf);
            sb.append(" with ");
            sb.append(valueOf2);
            if (Debug.isLoggable()) {
                sb.toString();
            }
        }
        completer.task.setException(e);
    }

    @Override
    public String toString() {
        // The text always reports oneWay=false, and the id follows what with no separator, so
        // what=3 and id=12 print as what=312.
        return new StringBuilder(55)
                .append("Request { what=").append(what).append("")
                .append(id)
                .append(" oneWay=").append(false)
                .append("}")
                .toString();
    }
}
