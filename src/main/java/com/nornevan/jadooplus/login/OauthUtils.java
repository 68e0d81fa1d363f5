/*
 * Helpers for signing OAuth 1.0 style requests: a seconds timestamp, a random nonce, an MD5 hex
 * digest, an HMAC-SHA1 Base64 digest and a signature builder that combines them. The static fields
 * hold the permanent token and secret that OauthPresenter sets after login, clears on logout and
 * reloads from storage. buildOauthSignature builds the parameter base string, encodes it, prefixes
 * the method and URL, and signs the result with a key made from the consumer secret and the token
 * secret.
 */
package com.nornevan.jadooplus.login;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.RandomStringUtils;

public class OauthUtils {
    public static String accessToken = null, accessSecret = null, pendingKey = null;

    public static String timestamp(){
        // Integer division drops the milliseconds; for example, 12345678 ms gives "12345".
        return Long.valueOf(Long.valueOf(Calendar.getInstance().getTimeInMillis()).longValue() / 1000).toString();
    }

    public static String md5Hex(String message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] digest = md.digest(message.getBytes());
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps a negative byte into 0..255, so byte -1 gives "ff"; byte
                // 10 gives "a", which the loop pads to "0a".
                String hash = Integer.toHexString(0xFF & digest[i]);
                while (hash.length() < 2)
                    hash = "0" + hash;
                hexString.append(hash);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Returns an empty string when MD5 is unavailable.
        return "";
    }

    public static String hmacSha1Base64(String signatureBaseString, String consumerSecret){
        String sha1Hash = null;
        try {
            // A null secret throws NullPointerException here, which is caught, and the method
            // returns null.
            byte[] data = consumerSecret.getBytes();
            SecretKeySpec key = new SecretKeySpec(data, "HmacSHA1");

            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);

            data = mac.doFinal(signatureBaseString.getBytes());
            // NO_WRAP keeps the output on one line, so it can be used as a header value.
            sha1Hash = new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }

        return sha1Hash;
    }

    // Builds a URL-encoded OAuth 1.0 HMAC-SHA1 signature; returns null if encoding fails.
    public static String buildOauthSignature(String oauthToken, String secret, String nonce, String timestamp, String requestUrl, String method, String email){
        String signatureBaseStringUrlEncoded = null, signatureString = null, signatureKeyString = null, signature = null;
        String encodedUrl = null, encodedConsumerSecret = null, encodedSecret = null, encodedToken = null, encodedConsumerKey = null, encodedEmail = null;
        try {
            encodedUrl = URLEncoder.encode(requestUrl, "UTF-8");
            encodedConsumerSecret = URLEncoder.encode("YOUR_CONSUMER_SECRET", "UTF-8");
            encodedConsumerKey = URLEncoder.encode("YOUR_CONSUMER_KEY", "UTF-8");
            // URLEncoder throws NullPointerException on null, so token, secret and email must be
            // non-null; the temporary-token call passes empty strings instead.
            encodedSecret = URLEncoder.encode(secret, "UTF-8");
            encodedToken = URLEncoder.encode(oauthToken, "UTF-8");
            encodedEmail = URLEncoder.encode(email, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Signing key is the encoded consumer secret, "&", then the encoded token secret; an empty
        // secret leaves the key ending in "&".
        signatureKeyString = encodedConsumerSecret + "&" + encodedSecret;

        // Parameters are joined in alphabetical order; the nonce and timestamp are not encoded
        // because they are letters and digits only.
        signatureString = "oauth_consumer_key=" + encodedConsumerKey + "&oauth_nonce=" + nonce + "&oauth_signature_method=HMAC-SHA1&";
        signatureString += "oauth_timestamp=" + timestamp + "&oauth_token=" + encodedToken + "&oauth_version=1.0";
        // The username is added only for a non-empty email, so the temporary-token signature has
        // no username.
        if (null != encodedEmail && !encodedEmail.equalsIgnoreCase(""))
            signatureString += "&username=" + encodedEmail;
        try {
            signatureBaseStringUrlEncoded = URLEncoder.encode(signatureString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        // Reuses the method argument to build the base string METHOD&encodedUrl&encodedParameters,
        // for example "HEAD&" followed by the encoded URL.
        method += "&" + encodedUrl;
        method += "&" + signatureBaseStringUrlEncoded;

        signature = hmacSha1Base64(method, signatureKeyString);

        try {
            // Encoded again for use as a header, so Base64 "+", "/" and "=" become %2B, %2F and
            // %3D.
            signature = URLEncoder.encode(signature, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            signature = null;
        }
        return signature;
    }

    public static String randomNonce(){
        // 32 characters drawn from the 62 letters and digits.
        return RandomStringUtils.random(32, "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789");
    }
}
