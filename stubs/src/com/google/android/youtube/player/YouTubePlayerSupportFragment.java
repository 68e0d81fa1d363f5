// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: a support Fragment
// whose view is a plain black FrameLayout, and whose player decodes nothing. It takes the video ids it is given and reports loading, loaded, started,
// the end of each video (60 s each, the position running on SystemClock.uptimeMillis while
// playing), the move to the next one and the end of the playlist.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    /**
     * Ignores the developer key and only ever reports success, whereas the real fragment checks
     * the key and the YouTube service and can call onInitializationFailure.
     */
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        final Player player = new Player();
        player.handler.post(new Runnable() {
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    private final class Player implements YouTubePlayer {
        static final int DURATION_MS = 60000;

        final Handler handler = new Handler(Looper.getMainLooper());
        private List ids = new ArrayList();
        private int index;
        private int loads;
        private boolean released;
        private boolean playing;
        private boolean fullscreen;
        private int positionMs;
        private long clockStart = -1;
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaylistEventListener playlistListener;

        private final Runnable endTask = new Runnable() {
            public void run() {
                positionMs = DURATION_MS;
                clockStart = -1;
                playing = false;
                if (stateListener != null) stateListener.onVideoEnded();
                if (index + 1 < ids.size()) {
                    int before = loads;
                    if (playlistListener != null) playlistListener.onNext();
                    if (loads == before && !released) {
                        load(index + 1, 0);
                    }
                } else if (playlistListener != null) {
                    playlistListener.onPlaylistEnded();
                }
            }
        };

        private void load(int startIndex, final int timeMillis) {
            final int load = ++loads;
            handler.removeCallbacks(endTask);
            index = Math.max(0, Math.min(startIndex, ids.size() - 1));
            playing = false;
            clockStart = -1;
            positionMs = 0;
            final String id = (String) ids.get(index);
            handler.post(new Runnable() {
                public void run() {
                    if (load != loads || released) {
                        return;
                    }
                    if (stateListener != null) stateListener.onLoading();
                    if (stateListener != null) stateListener.onLoaded(id);
                    positionMs = Math.max(0, Math.min(timeMillis, DURATION_MS));
                    play();
                    if (stateListener != null) stateListener.onVideoStarted();
                }
            });
        }

        public void loadVideos(List videoIds, int startIndex, int timeMillis) {
            if (released) {
                return;
            }
            ids = new ArrayList(videoIds);
            if (ids.isEmpty()) {
                handler.post(new Runnable() {
                    public void run() {
                        if (stateListener != null) stateListener.onError(ErrorReason.EMPTY_PLAYLIST);
                    }
                });
                return;
            }
            load(startIndex, timeMillis);
        }

        public void release() {
            released = true;
            handler.removeCallbacksAndMessages(null);
            playing = false;
            clockStart = -1;
            fullscreenListener = null;
            stateListener = null;
            playlistListener = null;
        }

        public void setFullscreen(final boolean value) {
            if (fullscreen == value) {
                return;
            }
            fullscreen = value;
            handler.post(new Runnable() {
                public void run() {
                    if (fullscreenListener != null) fullscreenListener.onFullscreen(value);
                }
            });
        }

        public void seekToMillis(int millis) {
            positionMs = Math.max(0, Math.min(millis, DURATION_MS));
            if (playing) {
                clockStart = SystemClock.uptimeMillis();
                handler.removeCallbacks(endTask);
                handler.postDelayed(endTask, DURATION_MS - positionMs);
            }
        }

        public void setOnFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        public void setPlaylistEventListener(PlaylistEventListener listener) {
            playlistListener = listener;
        }

        /**
         * Does nothing here, whereas the real player switches its controls to the given style.
         */
        public void setPlayerStyle(PlayerStyle style) {
        }

        public void play() {
            if (released || playing || ids.isEmpty()) {
                return;
            }
            playing = true;
            clockStart = SystemClock.uptimeMillis();
            handler.postDelayed(endTask, DURATION_MS - positionMs);
        }

        /**
         * Ignored here, whereas the real player uses these flags to decide how it handles
         * fullscreen.
         */
        public void setFullscreenControlFlags(int flags) {
        }

        /**
         * Ignored here, whereas the real player shows or hides its fullscreen button.
         */
        public void setShowFullscreenButton(boolean show) {
        }

        public void pause() {
            positionMs = getCurrentTimeMillis();
            clockStart = -1;
            playing = false;
            handler.removeCallbacks(endTask);
        }

        public boolean isPlaying() {
            return playing;
        }

        public int getCurrentTimeMillis() {
            long pos = positionMs;
            if (clockStart >= 0) {
                pos += SystemClock.uptimeMillis() - clockStart;
            }
            return (int) Math.min(pos, DURATION_MS);
        }
    }
}
