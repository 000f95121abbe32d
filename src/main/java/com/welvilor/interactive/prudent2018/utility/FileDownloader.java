package com.welvilor.interactive.prudent2018.utility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Copies a URL into a file (call it off the main thread).
 */
public class FileDownloader {

    /**
     * Returns true when the whole body was written to file.
     */
    public static boolean downloadFile(String fileUrl, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(fileUrl).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            return true;
        } catch (IOException e) {
            Log.e("FileDownloader", e.toString());
            return false;
        }
    }
}
