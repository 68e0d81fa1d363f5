/*
 * Decrypts a token of the form "<key part>:-:<payload>". The key part goes to
 * RsaKeyDecryptor.decryptString, and the string it returns becomes an AES key. The Base64 payload
 * is then decrypted with that key in AES-ECB. decrypt keeps these pieces and the key in instance
 * fields, so each call overwrites the values of the call before.
 */
package com.nornevan.jadooplus.player.crypto;

import android.content.Context;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class TokenDecryptor {

    private Context context;
    private SecretKeySpec aesKey;
    private String input;
    private String keyPart;
    private String payload;

    public TokenDecryptor(Context context) {
        super();
        this.context = context;
    }

    /**
     * Any failure is caught here and yields null. This covers input without ":-:", where key[1] is
     * out of bounds, and a null key string, where getBytes throws.
     */
    public String decrypt(String input){
        String response = null;
        try {
            this.input = input;
            String key[] = this.input.split(":-:");
            keyPart = key[0];
            payload = key[1];
            setAesKey(RsaKeyDecryptor.decryptString(context, keyPart));
            response = decryptPayload(payload);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    public static byte[] decodeBase64(final byte[] input) {
        return Base64.decode(input, Base64.NO_WRAP);
    }

    /**
     * The UTF-8 bytes of the string are the raw AES key, so they must be 16, 24 or 32 bytes long,
     * or cipher init in decryptPayload fails and returns null.
     */
    public void setAesKey(String aesKey) {
        try {
            byte[] key = aesKey.getBytes("UTF-8");
            this.aesKey = new SecretKeySpec(key, "AES");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * With no padding, the decoded payload must be a whole number of 16-byte blocks.
     * StringUtils.trim then strips leading and trailing characters at or below a space, such as
     * zero bytes filling out the last block.
     */
    public String decryptPayload(String payload) {
        Cipher aesCipher;
        String decryptedPayload = null;
        try {
            aesCipher = Cipher.getInstance("AES/ECB/NOPADDING");
            byte[] raw = Base64.decode(payload, Base64.DEFAULT);
            aesCipher.init(Cipher.DECRYPT_MODE, aesKey);
            byte[] stringBytes = aesCipher.doFinal(raw);
            decryptedPayload = new String(stringBytes);
            decryptedPayload = StringUtils.trim(decryptedPayload);
        } catch (Exception e) {
            e.printStackTrace();
            decryptedPayload = null;
        }
        return decryptedPayload;
    }
}
