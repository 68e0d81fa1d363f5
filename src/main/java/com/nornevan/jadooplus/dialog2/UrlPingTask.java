package com.nornevan.jadooplus.dialog2;

import android.os.AsyncTask;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/*
 * URL ping Task
 *
 * This class will make a request to the given URL determining if it is still valid.
 */
public class UrlPingTask extends AsyncTask {

    String url = null;
    String token = null;
    String name = null;

    List params = null;
    StringBuilder body = null;

    /*
     * Ping URL
     *
     * Method performs a ping on the given url and returns true
     * if the connection was made.
     */
    private boolean pingUrl(String url) {
        // Only a 200 reply counts; other codes and any exception give false. The response body is
        // never read.
        boolean success = false;

        try {
            HttpClient client = new DefaultHttpClient();
            // Sends an empty POST, not a network-level ping.
            HttpPost post = new HttpPost(url);
            HttpResponse response = client.execute(post);

            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
                success = true;
        } catch (Exception e) {
        }

        return success;
    }

    /*
     * Run in background
     *
     * Pings the first given url.
     */
    protected Boolean runInBackground(String... params) {
        // execute must be given at least one URL. Only the first is used.
        return pingUrl(params[0]);
    }

    /*
     * On result
     *
     * Method runs after a thread completes.
     *
     */
    protected void onResult(Boolean result) {
        // Override this method to capture the result
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground((String) params[0]);
    }

    /*
     * (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object result) {
        // Runs on the main thread after the request, so onResult overrides may update views.
        onResult((Boolean) result);
    }
}
