/*
 * Runs a subclass's doApiCall against a connection and turns its failures into exceptions on the
 * held task: remote errors become an ApiExceptionResult with a mapped Status, and runtime errors
 * are set as they are.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall<T> extends BaseApiCall {
    public final TaskCompletionHolder<T> taskSource;
    
    public TaskApiCall(final int n, final TaskCompletionHolder<T> taskSource) {
        super(n);
        this.taskSource = taskSource;
    }
    
    @Override
    public void completeWithStatus(final Status status) {
        // A status reported from outside fails the task the same way a remote error does.
        this.taskSource.task.setException(new ApiExceptionResult(status));
    }
    
    @Override
    public final void invokeAndReport(final ApiClient2.Connection<?> connection) throws DeadObjectException {
        try {
            this.doApiCall(connection);
        }
        catch (DeadObjectException ex) {
            final Status a2 = ApiExceptionMapper.toStatus(ex);
            this.taskSource.task.setException(new ApiExceptionResult(a2));
            // DeadObjectException is a RemoteException subclass, so it is caught first; it is also
            // rethrown after failing the task, so the caller sees the dead connection.
            throw ex;
        }
        catch (RemoteException ex2) {
            final Status a3 = ApiExceptionMapper.toStatus(ex2);
            this.taskSource.task.setException(new ApiExceptionResult(a3));
        }
        catch (RuntimeException ex3) {
            this.taskSource.task.setException(ex3);
        }
    }
    
    public abstract void doApiCall(final ApiClient2.Connection<?> p0) throws RemoteException;
}
