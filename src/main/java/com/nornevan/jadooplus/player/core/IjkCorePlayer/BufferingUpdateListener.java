/*
 * Stores each buffering percentage the player reports in the video view's bufferPercentage field,
 * overwriting the previous value, and does nothing else.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class BufferingUpdateListener implements IMediaPlayer.OnBufferingUpdateListener {

		final IjkVideoView videoView;

		BufferingUpdateListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			videoView.bufferPercentage = percent;
		}
	};
