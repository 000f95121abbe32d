/*
 * The constructor builds the target path from the app's label and folderName, then runs a
 * DownloadTask. The task shows a non-cancelable progress dialog and fetches the file through
 * FileDownloader off the main thread. Back on the main thread it either toasts a failure or hands
 * the file to FileOpen. progressDialog lives in the outer object so that the task's main-thread
 * steps share it.
 */
package com.welvilor.interactive.prudent2018.utility;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

/**
 * Downloads url into &lt;external storage&gt;/&lt;app label&gt;/&lt;folder&gt;/&lt;fileName&gt; in
 * the background with a progress dialog, then opens the file. Constructing it starts the download.
 */
public class AsyncFileDownload {

    Context context;
    ProgressDialog progressDialog;

    public AsyncFileDownload(Context context, String url, String fileName, String folderName, int type) {
        this.context = context;
        String label = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        File folder = new File(Environment.getExternalStorageDirectory(), label + "/" + folderName);
        new DownloadTask(url, new File(folder, fileName)).execute();
    }

    private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
        String url;
        File file;

        DownloadTask(String url, File file) {
            this.url = url;
            this.file = file;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Creates every missing parent level. If that fails, the FileOutputStream in
            // FileDownloader throws, the result is false and the user sees the failure toast.
            file.getParentFile().mkdirs();
            return FileDownloader.downloadFile(url, file);
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            // A finishing Activity gets no dismiss, toast or viewer.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }
            progressDialog.dismiss();
            if (!ok) {
                Toast.makeText(context, "Download failed.", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                FileOpen.openFile(context, file);
            } catch (IOException e) {
                Log.e("AsyncFileDownload", e.toString());
            }
        }
    }
}
