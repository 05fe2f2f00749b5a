/* Stand-in for the Google Play services Task listener (not served here). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
