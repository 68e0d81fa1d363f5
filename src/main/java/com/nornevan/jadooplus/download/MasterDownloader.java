/*
 * Streams one archive download on a pool thread into a fixed file and reports the outcome once, on
 * the main thread. downloadMaster builds the address from the item's label. release cancels the
 * running task and drops the listener, so a late result is not reported.
 */
package com.nornevan.jadooplus.download;

import android.content.Context;
import android.os.AsyncTask;

import com.nornevan.jadooplus.b.listener.ResultListener;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the master-branch archive of a searched repository (the item's label is the
 * repository page) to StoragePaths.downloadZipPath, then reports onDownloadFinished or
 * onDownloadError.
 */
public class MasterDownloader {
    private Context context;
    private ResultListener listener;
    private DownloadTask task = null;

    public MasterDownloader(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void downloadMaster(BaseItem item) {
        task = new DownloadTask();
        // A label L gives the address L/archive/master.zip.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, item.getLabel() + "/archive/master.zip");
    }

    public void release() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        listener = null;
    }

    private class DownloadTask extends AsyncTask<String, Void, Boolean> {
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                // The download directory is created first. The mkdirs result is not checked, so a
                // failure shows up when the output file is opened.
                new File(StoragePaths.zipDownloadDirectory).mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                // An HTTP error status makes getInputStream throw before the output file is
                // opened, and the outer catch then returns false.
                try (InputStream in = connection.getInputStream()) {
                    try (FileOutputStream out = new FileOutputStream(StoragePaths.downloadZipPath)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } catch (Exception e) {
                        // A failure while copying deletes the partial zip so no truncated archive
                        // is left at downloadZipPath, then rethrows to the outer catch.
                        new File(StoragePaths.downloadZipPath).delete();
                        throw e;
                    }
                } finally {
                    // The connection is released whether the copy succeeded or threw.
                    connection.disconnect();
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            // This runs on the main thread. After cancel(true) AsyncTask calls onCancelled
            // instead, so a cancelled download reports nothing.
            task = null;
            if (listener != null)
                listener.onResult(done ? "onDownloadFinished" : "onDownloadError");
        }
    }
}
