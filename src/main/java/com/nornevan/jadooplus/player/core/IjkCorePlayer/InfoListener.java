/*
 * Turns player info codes into event-listener calls: buffering start, buffering end and first
 * video frame each map to event codes. Every code is first passed to the view's own infoListener.
 * Logging runs only when Logger is enabled in PLAY_BACK mode.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {

		final IjkVideoView videoView;

		InfoListener(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			// The view's own listener sees every info code, including codes this switch ignores.
			if (videoView.infoListener != null) {
				videoView.infoListener.onInfo(mp, what, extra);
			}

			switch (what) {
				case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
					if (Logger.enabled
							&& Logger.mode == PlaybackAction.PLAY_BACK) {
						Logger.log(videoView.logTag, "Buffering.");
					}

					// Raises 155 only when the position modulo 1000 exceeds 1. For example, 12500
					// gives 500 and raises the event, while 0 or 3001 gives 0 or 1 and raises
					// nothing.
					if (mp.getCurrentPosition() % 1000 > 1 && videoView.eventListener != null) {
						videoView.eventListener
								.onPlayerEvent(
										155,
										(String) videoView.getResources().getText(R.string.buffering_playback));
					}
					break;
				case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
					if (Logger.enabled
							&& Logger.mode == PlaybackAction.PLAY_BACK) {
						Logger.log(videoView.logTag, "Buffering End.");

					}
					// Chooses the event from the view's state: 156 when currentState is 4,
					// otherwise 157.
					if (videoView.currentState == 4) {
						if (videoView.eventListener != null) {
							videoView.eventListener
									.onPlayerEvent(156);
						}
					} else {
						if (videoView.eventListener != null) {
							videoView.eventListener
									.onPlayerEvent(157);
						}
					}
					break;
				case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
					if (Logger.enabled
							&& Logger.mode == PlaybackAction.PLAY_BACK) {
						Logger.log(videoView.logTag, "Media Info.");
					}
					// Rendering start raises 157 and then 120, in that order.
					if (videoView.eventListener != null) {
						videoView.eventListener
								.onPlayerEvent(157);
					}
					if (videoView.eventListener != null) {
						videoView.eventListener
								.onPlayerEvent(120);
					}
					break;
			}
			// Returns true for every code, whether or not this switch handled it.
			return true;
		}
	};
