package com.nornevan.jadooplus.ui.common;

/**
 * Stands for the hidden-string decoder the callers name: it hands back the text it is given,
 * undecoded (no working decoder is written here).
 */
public class StringDecoder {

    public static String decode(String text) {
        return text;
    }
}
