/*
 * Completes a TaskCompletionSource. accept sets the value as the task result. apply sets the
 * failure, passing Exceptions as they are and wrapping other Throwables in RuntimeException, since
 * setException accepts only Exception.
 */
package app.cache;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskResultHandler
    implements l00.c_2, l00.b_2 {

    public final TaskCompletionSource resultSource;

    public TaskResultHandler(TaskCompletionSource source) {
        this.resultSource = source;
    }

    @Override
    public void accept(Object value) {
        // A TaskCompletionSource completes only once, so a second setResult or setException call
        // on it throws.
        resultSource.setResult(value);
    }

    @Override
    public Object apply(Object error) {
        var throwable = (Throwable) error;
        if (throwable instanceof Exception) {
            resultSource.setException(
                (Exception) throwable
            );
        } else {
            resultSource.setException(
                new RuntimeException(throwable)
            );
        }
        return s00.e_2.a;
    }
}
