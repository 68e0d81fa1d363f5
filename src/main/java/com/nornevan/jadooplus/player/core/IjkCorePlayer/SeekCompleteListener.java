/*
 * Calls the view's start() whenever the player reports a finished seek, whatever state the view
 * was in before.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class SeekCompleteListener implements IMediaPlayer.OnSeekCompleteListener {

		final IjkVideoView videoView;

		SeekCompleteListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onSeekComplete(IMediaPlayer mp) {

			videoView.start();
		}
	};
