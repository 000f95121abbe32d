/*
 * Looks up the installed versionName and downloads the store page on an AsyncTask thread, pulls
 * the version text out with a regex, and back on the main thread shows a DialogMessage whose
 * Update button opens storeUrl. The anonymous task keeps currentVersion as a field because
 * doInBackground sets it and onPostExecute compares with it, and AsyncTask makes that write
 * visible on the main thread. Any exception on the way, such as a missing package, a bad URL or an
 * I/O error, ends as a null result, which shows nothing.
 */
package com.welvilor.interactive.prudent2018.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import com.welvilor.interactive.prudent2018.dialog.DialogMessage;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the app's store page in the background and, when it names another version than the
 * installed one, offers to open the page. A failed read is ignored.
 */
public class AppVersionCheck {

    /**
     * Captures the first run of characters that are neither '<' nor whitespace after the tag
     * carrying itemprop="softwareVersion", so for '<div itemprop="softwareVersion"> 1.4.2 </div>'
     * group 1 is 1.4.2.
     */
    private static final Pattern VERSION = Pattern.compile("itemprop=\"softwareVersion\"[^>]*>\\s*([^<\\s]+)\\s*<");

    public void checkCurrentAppVersion(final Context context, final String storeUrl) {
        new AsyncTask<Void, Void, String>() {
            String currentVersion;

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    currentVersion = context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), 0).versionName;
                    HttpURLConnection connection = (HttpURLConnection) new URL(storeUrl).openConnection();
                    ByteArrayOutputStream page = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[8192];
                        int n;
                        // read gives -1 at the end of the stream, which stops the loop.
                        while ((n = in.read(buffer)) > 0) {
                            page.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    Matcher m = VERSION.matcher(page.toString("UTF-8"));
                    return m.find() ? m.group(1) : null;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String storeVersion) {
                // Skips the dialog when there is no store version, when it equals the installed
                // one, or when the Activity is finishing, since a dialog cannot attach to a
                // closing window.
                if (storeVersion == null || storeVersion.equals(currentVersion)
                        || (context instanceof Activity && ((Activity) context).isFinishing())) {
                    return;
                }
                final DialogMessage dialogMessage = new DialogMessage(context,
                        "A new version (" + storeVersion + ") of the app is available. Update now?");
                dialogMessage.bt_done.setText("Update");
                dialogMessage.bt_done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogMessage.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl)));
                    }
                });
                dialogMessage.show();
            }
        }.execute();
    }
}
