/*
 * Decrypts Base64-encoded RSA ciphertext into a string with a private key that is built once and
 * cached in a static field. The key is made by joining strings from four other classes, decoding
 * the result through TokenDecryptor and parsing it as a PKCS#8 RSA key. Decryption uses PKCS#1
 * padding from the BC provider. Failures are printed and leave the key null instead of throwing.
 */
package com.nornevan.jadooplus.player.crypto;

import android.content.Context;
import android.util.Base64;

import com.nornevan.jadooplus.b.search.RemoveItemsFragment;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.database.Category;
import com.nornevan.jadooplus.player.iplookup.IpLookup;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.Cipher;

import org.apache.commons.io.IOUtils;

public class RsaKeyDecryptor
{
	private static PrivateKey privateKey = null;
	
	public static String decryptString(Context context, String encryptedData)
	{
		// The key is loaded on first use; if loading fails it stays null, so the next call tries
		// again.
		if(privateKey == null)
		{
			loadPrivateKey(context);
		}
		return rsaDecrypt(encryptedData.getBytes());
	}
	
	private static String rsaDecrypt(byte[] encryptedData)
	{
		String decryptedData = null;
		try
		{
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "BC");
			cipher.init(Cipher.DECRYPT_MODE, privateKey);
			byte[] decoded = Base64.decode(encryptedData, Base64.DEFAULT);
			decryptedData = new String(decoded);
			
			byte[] decryptedBytes = cipher.doFinal(decoded);
			decryptedData = new String(decryptedBytes);
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return decryptedData;
	}
	
	private static void loadPrivateKey(Context context)
	{
		try
		{
			// the key material is assembled from pieces held by several classes
			StringBuilder identifier = new StringBuilder();
			identifier.append(AppConfig.buildUserAgent());
			identifier.append(IpLookup.buildIdentifier());
			identifier.append(RemoveItemsFragment.buildQuery());
			identifier.append(Category.getIdentifier());
			
			// The order of the four appends matters, because the joined text has to decode into
			// one valid PKCS#8 key.
			byte[] privateKeyBytes = TokenDecryptor.decodeBase64(IOUtils.toByteArray(identifier.toString()));
			PKCS8EncodedKeySpec pkSpec = new PKCS8EncodedKeySpec(privateKeyBytes);
			KeyFactory kf = KeyFactory.getInstance("RSA");
			privateKey = kf.generatePrivate(pkSpec);
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			privateKey = null;
		}
		catch (InvalidKeySpecException e)
		{
			e.printStackTrace();
			privateKey = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			privateKey = null;
		}
	}
}
