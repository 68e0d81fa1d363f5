/*
 * Drives login, logout and password-reset exchanges and reports each outcome to an OauthListener
 * as a named event. Login has two steps: requestTempToken fetches a temporary token and key, and
 * onTempTokenResponse stores them and calls requestLogin. The signed login request returns a
 * permanent token and secret, which are kept in OauthUtils static fields and persisted through
 * OauthStorage. Every request goes through HttpRequestTask, whose result tells the callbacks what
 * happened: an Integer is a non-200 status, a JSONObject is a parsed body, and null is a network
 * or parse failure. After detach the callbacks still run but send no events.
 */
package com.nornevan.jadooplus.login;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.OauthListener;

import java.util.HashMap;

public class OauthPresenter {

    private Context context;
    private OauthListener listener;

    /**
     * Filled by HttpRequestTask on a non-200 response and passed on by onLoginResponse as the
     * failure text.
     */
    public String errorMessage;
    private String oauthToken = null, oauthKey = null;
    /**
     * Counts failed logout attempts; it is reset on success or once the attempts run out.
     */
    private int retryCount = 0;

    public OauthPresenter(Context context, Object requestProvider) {
        this.context = context;
        // The provider must implement OauthListener, or this cast throws ClassCastException.
        this.listener = (OauthListener) requestProvider;
    }

    void onTempTokenResponse(Object result){
        // A non-200 status is reported with its code and the default error text, and no login
        // request follows.
        if (result instanceof Integer){
            RemoteRequest.sendReport("0x24011","Outh","");
            if (listener != null)
                listener.onOauthEvent("OnOauthLoginFailure", (Integer)result, (String) context.getResources().getText(R.string.login_error_default));
        }
        else if(result instanceof org.b.JSONObject) {
            org.b.JSONObject response = (org.b.JSONObject) result;
            try {
                // A missing field throws JSONException, and the catch clears both values, so a
                // partial response never leads to login.
                if (response.getString("status").equalsIgnoreCase("success")) {
                    oauthToken = response.getString("oauth_token");
                    oauthKey = response.getString("oauth_key");
                } else {
                    oauthToken = null;
                    oauthKey = null;
                }
            } catch (org.b.JSONException e) {
                oauthToken = oauthKey = null;
                e.getStackTrace();
            } catch (NullPointerException e){
                oauthToken = oauthKey = null;
                e.getStackTrace();
            }

            // Both values must be non-null and non-empty before the second step runs; otherwise
            // failure is reported with code 0.
            if (oauthToken != null && oauthKey != null && !oauthKey.equalsIgnoreCase("") && !oauthToken.equalsIgnoreCase(""))
                this.requestLogin();
            else {
                if (listener != null)
                    listener.onOauthEvent("OnOauthLoginFailure", 0, (String) context.getResources().getText(R.string.login_error_default));
            }
        }
        else {
            // Null here comes from a network or parse failure in the task.
            if (listener != null)
                listener.onOauthEvent("OnOauthLoginFailure", 0, (String) context.getResources().getText(R.string.login_error_default));
        }
    }

    final void onLoginResponse(Object result){
        if (result instanceof Integer){
            RemoteRequest.sendReport("0x24012","Outh","");
            if (listener != null)
                listener.onOauthEvent("OnOauthLoginFailure", (Integer)result, this.errorMessage);
        }
        else if(result instanceof org.b.JSONObject) {
            String loginStatus = "";
            org.b.JSONObject response = (org.b.JSONObject) result;
            try {
                // Permanent values are assigned only when status is "success"; any other status
                // clears them.
                if (response.getString("status").equalsIgnoreCase("success")){
                    loginStatus = response.getString("login_status");
                    // These are static fields, so the new token and secret are visible to any code
                    // that reads OauthUtils.
                    OauthUtils.accessToken = response.getString("oauth_permanent_token");
                    OauthUtils.accessSecret = response.getString("oauth_permanent_key");
                }
                else {
                    loginStatus = null;
                    OauthUtils.accessToken = null;
                    OauthUtils.accessSecret = null;
                }
            } catch (org.b.JSONException e) {
                e.getStackTrace();
            } catch (NullPointerException e){
                e.getStackTrace();
            }

            // Success needs login_status "OK" and a non-empty permanent token and secret.
            if (loginStatus != null && loginStatus.equalsIgnoreCase("OK") && OauthUtils.accessToken != null && OauthUtils.accessSecret != null && !OauthUtils.accessSecret.equalsIgnoreCase("") && !OauthUtils.accessToken.equalsIgnoreCase("")) {
                // Persisted so that loadCredentials can restore the same pair later.
                OauthStorage.saveOauthTokens(this.context, OauthUtils.accessToken, OauthUtils.accessSecret);
                if (listener != null)
                    listener.onOauthEvent("OnOauthLoginSuccess");
            }
            else {
                if (listener != null)
                    listener.onOauthEvent("OnOauthLoginFailure", 0, (String) context.getResources().getText(R.string.login_error_default));
            }

        }
        else {
            if (listener != null)
                listener.onOauthEvent("OnOauthLoginFailure", 0, (String) context.getResources().getText(R.string.login_error_default));
        }

    }

