/*
 * Runs a single ApiRequest on a background thread and handles the returned Message on the main
 * thread. A spinner dialog that the user cannot cancel is shown while the request runs, if
 * requested. A Message whose arg1 is 1 is forwarded to the handler. Any other Message shows its
 * obj as a long toast and notifies the failure listener. Cancellation dismisses the dialog and
 * notifies the cancel listener instead.
 */
package com.bratetia.ppcar.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.bratetia.ppcar.R;
import com.bratetia.ppcar.request.ApiRequest;

public class ProgressAsyncTask extends AsyncTask<ApiRequest, Integer, Message> {

    boolean showProgress;
    protected Handler handler;
    ProgressDialog progressDialog = null;
    Context context;
    FailureListener failureListener = null;
    CancelListener cancelListener = null;

    /**
     * The dialog is built in every case, but it is shown and dismissed only when showProgress is
     * true.
     */
    public ProgressAsyncTask(Context context, Handler handler, boolean showProgress) {
        super();

        this.handler = handler;
        this.context = context;
        this.showProgress = showProgress;
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setTitle(R.string.capital_dialog_wait_tip);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected Message doInBackground(ApiRequest... request) {
        return runTask(request);
    }

    /**
     * Only the first request passed to execute is run; any extra arguments are ignored. Subclasses
     * can override this step.
     */
    protected Message runTask(ApiRequest... request) {
        return request[0].execute();
    }

    @Override
    protected void onPostExecute(Message m) {
        handleResult(m);
    }

    protected void handleResult(Message m) {
        super.onPostExecute(m);

        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // The failure branch casts obj to CharSequence, so a failing Message must carry its error
        // text in obj.
        if (m.arg1 == 1) {
            handler.sendMessage(m);
        } else {
            Toast.makeText(context, (CharSequence) m.obj, Toast.LENGTH_LONG).show();
            if(failureListener != null){
                failureListener.onResult(0);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog.show();
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (showProgress && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        if(cancelListener != null){
            cancelListener.onResult(0);
        }
    }

    public void setFailureListener(FailureListener listener){
        failureListener = listener;
    }

}
