/*
 * Turns ExoPlayer callbacks into updates of the owning ExoPlayerFragment and into numeric events
 * sent through its listener. It reads and writes the fragment's fields directly: ready,
 * playerState, listener, timeoutTimer, mediaSource and trackSelector. The first rendered frame is
 * where the fragment is marked ready and set to PLAYING, and that state then decides which events
 * onPlayerStateChanged reports for buffering and ready. Error and unsupported-track reports all
 * use event 90 with a text message. For live URLs the first frame also starts a one-shot timer,
 * unless the fragment already has one.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import android.util.Log;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer.DecoderInitializationException;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil.DecoderQueryException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoListener;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.player.core.PlayerState;

import java.util.Timer;

final class ExoPlayerEventListener extends Player.DefaultEventListener implements VideoListener {

    final ExoPlayerFragment fragment;

    ExoPlayerEventListener(ExoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    // First video frame rendered
    @Override
    public void onRenderedFirstFrame() {
        Log.d("ExoPlayer2Fragment", "onRenderedFirstFrame");
        // Runs only while the fragment does not report ready, so repeated first-frame callbacks do
        // not resend 158 and 120 or touch the timer.
        if (!fragment.isPlayerReady()) {
            fragment.ready = true;
            fragment.setState(PlayerState.PLAYING);

            // When a listener is set, 158 is always sent before 120.
            if (fragment.listener != null) {
                fragment.listener.onEvent(158);
            }

            if (fragment.listener != null) {
                fragment.listener.onEvent(120);
            }

            boolean isLiveType = DeviceUtils.isLiveType(fragment.url);
            // The null check keeps one timer per fragment; 14400000 ms is 4 hours (14400000 /
            // 3600000), after which PlayerTimeoutTask runs once.
            if (isLiveType && fragment.timeoutTimer == null) {
                fragment.timeoutTimer = new Timer();
                fragment.timeoutTimer.schedule(new PlayerTimeoutTask(fragment), 14400000L);
            }

        }
    }

    // Position discontinuity
    @Override
    public void onPositionDiscontinuity(int reason) {
        // Reasons 0 to 4 follow ExoPlayer's DISCONTINUITY_REASON constants and are only logged;
        // any other value logs nothing.
        switch (reason){
            case 0:
                Log.d("ExoPlayer2Fragment", "Player Discontinuity : DISCONTINUITY_REASON_PERIOD_TRANSITION");
                break;
            case 1:
                Log.d("ExoPlayer2Fragment", "Player Discontinuity : DISCONTINUITY_REASON_SEEK");
                break;
            case  2:
                Log.d("ExoPlayer2Fragment", "Player Discontinuity : DISCONTINUITY_REASON_SEEK_ADJUSTMENT");
                break;
            case 3:
                Log.d("ExoPlayer2Fragment", "Player Discontinuity : DISCONTINUITY_REASON_AD_INSERTION");
                break;
            case 4:
                Log.d("ExoPlayer2Fragment", "Player Discontinuity : DISCONTINUITY_REASON_INTERNAL");
                break;
        }
    }

    // Video size changed
    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        Log.d("ExoPlayer2Fragment","onVideoSizeChanged");
    }

    // Tracks changed
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.wtf("ExoPlayer2Fragment","onTracksChanged");
        Log.i("ExoPlayer2Fragment","Group Length : " + trackGroups.length);
        Log.i("ExoPlayer2Fragment","Selection Length : " + trackSelections.length);

        // mediaSource holds the last TrackGroupArray seen, so the support checks run only when a
        // different array object arrives; the same array seen again sends no messages.
        if (trackGroups != fragment.mediaSource) {
            MappedTrackInfo mappedTrackInfo = fragment.trackSelector.getCurrentMappedTrackInfo();
            // Without mapped info the checks are skipped, yet the array is still stored below, so
            // it is never checked on a later callback.
            if (mappedTrackInfo != null) {
                // video renderer type 2, audio renderer type 1; support value 1 means no playable track
                if (mappedTrackInfo.getTypeSupport(2) == 1) {
                    if (fragment.listener != null) {
                        fragment.listener.onEvent(90, "Video track not supported. Error : 0x30008");
                    }
                }

                // The two checks are independent: a stream with neither playable video nor audio
                // sends two event 90 messages, video first.
                if (mappedTrackInfo.getTypeSupport(1) == 1) {
                    if (fragment.listener != null) {
                        fragment.listener.onEvent(90, "Audio track not supported. Error : 0x30008");
                    }
                }
            }
            fragment.mediaSource = trackGroups;
        }
    }

    // Player error
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        e.printStackTrace();

        // Only a DecoderInitializationException cause produces a message when type is 1; any other
        // cause with that value reports nothing.
        if (e.type == 1) {
            Exception cause = e.getRendererException();
            if (cause instanceof DecoderInitializationException) {

                // With no decoder name the failure is split by cause: a decoder query failure, a
                // required secure decoder, or neither; a named decoder that failed gets its own
                // message.
                DecoderInitializationException decoderInitializationException = (DecoderInitializationException)cause;
                // Special case for decoder initialization failures.
                if (decoderInitializationException.decoderName == null) {
                    if (decoderInitializationException.getCause() instanceof DecoderQueryException) {
                        if (fragment.listener != null) {
                            fragment.listener.onEvent(90, "Unable to initialize decoders. Error : 0x30001");
                        }
                    } else if (decoderInitializationException.secureDecoderRequired) {
                        if (fragment.listener != null) {
                            fragment.listener.onEvent(90, "Unable to find secure decoder. Error : 0x30002");
                        }
                    } else {
                        if (fragment.listener != null) {
                            fragment.listener.onEvent(90, "No decoder found. Error : 0x30010");
                        }
                    }
                } else {
                    if (fragment.listener != null) {
                        fragment.listener.onEvent(90, "No decoder found. Error : 0x30009");
                    }
                }
            }
        } else if (e.type == 0) {
            Exception err = e.getSourceException();
            if (fragment.listener != null) {
                fragment.listener.onEvent(90, "Error : " + err.getMessage());
            }
        } else {
            if (fragment.listener != null) {
                fragment.listener.onEvent(90, "Error occurred while playing.");
            }
        }
    }

    // Player state changed: 1 idle, 2 buffering, 3 ready, 4 ended
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        switch (playbackState) {
            case 1:
                Log.wtf("ExoPlayer2Fragment", "State : STATE_IDLE");
                // Entering idle releases the fragment's player; no event is sent for this state.
                fragment.releasePlayer();
                break;
            case 2:
                // Buffering is reported only once the fragment is ready, so buffering before the
                // first frame sends nothing.
                if (fragment.isPlayerReady()) {
                    if (fragment.listener != null) {
                        fragment.listener.onEvent(155,
                                (String) fragment.getResources().getText(R.string.buffering_playback));
                    }
                }
                break;
            case 3:
                // Ready while already PLAYING sends 157; otherwise 156 is sent only if the
                // fragment is ready, so a ready state before the first frame is silent.
                if (fragment.playerState == PlayerState.PLAYING) {
                    if (fragment.listener != null) {
                        fragment.listener.onEvent(157);
                    }
                } else {
                    if (fragment.isPlayerReady()) {
                        // Report player ready
                        if (fragment.listener != null) {
                            fragment.listener.onEvent(156);
                        }
                    }
                }
                break;
            // Ended sends 96 whatever playWhenReady is.
            case 4:
                if (fragment.listener != null) {
                    fragment.listener.onEvent(96);
                }
                break;
        }

        // Logged after the switch for every state, including values outside 1 to 4.
        Log.d("ExoPlayer2Fragment", "Player State : " + playbackState);
    }
}
