/*
 * Reverses a keyed chain built from the static key string. The chain is Base64 decoding, then a
 * cyclic byte subtraction against the SHA-1 hex of the key's MD5 hex, then AES/CBC without
 * padding. decodeString ends there and returns trimmed UTF-8 text. encodeString then strips
 * trailing zero bytes, XORs the result with the same hex string and folds byte pairs into
 * characters.
 */
package com.nornevan.jadooplus.player.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher
{
	private static String          key       = "YOUR_STRING_KEY";
	
	private static int unsignedByteAt( byte[] bytes, int index )
	{
		// Widens a byte without sign extension, so (byte)0xF0 becomes 240 rather than -16.
		return (int)bytes[index] & 0xff;
	}
	
	public static String decodeString( String encodedString )
	{
		return aesDecryptToString( decodeBytes( encodedString ) );
	}
	
	/**
	 * Folds each adjacent byte pair into one character by XOR, so {0x41,0x03} gives 'B'; the ++x
	 * consumes the second byte of each pair, and an odd final byte XORed with itself always
	 * becomes char 0.
	 */
	public static String xorPairs(byte[] bytes)
	{
		StringBuilder sb = new StringBuilder();
		for( int x = 0; x < bytes.length; x++ )
		{
			if( x + 1 != bytes.length )
			{
				sb.append( (char)(bytes[x] ^ bytes[++x] ));
			}
			else
			{
				sb.append( (char)(bytes[x] ^ bytes[x] ));
			}
		}
		return sb.toString();
	}
	
	public static byte[] xorWithKey( byte[] bytes, String key )
	{
		byte[] ret = new byte[bytes.length];
		for( int x = 0; x < bytes.length; x++ )
		{
			ret[x] = (byte) ( bytes[x] ^ (byte)key.charAt( x % key.length() ) );
		}
		return ret;
	}
	
	private static byte[] shiftBytes( byte[] bytes, String key, int keyLength )
	{
		int off = 0;
		int length = bytes.length;
		char[] keyChars = key.toCharArray();
		byte[] output = new byte[length];
		for( int i = 0; i < length; i++ )
		{
			if( off >= keyLength )
			{
				off = 0;
			}
			// Subtracts the key character from the unsigned byte and wraps below zero, cycling
			// through the key; 0x05 minus '9' (57) is -52, stored as 204.
			int newByte = unsignedByteAt( bytes, i ) - keyChars[off++];
			if( newByte < 0 )
				newByte += 0x100;
			output[i] = (byte) newByte;
		}
		return output;
	}
	
	public static String encodeString( String clearString )
	{
		return xorPairs( unscrambleBytes(clearString) );
	}
	
	private static byte[] decryptAes( byte[] secretBytes )
	{
		byte[] output = null;
		if( secretBytes != null )
		{
			try
			{
				Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
				IvParameterSpec iv = new IvParameterSpec( secretBytes, 0, cipher.getBlockSize() );
				// The first block (16 bytes for AES) is the IV and the rest is ciphertext; with
				// NoPadding the rest must be whole blocks, otherwise doFinal throws and null is
				// returned.
				byte[] message = Arrays.copyOfRange( secretBytes, cipher.getBlockSize(), secretBytes.length );
				// The key is the 32 ASCII bytes of the MD5 hex string, which selects AES-256.
				SecretKeySpec skeySpec = new SecretKeySpec( md5Hex( key ).getBytes(), "AES" );
				cipher.init( Cipher.DECRYPT_MODE, skeySpec, iv );
				output = cipher.doFinal( message );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		return output;
	}
	
	private static String aesDecryptToString( byte[] secretBytes )
	{
		String output = null;
		if( secretBytes != null )
		{
			try
			{
				Cipher cipher = Cipher.getInstance( "AES/CBC/NoPadding" );
				IvParameterSpec iv = new IvParameterSpec( secretBytes, 0, cipher.getBlockSize() );
				byte[] message = Arrays.copyOfRange( secretBytes, cipher.getBlockSize(), secretBytes.length );
				SecretKeySpec skeySpec = new SecretKeySpec( md5Hex( key ).getBytes(), "AES" );
				cipher.init( Cipher.DECRYPT_MODE, skeySpec, iv );
				byte[] data = cipher.doFinal( message );
				// trim removes every leading and trailing char up to space, NUL bytes included.
				output = new String(data, "UTF-8").trim();
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
		}
		return output;
	}
	
	private static byte[] unscrambleBytes( String clearString )
	{
		try
		{
			byte[] decoded = Base64.decode( clearString, Base64.DEFAULT );
			
			// The SHA-1 hex is 40 characters, so the subtraction key repeats every 40 bytes; the
			// same string is later the XOR key.
			String shiftSeperator = sha1Hex( md5Hex( key ) );
			byte[] shiftedData = decryptAes( shiftBytes( decoded, shiftSeperator, shiftSeperator.length() ) );
			// drop the trailing zero padding
			int off = shiftedData.length - 1;
			// Walking back from the end drops trailing zero bytes, so {0x61,0,0} leaves {0x61}; an
			// all-zero array ends with off at -1 and yields an empty array.
			while( off >= 0 )
			{
				if( shiftedData[off] == 0 )
				{
					off--;
				}
				else
				{
					break;
				}
			}
			byte[] ret = Arrays.copyOfRange( shiftedData, 0, off + 1 );
			return xorWithKey( ret, shiftSeperator );
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	// Bytes to Hex string
	private static String toHex( final byte[] bytes )
	{
		if( bytes == null )
		{
			return null;
		}
		int len = bytes.length;
		String hexString = "";
		for( int i = 0; i < len; i++ )
		{
			// Bytes below 0x10 get a leading zero so every byte takes exactly two hex digits; 0x0A
			// becomes "0a".
			if( ( bytes[i] & 0xff ) < 0x10 )
			{
				hexString = hexString + "0" + Integer.toHexString( 0xFF & bytes[i] );
			}
			else
			{
				hexString = hexString + Integer.toHexString( 0xFF & bytes[i] );
			}
		}
		return hexString;
	}
	
	private static byte[] decodeBytes( String encodedString )
	{
		try
		{
			byte[] decoded = Base64.decode( encodedString, Base64.DEFAULT );
			String seperator = sha1Hex( md5Hex( key ) );
			return shiftBytes( decoded, seperator, seperator.length() );
		}
		catch( NoSuchAlgorithmException e )
		{
			e.printStackTrace();
		}
		catch( UnsupportedEncodingException e )
		{
			e.printStackTrace();
		}
		return null;
	}
	
	private static String sha1Hex( String clearString ) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance( "SHA-1" );
		md.update( clearString.getBytes( "UTF-8" ), 0, clearString.length() );
		return toHex( md.digest() );
	}
	
	private static String md5Hex( String clearString ) throws UnsupportedEncodingException, NoSuchAlgorithmException
	{
		MessageDigest md = MessageDigest.getInstance( "MD5" );
		md.update( clearString.getBytes( "UTF-8" ), 0, clearString.length() );
		return toHex( md.digest() );
	}
}
