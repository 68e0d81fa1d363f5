package com.nornevan.jadooplus.download;

import android.os.Environment;

/**
 * Where a downloaded playlist archive is written (downloadZipPath, inside zipDownloadDirectory)
 * and where Decompressor extracts it (unCompressDirectory, ending with a separator since entry
 * names are appended to it).
 */
public class StoragePaths {
    public static String zipDownloadDirectory = Environment.getExternalStorageDirectory().getPath() + "/eMedia/download";
    public static String downloadZipPath = zipDownloadDirectory + "/master.zip";
    public static String unCompressDirectory = Environment.getExternalStorageDirectory().getPath() + "/eMedia/unzip/";
}
