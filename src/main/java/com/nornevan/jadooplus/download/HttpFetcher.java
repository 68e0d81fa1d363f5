package com.nornevan.jadooplus.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.nornevan.jadooplus.b.listener.ResultListener;
import com.nornevan.jadooplus.i.parser.XmlLoader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one URL as text on a background task (RequestTask) with a 30 s overall timeout
 * (TimeoutTask). The result reaches callback as onHttpRespnse(code, body) or
 * onFailure(code, message).
 */
public class HttpFetcher {
    boolean active = false;
    Handler timeoutHandler = null;
    Runnable timeoutRunnable = null;
    ResultListener callback;
    int responseCode = HttpURLConnection.HTTP_OK;
    String responseMessage = "";
    Context context;
    private RequestTask task = null;

    public HttpFetcher(Context context, ResultListener callback) {
        this.context = context;
        this.callback = callback;
    }

    public void load(String url) {
        active = false;
        task = new RequestTask(this);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        timeoutHandler = new Handler();
        timeoutHandler.postDelayed(timeoutRunnable = new TimeoutTask(this), 30000L);
    }

    /**
     * Blocking call, run by RequestTask. Returns {responseCode, responseBody}; an error status
     * throws from getInputStream.
     */
    Object[] request(String[] urls) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            responseCode = connection.getResponseCode();
            responseMessage = connection.getResponseMessage();
            String body = XmlLoader.readStream(connection.getInputStream());
            return new Object[]{responseCode, body};
        } finally {
            connection.disconnect();
        }
    }

    void onPrepare() {
        task = null;
    }

    public void cancel() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
