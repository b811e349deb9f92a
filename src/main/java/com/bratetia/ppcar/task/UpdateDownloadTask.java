/*
 * Downloads an update APK from a URL into the app's external files directory, while a dialog shows
 * the kilobytes received and a progress bar. The constructor builds the dialog, and onPreExecute
 * shows it. doInBackground streams the file and publishes progress. onPostExecute dismisses the
 * dialog and, only on success, sends the caller's Message with the saved file path in obj. For a
 * forced update the dialog ignores the back key and outside touches, and cancelling the task
 * finishes the activity.
 */
package com.bratetia.ppcar.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratetia.ppcar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateDownloadTask extends AsyncTask<String, Integer, String> {
    ProgressBar progressBar;
    TextView progressText;
    Activity activity;
    AlertDialog dialog;
    String downloadDir;
    boolean forced;
    Handler handler;
    /**
     * The handler receives this Message only after a successful download; its obj is replaced with
     * the APK path.
     */
    Message message;

    public UpdateDownloadTask(Activity activity, boolean forced, Handler handler, Message m) {
        this.activity = activity;
        this.forced = forced;
        this.handler = handler;
        this.message = m;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View progressView = LayoutInflater.from(activity).inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar) progressView.findViewById(R.id.update_progress);
        progressText = (TextView) progressView.findViewById(R.id.update_txt);
        progressBar.setMax(100);
        builder.setTitle(R.string.updating);
        builder.setView(progressView);
        builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
        dialog = builder.create();
        // Only the back key and outside touches are blocked; the cancel button still cancels the
        // task through CancelClickListener.
        if (this.forced) {
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }
    }

    /**
     * Download file from http server.
     *
     * @param sUrl - the url to download file.
     * @return - error info if error occurred, OR empty if success
     */
    @Override
    protected String doInBackground(String... sUrl) {
        String errInfo = "";
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;

        try {
            String baseDir = activity.getExternalFilesDir(null) + "/";
            // Kept in a field because onDownloadComplete, on the main thread, builds the file path
            // from it.
            downloadDir = baseDir + "update";
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();
            input = connection.getInputStream();

            File d = new File(downloadDir);

            if(!d.exists()){
                d.mkdirs();
            }
            File f = new File(downloadDir, "ppcar.apk");

            // Any earlier file with the same name is removed before the new one is written.
            if (f.exists()) {
                f.delete();
            }

            output = new FileOutputStream(f);

            // Publishes 0 bytes so the dialog shows the total before the first chunk arrives.
            this.publishProgress(0, fileLength);

            byte[] buffer = new byte[1024];
            int total = 0;
            int len = 0;

            // Read buffer to OutputStream.
            do {
                // Reads up to 1024 bytes per pass. A result of -1 at end of stream, or 0, ends the
                // loop.
                len = input.read(buffer);
                if (len <= 0) {
                    break;
                }
                total += len;
                // Progress is the running byte count. After three full reads, for example, total
                // is 3072.
                this.publishProgress(total, fileLength);
                output.write(buffer, 0, len);
            } while (!isCancelled());
            output.close();
            input.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A null localized message also counts as failure, because only an empty string is
            // treated as success.
            errInfo = e.getLocalizedMessage();
        } catch (IOException e) {
            e.printStackTrace();
            errInfo = e.getLocalizedMessage();
        } finally {
            // Closes the streams and disconnects on every path. This covers exceptions thrown
            // before the explicit closes inside the try block.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return errInfo;
    }

    /**
     * Runs on the main thread. The dialog is dismissed whatever the outcome, and obj is set even
     * on failure, but the Message is sent only when errInfo is empty.
     */
    protected void onDownloadComplete(String errInfo) {
        super.onPostExecute(errInfo);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        message.obj = this.downloadDir + "/ppcar.apk";
        if ("".equals(errInfo)) {
            handler.sendMessage(message);
        }
    }

    /**
     * progress[0] is bytes received and progress[1] the total; both are shown divided by 1024, in
     * KB. Float math avoids int overflow in the percentage: 512000 of 1024000 sets the bar to 50.
     */
    protected void updateProgress(Integer... progress) {
        super.onProgressUpdate(progress);
        progressText.setText(String.format(
                activity.getString(R.string.update_progress), progress[0] / 1024f,
                progress[1] / 1024f));
        if (progress[1] > 0) {
            progressBar.setProgress((int) (100f * progress[0] / progress[1]));
        }
    }

    /**
     * Runs instead of onPostExecute, so after a cancel no Message is sent; a forced update also
     * closes the activity.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        if (forced) {
            activity.finish();
        }
    }

    @Override
    protected void onPostExecute(String errInfo) {
        onDownloadComplete(errInfo);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        /*
         * Execute when download start, display dialog
         */
        dialog.show();

        progressText.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT <= 11) {
            progressText.setTextColor(Color.WHITE);
        }
        // Shows 0.0 of 0.0 until the first progress update arrives.
        progressText
                .setText(String.format(activity.getString(R.string.update_progress), 0.0, 0.0));
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        updateProgress(progress);
    }

}
