/*
 * Callback that ProgressAsyncTask calls with 0 when a request result reports failure.
 */
package com.bratetia.ppcar.task;

public abstract interface FailureListener {
    void onResult(int result);
}
