package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.util.Log;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so the report is posted to the UI thread. The context must be a
 * NornevanTVActivity.
 */
class SessionTimeoutTask extends TimerTask {
		final IjkPlayerFragment fragment;

		SessionTimeoutTask(IjkPlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void run() {
			if (fragment.context == null) {
				Log.e("IjkPlayerFragment", "null Context!!!!");
			} else {
				((NornevanTVActivity) fragment.context).runOnUiThread(new SessionTimeoutRunnable(this));
			}
		}

	}
