/*
 * Keeps the player bound to the view's current render surface. Each callback first ignores holders
 * whose render view is not videoView.renderView. Creation stores the holder and either attaches it
 * to the existing player or opens the video. Destruction clears the holder and detaches the
 * display. A size change starts playback once the target state is 3 and the render view needs no
 * resize.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import android.util.Log;

import com.nornevan.jadooplus.player.core.IjkCorePlayer.render.DisplayAttacher;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.render.RenderCallback;

class SurfaceCallback implements RenderCallback {

		final IjkVideoView videoView;

		SurfaceCallback(IjkVideoView videoView) {
			this.videoView = videoView;
		}

		@Override
		public void onSurfaceDestroyed(DisplayAttacher holder) {
			// Callbacks from a replaced render view are dropped, so a stale surface cannot clear
			// the current one.
			if (holder.getRenderView() != videoView.renderView) {
				Log.e(videoView.logTag, "onSurfaceDestroyed: unmatched render callback\n");
				return;
			}

			videoView.surfaceAttached = false;
			videoView.playerAttacher = null;

			videoView.detachDisplay();
		}

		@Override
		public void onSurfaceCreated(DisplayAttacher holder, int width, int height) {
			if (holder.getRenderView() != videoView.renderView) {
				Log.e(videoView.logTag, "onSurfaceCreated: unmatched render callback\n");
				return;
			}

			videoView.playerAttacher = holder;

			// With no player yet, openVideo runs now that playerAttacher holds a surface.
			if (videoView.mediaPlayer != null) {
				videoView.attachDisplay(videoView.mediaPlayer, holder);
			} else {
				videoView.openVideo();
			}

			if (videoView.eventListener != null) {
				videoView.eventListener
						.onPlayerEvent(91);
			}
		}

		@Override
		public void onSurfaceChanged(DisplayAttacher holder, int format, int width, int height) {
			if (holder.getRenderView() != videoView.renderView) {
				Log.e(videoView.logTag, "onSurfaceChanged: unmatched render callback\n");
				return;
			}

			boolean hasValidSize = !videoView.renderView.shouldWaitForResize();
			boolean isValidState = (videoView.targetState == 3);

			if (videoView.mediaPlayer != null && isValidState && hasValidSize) {
				// Applies any pending seekWhenPrepared offset before start(); 0 means there is
				// nothing to seek to.
				if (videoView.seekWhenPrepared != 0) {
					videoView.seekTo(videoView.seekWhenPrepared);
				}

				videoView.start();
			}
		}

	};
