/*
 * Callback that ProgressAsyncTask.onCancelled calls with 0, when one is set.
 */
package com.bratetia.ppcar.task;

public abstract interface CancelListener {
    void onResult(int result);
}
