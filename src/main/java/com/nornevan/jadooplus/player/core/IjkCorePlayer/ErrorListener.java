/*
 * Handles player errors by logging both error codes and setting the view's current and target
 * states to -1. It then hides the controller and reports event 90 with a fixed message to the
 * view's event listener.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.util.Log;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {

		final IjkVideoView videoView;

		ErrorListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public boolean onError(IMediaPlayer mp, int framework_err, int impl_err) {
			Log.d(videoView.logTag, "Error: " + framework_err + "," + impl_err);
			videoView.currentState = -1;
			videoView.targetState = -1;
			if (videoView.mediaController != null) {
				videoView.mediaController.hide();
			}

			// This second log goes through Logger only in PLAY_BACK mode, and this check does not
			// look at Logger.enabled.
			if (Logger.mode == PlaybackAction.PLAY_BACK) {
				Logger.log(videoView.logTag, "IJK Player Fragment Error what :"
						+ framework_err + " extra" + impl_err);
			}

			if (videoView.eventListener != null) {
				videoView.eventListener
						.onPlayerEvent(
								90,
								"Error occured while playing");
			}
			// Returning true tells the player that this listener handled the error.
			return true;
		}
	};
