package com.nornevan.jadooplus.player.core.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tracks the screen state for VideoPlayerFragment. started is set when the screen comes on and
 * cleared when it goes off; onResume reads and sets it.
 */
class ScreenStateReceiver extends BroadcastReceiver {

	final VideoPlayerFragment fragment;
	boolean started = false;

	ScreenStateReceiver(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			started = false;
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			started = true;
		}
	}
}
