/*
 * Shows each subtitle line the player delivers by setting it on the view's infoView. A null text
 * object is ignored, leaving the previous text in place.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

class TimedTextListener implements IMediaPlayer.OnTimedTextListener {

		final IjkVideoView videoView;

		TimedTextListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onTimedText(IMediaPlayer mp, IjkTimedText text) {
			if (text != null) {
				videoView.infoView.setText(text.getText());
			}
		}
	};
