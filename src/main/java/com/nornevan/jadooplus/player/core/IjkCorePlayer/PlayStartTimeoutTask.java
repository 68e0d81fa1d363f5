/*
 * Runs on the Timer thread, where it cannot touch the UI, so it posts PlayStartTimeoutRunnable to
 * the fragment's activity. With no context it only logs. The context must be the activity class
 * the cast expects.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.util.Log;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

class PlayStartTimeoutTask extends TimerTask {
		final IjkPlayerFragment fragment;

		PlayStartTimeoutTask(IjkPlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.context == null) {
				Log.e("IjkPlayerFragment", "null Context!!!!");
			} else {
				((NornevanTVActivity) fragment.context).runOnUiThread(new PlayStartTimeoutRunnable(this));
			}
		}

	}
