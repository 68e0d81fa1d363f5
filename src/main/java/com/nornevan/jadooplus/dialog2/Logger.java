package com.nornevan.jadooplus.dialog2;

import android.util.Log;

import com.nornevan.jadooplus.i.callback.NamedEventCallback;
import com.nornevan.jadooplus.storage.PreferenceHelper;

/**
 * The app's log. While debug info is enabled (Info tab) each line also goes into the stored debug
 * data ("DebugInfo"/"debugInfoData") that the Info tab can post to the debug server.
 */
public class Logger {
	/** Logging and debug-info collection are on. */
	public static boolean enabled;
	public static boolean debugPosted;
	/** The level chosen on the Info tab: VIEW_XML also logs links and view types. */
	public static PlaybackAction mode = PlaybackAction.PLAY_BACK;
	public static NamedEventCallback debugListener;

	public static void log(String tag, String message) {
		Log.d(tag, message);
		if (enabled && PlaybackState.activity != null) {
			String data = PreferenceHelper.loadString(PlaybackState.activity, "debugInfoData", "", "DebugInfo");
			PreferenceHelper.saveString(PlaybackState.activity, "debugInfoData", data + tag + ": " + message + "\n", "DebugInfo");
		}
	}

	public static void setListener(NamedEventCallback listener) {
		debugListener = listener;
	}

	/** Posts the stored debug data to the debug server; the result reaches the debug listener. */
	public static void postDebugInfo(String server, String debugInfo) {
		XmlStatusTask task = new XmlStatusTask(server, debugInfo);
		task.setResultListener(new DebugPostCallback());
		task.execute();
	}

	public static void clearDebugInfo() {
		PreferenceHelper.removeKey(PlaybackState.activity, "debugInfoData", "DebugInfo");
	}
}
