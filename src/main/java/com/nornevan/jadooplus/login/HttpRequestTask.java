/*
 * Runs one HTTP GET on a background thread and hands the outcome to the OauthPresenter callback
 * chosen by the request type. doRequest sends each entry of params as a request header. It yields
 * a parsed JSON object on status 200. On any other status it yields the status code as an Integer
 * and writes the reason phrase into presenter.errorMessage. It yields null when an exception is
 * thrown before a result is set. onPostExecute then runs on the main thread and passes that result
 * to the matching presenter method; an unrecognised type calls none.
 */
package com.nornevan.jadooplus.login;

import android.os.AsyncTask;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class HttpRequestTask extends AsyncTask {
    final OauthPresenter presenter;
    private String requestType;
    private HashMap params = null;

    public HttpRequestTask(OauthPresenter presenter, HashMap params, String requestType){
        this.presenter = presenter;
        this.requestType = requestType;
        this.params = params;
    }

    protected Object doRequest(String... urls){
        // Only the first URL is used; the UUID path segment is appended to every request,
        // including ones sent without headers.
        String urlString = urls[0] + AppConfig.oauthUuidParameter + "/" + DeviceUtils.getUuid();
        Object result = null;
        DefaultHttpClient httpClient = null;

        try {
            HttpGet httpGet = new HttpGet(urlString);

            Iterator it;
            // Null params, as the logout request passes, means the GET goes out with no custom
            // headers.
            if(null != params) {
                it = params.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String)it.next();
                    String value = (String) params.get(key);
                    httpGet.setHeader(key, value);
                }
            }

            httpClient = new DefaultHttpClient();

            // Only the connect timeout is set, at 15000 ms; reading the response has no limit set
            // here.
            int timeoutConnection = 15000;
            HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutConnection);

            HttpResponse response = httpClient.execute(httpGet);
            StatusLine status = response.getStatusLine();
            if (status.getStatusCode() == 200){
                HttpEntity entity = response.getEntity();
                String data = EntityUtils.toString(entity);
                result = new org.b.JSONObject(data);
            }
            else{
                // Written on the background thread and read later by onLoginResponse, which runs
                // after this task finishes.
                presenter.errorMessage = status.getReasonPhrase();
                result = status.getStatusCode();
                HttpEntity errorEntity = response.getEntity();
                // The error body is discarded so the connection can be released before shutdown.
                if (errorEntity != null) errorEntity.consumeContent();
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (org.b.JSONException e) {
            e.printStackTrace();
            result = null;
        } finally {
            // Each task creates its own client, so its connection manager is shut down whatever
            // the outcome.
            if (httpClient != null) httpClient.getConnectionManager().shutdown();
        }

        return result;
    }

    @Override
    protected Object doInBackground(Object[] urls) {
       // The cast holds because callers pass a String[] to execute, which becomes this params
       // array.
       return doRequest((String[]) urls);
    }

    @Override
    protected void onPostExecute(Object results) {
        // Matching ignores case, so "login_user" routes the same as "LOGIN_USER".
        if (this.requestType.equalsIgnoreCase("GET_TEMP_TOKEN"))
            presenter.onTempTokenResponse(results);
        else if(this.requestType.equalsIgnoreCase("LOGIN_USER"))
            presenter.onLoginResponse(results);
        else if(this.requestType.equalsIgnoreCase("LOGOUT_USER"))
            presenter.onLogoutResponse(results);
        else if(this.requestType.equalsIgnoreCase("FORGOT_PASSWORD"))
            presenter.onForgotPasswordResponse(results);
    }
}
