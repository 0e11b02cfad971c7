/*
 * Background download of the update package. The download URL and version come from
 * UpdateManager.versionInfo. The file is saved to external storage when it is mounted, otherwise
 * to the app's files directory. Progress and outcome are reported through the manager's handler:
 * message 1 updates progress, 2 triggers install, and 3 reports failure. The chosen directory is
 * written to manager.savePath, and UpdateHandler and installApk later rebuild the same file name
 * from it.
 */
package com.belvebex.cleanrecycling.util2;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

class DownloadThread extends Thread{
    final UpdateManager manager;
    DownloadThread(UpdateManager manager) {
        this.manager = manager;
    }
    @Override
    public void run() {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            String dirPath = null;
            boolean isSDCardMounted = false;
            // The external storage root is used when mounted, otherwise getFilesDir(). Either way
            // the path becomes savePath.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                isSDCardMounted = true;
                dirPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                dirPath = manager.context.getFilesDir().getAbsolutePath();
            }
            if (!TextUtils.isEmpty(dirPath)) {
                manager.savePath = dirPath;
                File dir = new File(manager.savePath);
                if (!dir.exists()) {
                    dir.mkdir();
                }
                // The prefix plus version naming must stay identical to the names used by
                // UpdateHandler case 3, installApk and checkLocalApk, which rebuild this path.
                File apkFile = new File(manager.savePath, "CleanRecycling_"+ manager.versionInfo.get("version")+".apk");
                if (isSDCardMounted) {
                    outputStream = new FileOutputStream(apkFile);
                } else {
                    // openFileOutput writes the named file inside getFilesDir(), which is the same
                    // directory stored in savePath above.
                    outputStream = manager.context.openFileOutput(apkFile.getName(),
                            Context.MODE_WORLD_READABLE);
                }
                URL url = new URL((String) manager.versionInfo.get("url"));
                HttpURLConnection urlConnection = (HttpURLConnection) url
                        .openConnection();
                // 300 * 1000 gives 300000 ms, which is five minutes for both connecting and each
                // read.
                urlConnection.setConnectTimeout(300 * 1000);
                urlConnection.setReadTimeout(300 * 1000);
                urlConnection.setDoInput(true);
                urlConnection.setRequestMethod("GET");
                urlConnection.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("Accept-Encoding", "gzip,deflate");
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                urlConnection
                        .setRequestProperty("User-Agent",
                                "Mozilla/4.0(compatible;MSIE6.0;Windows NT 5.0) ");
                urlConnection.connect();
                String contentEncoding = urlConnection.getContentEncoding();
                inputStream = urlConnection.getInputStream();
                if (!TextUtils.isEmpty(contentEncoding)
                        && contentEncoding.equalsIgnoreCase("gzip")) {
                    // Because gzip was requested, a gzip-encoded response body is unwrapped here
                    // before it is written to the file.
                    inputStream = new GZIPInputStream(inputStream);
                }

                // getContentLength returns -1 when the server sends no length.
                int fileLength = urlConnection.getContentLength();
                byte[] buffer = new byte[16 * 1024];
                int read = 0, total = 0;
                // Each pass reads up to 16 KB. Progress is total / fileLength * 100: for example,
                // 8192 of 32768 bytes gives 25. Message 1 is sent on every pass, including the
                // final one where read is -1, so the bar shows the last value before install
                // starts.
                while (true) {
                    read = inputStream.read(buffer);
                    if (read > 0) total += read;
                    // an unknown length (-1) leaves the progress where it was
                    if (fileLength > 0) manager.progress = (int) (total * 1.0f / fileLength * 100);
                    manager.handler.sendEmptyMessage(1);
                    if (read < 0) {
                        // End of stream: message 2 asks the handler to install the file just
                        // written.
                        manager.handler.sendEmptyMessage(2);
                        break;
                    }
                    outputStream.write(buffer, 0, read);
                    // The cancelled flag set by PromptConfirmListener is only checked after a
                    // chunk is written. The partial file stays on disk and no further message is
                    // sent.
                    if (manager.cancelled) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as a bad URL, a connection error or a write error, sends message
            // 3, whose handler deletes the partial file.
            manager.handler.sendEmptyMessage(3);
        } finally {
            // Each stream is closed in its own try, so an error closing one does not skip closing
            // the other.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            }
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
