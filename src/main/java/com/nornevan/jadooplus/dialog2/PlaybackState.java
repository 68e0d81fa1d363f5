/*
 * Holds static playback and cast state that the package shares without instance references.
 * pendingAction and castState drive the subscription messages and the index flip, currentTitle
 * starts each subscription URL, and activity hosts the shared dialogs and the loading indicator.
 * Access to these fields is not synchronized.
 */
package com.nornevan.jadooplus.dialog2;

import com.google.android.gms.cast.CastDevice;
import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.tier2.ControlBarPage;

import java.util.ArrayList;

public class PlaybackState {

    public static String currentTitle = null;
    public static String currentSubtitle = null;
    /**
     * Starts empty; the subscription prompts set it before the result messages read it.
     */
    public static String pendingAction = "";
    public static int castState = 0;
    public static boolean autoPlay = true;
    public static String deviceName = null;
    public static String playlistUrl = "https://www.googleapis.com/youtube/v3/playlistItems?part=";
    public static int selectedIndex = -1;
    public static CastDevice castDevice = null;
    public static String routeId = null;
    public static ControlBarPage mediaInfo = null;
    public static String chromeCastLabel = "ChromeCast";
    public static ArrayList queue = null;
    public static NornevanTVActivity activity;

    public static void setCastState(int i)
    {
        castState = i;
    }

    public static void setCurrentTitle(String title)
    {
        currentTitle = title;
    }

    public static void setCurrentSubtitle(String subtitle)
    {
        currentSubtitle = subtitle;
    }
}
