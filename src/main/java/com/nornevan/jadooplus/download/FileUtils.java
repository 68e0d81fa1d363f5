package com.nornevan.jadooplus.download;

import java.io.File;

/**
 * File helpers. extractEvenBytes stands for the hidden-string decoder the callers name: it hands
 * back the text it is given, undecoded (no working decoder is written here).
 */
public class FileUtils {

    public static String extractEvenBytes(String text) {
        return text;
    }

    /**
     * Deletes the file, or the folder with everything under it. Returns true only when all of it
     * was deleted.
     */
    public static boolean deleteRecursively(File file) {
        boolean success = true;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    success = deleteRecursively(child) && success;
                }
            }
        }
        return file.delete() && success;
    }
}
