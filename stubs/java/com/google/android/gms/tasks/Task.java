// Stand-in for Google Play services tasks (com.google.android.gms.tasks.Task): a finished task
// holding its result; success listeners are called at once with it.
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }
}
