/*
 * Runs one fetch through the owning XmlLoader on a background thread and reports the outcome to
 * the owner's listener on the main thread. doInBackground calls owner.fetch with the first URL;
 * any exception stores a response code and message on the owner and makes the result null.
 * onPostExecute then removes the owner's pending timeout callback, clears its handler, and sends
 * either onHttpResponse with the first three result items or onFailure with the stored code and
 * message. onCancelled sets owner.forceRefresh, which deliverResult checks together with
 * isCancelled to drop a result.
 */
package com.nornevan.jadooplus.i.parser;

import android.os.AsyncTask;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

class ServerRequestTask extends AsyncTask<String, Boolean, Object[]> {

    final XmlLoader owner;

    ServerRequestTask(XmlLoader xmlLoader) {

        this.owner = xmlLoader;
    }

    /**
     * A non-null result must hold at least three elements, since items 0 to 2 are passed on; with
     * no listener nothing is reported, but the timeout is still removed.
     */
    protected void deliverResult(Object[] result) {

        if (isCancelled() && owner.forceRefresh) {

            return;
        }

        if (owner.handler != null)
            owner.handler.removeCallbacks(owner.timeoutRunnable);
        owner.handler = null;


        if (result != null) {
            if (owner.listener != null)
                owner.listener.onNamedEvent("onHttpResponse", result[0], result[1], result[2]);

        } else {

            if (owner.listener != null) {
                String[] buttons = {"OK"};
                owner.listener.onNamedEvent("onFailure", owner.responseCode,
                        "Unable to get required information.", owner.responseMessage, buttons);
            }
        }

    }

    /**
     * Only url[0] is used. A socket timeout gives code -2 and a message starting with "Timeout: ";
     * every other failure gives -1.
     */
    protected Object[] fetchResponse(String... url) {

        Object[] response = null;

        try {

            response = owner.fetch(url[0]);

        } catch (MalformedURLException mue) {
            mue.printStackTrace();
            owner.responseCode = -1;
            owner.responseMessage = (String) PlaybackState.activity.getResources().getText(R.string.server_error_message);
            response = (Object[]) null;
        } catch (FileNotFoundException fnfe) {
            fnfe.printStackTrace();
            owner.responseCode = -1;
            owner.responseMessage = (String) PlaybackState.activity.getResources().getText(R.string.server_error_message);
            response = (Object[]) null;
        } catch (SocketTimeoutException ste) {
            ste.printStackTrace();
            owner.responseCode = -2;
            owner.responseMessage = "Timeout: " + (String) PlaybackState.activity.getResources().getText(R.string.server_error_message);
            response = (Object[]) null;
        } catch (IOException e) {
            e.printStackTrace();
            owner.responseCode = -1;
            owner.responseMessage = (String) PlaybackState.activity.getResources().getText(R.string.server_error_message);
            response = (Object[]) null;
        } catch (Exception e) {
            e.printStackTrace();
            owner.responseCode = -1;
            owner.responseMessage = (String) PlaybackState.activity.getResources().getText(R.string.server_error_message);
            response = (Object[]) null;
        }

        return response;
    }

    @Override
    protected Object[] doInBackground(String... url) {

        return fetchResponse(url);
    }

    /**
     * Removing the timeout callback here keeps it from firing for a cancelled task.
     */
    @Override
    protected void onCancelled() {

        if (owner.handler != null)
            owner.handler.removeCallbacks(owner.timeoutRunnable);
        owner.handler = null;
        owner.forceRefresh = true;

    }

    @Override
    protected void onPostExecute(Object[] result) {

        /*
         * Returned result can be null - unable to fetch from local/remote source
		 */

        deliverResult(result);
    }
}
