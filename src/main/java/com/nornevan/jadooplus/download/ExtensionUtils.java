package com.nornevan.jadooplus.download;

public class ExtensionUtils {

    /**
     * The text after the last dot, without the dot; "" when the name has no dot.
     */
    public static String getFileExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
