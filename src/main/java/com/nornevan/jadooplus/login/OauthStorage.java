/*
 * Static accessors that keep OAuth tokens and user login details as string entries in one
 * "OauthCredentials" store through PreferenceHelper. Every getter passes null as the default, so
 * an entry that was never saved reads back as null. The token pair and the user details are
 * written and cleared separately, so clearing tokens on logout leaves the email and passwords in
 * place.
 */
package com.nornevan.jadooplus.login;

import android.content.Context;

import com.nornevan.jadooplus.storage.PreferenceHelper;

public class OauthStorage {

    public static String getOauthSecret(Context context){
        return PreferenceHelper.loadString(context, "Oauth_Secret", null,"OauthCredentials");
    }

    public static void saveOauthTokens(Context context, String token, String secret){
        PreferenceHelper.saveString(context, "Oauth_Token", token,"OauthCredentials");
        PreferenceHelper.saveString(context, "Oauth_Secret", secret,"OauthCredentials");
    }

    /**
     * Writes three separate entries in order. getUserPassword, not the simple variant, is what
     * requestLogin sends.
     */
    public static void saveUserCredentials(Context context, String email, String password, String passwordSimple){
        PreferenceHelper.saveString(context, "User_Email", email,"OauthCredentials");
        PreferenceHelper.saveString(context, "User_Password", password,"OauthCredentials");
        PreferenceHelper.saveString(context, "User_Password_Simple", passwordSimple,"OauthCredentials");
    }

    public static String getOauthToken(Context context){
        return PreferenceHelper.loadString(context, "Oauth_Token", null,"OauthCredentials");
    }

    public static String getUserEmail(Context context){
        return PreferenceHelper.loadString(context, "User_Email", null,"OauthCredentials");
    }

    public static String getUserPassword(Context context){
        return PreferenceHelper.loadString(context, "User_Password", null,"OauthCredentials");
    }

    public static String getUserPasswordSimple(Context context){
        return PreferenceHelper.loadString(context, "User_Password_Simple", null,"OauthCredentials");
    }

    /**
     * Removes only the token and secret entries; the user email and passwords stay stored.
     */
    public static void clearOauthTokens(Context context){
        PreferenceHelper.removeKey(context, "Oauth_Secret", "OauthCredentials");
        PreferenceHelper.removeKey(context, "Oauth_Token", "OauthCredentials");
    }
}