    final void onLogoutResponse(Object result){
        // A non-200 status counts as one failed attempt and may resend the request.
        if (result instanceof Integer){
            retryLogout();
        }
        else if(result instanceof org.b.JSONObject) {
            org.b.JSONObject response = (org.b.JSONObject) result;

            try{
                if (response.getString("status").equalsIgnoreCase("success")){
                    // Reset so that the next logout starts with a full retry allowance.
                    retryCount = 0;
                    clearCredentials();
                    if (listener != null)
                        listener.onOauthEvent("OnOauthLogoutSuccess");
                }
                else{
                    retryLogout();
                }
            } catch (org.b.JSONException e){
                // A malformed body reports failure at once, with no retry.
                if (listener != null)
                    listener.onOauthEvent("OnOauthLogoutFailure");
                e.getStackTrace();
            } catch (NullPointerException e){
                if (listener != null)
                    listener.onOauthEvent("OnOauthLogoutFailure");
                e.getStackTrace();
            }
        }
        else{
            retryLogout();
        }
    }

    final void onForgotPasswordResponse(Object result){

        // Becomes the "details" text on a parsed body, or "failure" for a non-JSON result or a
        // missing field; on NullPointerException it stays "". For example, an Integer 404 result
        // sends "failure".
        String response = "";
        if(result instanceof org.b.JSONObject) {
            org.b.JSONObject jsonResult = (org.b.JSONObject) result;
            try {
                response = jsonResult.getString("details");
            } catch (org.b.JSONException e) {
                response = "failure";
                e.getStackTrace();
            } catch (NullPointerException e){
                e.getStackTrace();
            }
        } else {
            response = "failure";
        }

        if (listener != null)
            listener.onOauthEvent("onForgotPasswordResponse", response);
    }

    private void requestTempToken(){
        String timestamp = OauthUtils.timestamp(), nonce = OauthUtils.randomNonce();
        // With no token, key or email yet, the signing key is just the encoded consumer secret
        // followed by "&", and the username is left out of the base string.
        String signature = OauthUtils.buildOauthSignature("", "", nonce, timestamp, AppConfig.tempTokenUrl, "HEAD","");

        HashMap<String, String> params = new HashMap<String, String>();
        // These names become HTTP header names, because HttpRequestTask sends every entry as a
        // header.
        params.put("oauthConsumerKey", "YOUR_CONSUMER_KEY");
        params.put("oauthTimestamp", timestamp);
        params.put("oauthNonce", nonce);
        params.put("oauthSignature", signature);

        new HttpRequestTask(this, params, "GET_TEMP_TOKEN").execute(new String[]{AppConfig.tempTokenUrl});
    }

    private void requestLogin(){
        String timestamp = OauthUtils.timestamp(), nonce = OauthUtils.randomNonce();
        // Both values come from OauthStorage.saveUserCredentials; the email is also signed, but
        // the password is only sent as a header.
        String email = OauthStorage.getUserEmail(context), password = OauthStorage.getUserPassword(context);
        String signature = OauthUtils.buildOauthSignature(oauthToken, oauthKey, nonce, timestamp, AppConfig.loginUrl, "HEAD",email);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("oauthConsumerKey", "YOUR_CONSUMER_KEY");
        params.put("oauthSignature", signature);
        params.put("oauthTimestamp", timestamp);
        params.put("oauthNonce", nonce);
        params.put("username", email);
        params.put("password", password);

        // The signature covers the temporary token and key saved by onTempTokenResponse, so this
        // must run after that callback.
        new HttpRequestTask(this, params, "LOGIN_USER").execute(new String[]{AppConfig.loginUrl});
    }

    /**
     * Clears both the persisted pair and the in-memory static copies.
     */
    private void clearCredentials(){
        OauthStorage.clearOauthTokens(context);
        OauthUtils.accessToken = OauthUtils.accessSecret = null;
    }

    // Retries the logout request once before reporting a failure.
    private void retryLogout(){
        // Trace: the first failure makes the count 1 and resends; the second makes it 2, resets it
        // to 0 and reports failure. That is two attempts in all.
        retryCount++;
        if (retryCount < 2)
            requestLogout();
        else{
            retryCount = 0;
            if (listener != null)
                listener.onOauthEvent("OnOauthLogoutFailure");
        }
    }

    public void loadCredentials(){
        // Either value is null when nothing has been saved.
        OauthUtils.accessToken = OauthStorage.getOauthToken(context);
        OauthUtils.accessSecret = OauthStorage.getOauthSecret(context);
    }

    public void forgotPassword(String email){
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", email);
        // Sent unsigned, with only the username header.
        new HttpRequestTask(this, params, "FORGOT_PASSWORD").execute(new String[]{AppConfig.forgotPasswordUrl});
    }
    public void detach(){
        // Tasks still in flight call back as usual, but the events are dropped.
        listener = null;
    }

    // Starts the OAuth login flow by requesting a temporary token.
    public void logout() {
        this.requestTempToken();
    }

    public void requestLogout() {
        // Carries no headers, so the server sees only the URL with the device UUID appended.
        new HttpRequestTask(this, null, "LOGOUT_USER").execute(new String[]{AppConfig.logoutUrl});
    }
}
