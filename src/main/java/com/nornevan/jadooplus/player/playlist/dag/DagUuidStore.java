/*
 * Keeps one random UUID per app install in a file named UUID in the app's files directory, created
 * on first use and cached in memory afterwards. getUuid is synchronized, so concurrent first calls
 * create the file only once.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import org.apache.commons.io.IOUtils;

public class DagUuidStore
{
	private static String cachedUuid = null;
	
	public static synchronized String getUuid(Context context)
	{
		if (cachedUuid == null)
		{
			File idFile = new File(context.getFilesDir(), "UUID");
			
			try
			{
				if (!idFile.exists())
					writeUuidFile(idFile);
				
				// If anything throws, the cache stays null and the next call tries the file again.
				cachedUuid = readUuidFile(idFile);
			} catch (Exception error)
			{
				// Whatever happens, use null value as UUID
				cachedUuid = null;
			}
		}
		
		return cachedUuid;
	}
	
	private static String readUuidFile(File idFile) throws IOException
	{
		RandomAccessFile raf = new RandomAccessFile(idFile, "r");
		byte[] data = new byte[(int) raf.length()];
		raf.readFully(data);
		raf.close();

		return new String(data);
	}
	
	private static void writeUuidFile(File idFile) throws IOException
	{
		FileOutputStream output = new FileOutputStream(idFile);
		try
		{
			output.write(UUID.randomUUID().toString().getBytes());
			output.close();
		} catch (IOException error)
		{
			IOUtils.closeQuietly(output);
			// Removes a partly written file so the next getUuid writes a fresh one instead of
			// reading a cut value.
			idFile.delete();
			throw error;
		}
	}
}
