/*
 * When playback finishes, sets the video view's current and target states to 5 and hides its media
 * controller. It then forwards completion to the view's own completion listener and raises event
 * 96, skipping any of these that is null.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {

		final IjkVideoView videoView;

		CompletionListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onCompletion(IMediaPlayer mp) {
			videoView.currentState = 5;
			videoView.targetState = 5;
			if (videoView.mediaController != null) {
				videoView.mediaController.hide();
			}
			if (videoView.completionListener != null) {
				videoView.completionListener.onCompletion(videoView.mediaPlayer);
			}
			if (videoView.eventListener != null) {
				videoView.eventListener
						.onPlayerEvent(96);
			}
		}
	};
