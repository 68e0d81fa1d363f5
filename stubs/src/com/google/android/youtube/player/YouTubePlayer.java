// Stand-in for the YouTube Android Player API's YouTubePlayer interface, with its nested types.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
    void release();
    void loadVideos(List videoIds, int startIndex, int timeMillis);
    void setFullscreen(boolean fullscreen);
    void seekToMillis(int millis);
    void setOnFullscreenListener(OnFullscreenListener listener);
    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
    void setPlaylistEventListener(PlaylistEventListener listener);
    void setPlayerStyle(PlayerStyle style);
    void play();
    void setFullscreenControlFlags(int flags);
    void setShowFullscreenButton(boolean show);
    void pause();
    boolean isPlaying();
    int getCurrentTimeMillis();

    // Stand-in for YouTubePlayer.ErrorReason.
    enum ErrorReason {
        AUTOPLAY_DISABLED,
        EMPTY_PLAYLIST,
        INTERNAL_ERROR,
        NETWORK_ERROR,
        NOT_PLAYABLE,
        PLAYER_VIEW_TOO_SMALL,
        UNAUTHORIZED_OVERLAY,
        UNEXPECTED_SERVICE_DISCONNECTION,
        UNKNOWN,
        USER_DECLINED_HIGH_BANDWIDTH,
        USER_DECLINED_RESTRICTED_CONTENT
    }

    // Stand-in for YouTubePlayer.OnFullscreenListener.
    interface OnFullscreenListener {
        void onFullscreen(boolean fullscreen);
    }

    // Stand-in for YouTubePlayer.OnInitializedListener.
    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);
        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    // Stand-in for YouTubePlayer.PlayerStateChangeListener.
    interface PlayerStateChangeListener {
        void onLoading();
        void onLoaded(String videoId);
        void onAdStarted();
        void onVideoStarted();
        void onVideoEnded();
        void onError(ErrorReason reason);
    }

    // Stand-in for YouTubePlayer.PlayerStyle.
    enum PlayerStyle {
        DEFAULT,
        /**
         * The real enum also has a MINIMAL style, which this one lacks.
         */
        CHROMELESS
    }

    // Stand-in for YouTubePlayer.PlaylistEventListener.
    interface PlaylistEventListener {
        void onPrevious();
        void onNext();
        void onPlaylistEnded();
    }

    // Stand-in for YouTubePlayer.Provider.
    interface Provider {
    }
}
