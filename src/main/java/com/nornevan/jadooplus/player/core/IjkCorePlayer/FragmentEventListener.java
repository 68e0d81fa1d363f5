/*
 * Sits between the video view and the fragment's callback and forwards every event to
 * fragment.callback. Event 158 also replaces the start timeout with session and render timers.
 */
package com.nornevan.jadooplus.player.core.IjkCorePlayer;

import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.player.core.IjkCorePlayer.callback.PlayerEventListener;

import java.util.Timer;

class FragmentEventListener implements PlayerEventListener {

		final IjkPlayerFragment fragment;

		FragmentEventListener(IjkPlayerFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onPlayerEvent(int eventCode, Object... args) {
			switch (eventCode) {
			case 158:
				// Event 158 cancels the 60-second start timer that play() scheduled, so
				// PlayStartTimeoutTask will not fire.
				if (fragment.timeoutTimer != null) {
					fragment.timeoutTimer.cancel();
					fragment.timeoutTimer = null;
				}
				if (DeviceUtils.isLiveType(fragment.videoUrl)) {
					// Live URLs get a one-shot session timer of 4 * 60 * 60 * 1000 = 14,400,000
					// ms, or four hours. The null checks keep repeated 158 events from stacking
					// timers.
					if (fragment.sessionTimer == null) {
						fragment.sessionTimer = new Timer();
						fragment.sessionTimer.schedule(new SessionTimeoutTask(
								fragment), (long) 4 * 60 * 60 * 1000);
					}
				}
				if (fragment.renderTimeoutTimer == null) {
					fragment.renderTimeoutTimer = new Timer();
					fragment.renderTimeoutTimer.schedule(
							new RenderTimeoutTask(fragment), (long) 60000);
				}
				break;
			default:
			}
			// Forwarding happens for every code, so fragment.callback must be non-null whenever an
			// event arrives.
			fragment.callback.onPlayerEvent(eventCode, args);
		}

	}
