/*
 * Encrypts a string with AES-GCM, using the SHA-256 hash of an ASCII password as the key. It
 * returns URL-safe Base64 of a random 12-byte nonce followed by the ciphertext and its 128-bit
 * tag. Anyone with the same password can rebuild the key, take the first 12 bytes as the nonce and
 * decrypt the rest.
 */
package com.nornevan.jadooplus.player.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.modes.AEADBlockCipher;
import org.bouncycastle.crypto.modes.GCMBlockCipher;
import org.bouncycastle.crypto.params.AEADParameters;
import org.bouncycastle.crypto.params.KeyParameter;

public class SecureEncryptor
{
	private static final Random random = new Random(System.currentTimeMillis());
	protected static final char[] hexDigits = "0123456789abcdef".toCharArray();
	
	public static final String encrypt(String password, String clear) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		byte[] keydata = null;
		byte[] output = null;
		      //hash the password into the key
		      MessageDigest msgDigest = MessageDigest.getInstance("SHA-256");
		      byte[] digest = null;
		      
		      msgDigest.update(password.getBytes("ASCII"));
		      digest = msgDigest.digest();
		      // SHA-256 always yields 32 bytes, so the key is AES-256 whatever the password
		      // length.
		      keydata = digest;
		            
		      
		      //create a random 12-byte nonce
		      SecureRandom srand = new SecureRandom();
		      byte[] nonce = new byte[12];
		      srand.nextBytes(nonce);
		      
		      //set up the cipher for encryption with the key and nonce
		      AEADBlockCipher cipher = new GCMBlockCipher(new AESEngine());
		      cipher.init(true, new AEADParameters(new KeyParameter(keydata), 128, nonce));
		      
		      byte[] buffer = clear.getBytes("ASCII");
		      // For encryption, getOutputSize covers the plaintext plus the 16-byte tag, so 5
		      // input bytes give a 21-byte buffer.
		      byte[] out = new byte[cipher.getOutputSize(buffer.length)];
		      try
		      {
				int n = cipher.processBytes(buffer, 0, buffer.length, out, 0);
				cipher.doFinal(out, n);
				output = out;
			}
		      catch (Exception e)
		      {
				throw new RuntimeException(e);
			}

		      
		     //the nonce is prefixed to the ciphertext
		     byte[] result = new byte[nonce.length + output.length]; 
		     System.arraycopy(nonce, 0, result, 0, nonce.length); 
		     System.arraycopy(output, 0, result, nonce.length, output.length); 
		     	
		     	try
				{
		     		byte[] base64EncodedData = Base64.encode(result, Base64.URL_SAFE);
		     		// URL_SAFE still wraps long output, so newlines are removed to return a
		     		// single-line token; any encoding error returns an empty string instead.
		     		return new String(base64EncodedData, "ASCII").trim().replaceAll("\n", "");
				}
		     	catch(NoSuchMethodError e)
		     	{
		     		e.printStackTrace();
		     		return "";
		     	}
		     	catch(Exception e)
		     	{
		     		e.printStackTrace();
		     		return "";
		     	}
	}
}
