/*
 * Reads the new video dimensions from the player itself rather than from the callback arguments
 * and stores them on the view. When both are non-zero, it passes them to the render view and
 * requests a layout pass.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {

		final IjkVideoView videoView;

		VideoSizeListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
				int sar_num, int sar_den) {
			videoView.videoWidth = mp.getVideoWidth();
			videoView.videoHeight = mp.getVideoHeight();

			// Zero sizes are still stored but trigger no resize; for example, 1920x0 leaves the
			// layout unchanged.
			if (videoView.videoWidth != 0 && videoView.videoHeight != 0) {
				if (videoView.renderView != null) {
					videoView.renderView
							.setVideoSize(videoView.videoWidth, videoView.videoHeight);
				}
				videoView.requestLayout();
			}
		}

	};
