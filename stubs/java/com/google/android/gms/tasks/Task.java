/* Stand-in for the Google Play services Task (not served here): a finished result or failure, handed to listeners at once. Used by the Google sign-in and location stand-ins. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;
    private final Exception error;

    private Task(T result, Exception error) {
        this.result = result;
        this.error = error;
    }

    public static <T> Task<T> failed(Exception error) {
        return new Task<>(null, error);
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<>(result, null);
    }

    /** The result, or the task's failure when it is of the given type. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (error != null) {
            if (type.isInstance(error)) throw type.cast(error);
            throw new IllegalStateException(error);
        }
        return result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (error == null) listener.onSuccess(result);
        return this;
    }
}
