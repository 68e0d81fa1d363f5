/*
 * Once the player is prepared, sets the view's state to 2, notifies the view's own prepared
 * listener and enables the controller. It then raises event 158, which the fragment uses to cancel
 * its start timer, and only after that calls start().
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {

		final IjkVideoView videoView;

		PreparedListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onPrepared(IMediaPlayer mp) {
			videoView.currentState = 2;
			if (videoView.preparedListener != null) {
				videoView.preparedListener.onPrepared(videoView.mediaPlayer);
			}

			if (videoView.mediaController != null) {
				videoView.mediaController.setEnabled(true);
			}

			if (videoView.eventListener != null) {
				videoView.eventListener
						.onPlayerEvent(158);
			}

			videoView.start();

		}
	};
