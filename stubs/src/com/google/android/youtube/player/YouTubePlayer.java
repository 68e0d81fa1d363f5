// Stand-in for the YouTube Android Player API's YouTubePlayer interface, with its nested types.
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
    /** release */
    void a();
    /** loadVideos(videoIds, startIndex, timeMillis) */
    void a(List videoIds, int startIndex, int timeMillis);
    /** setFullscreen */
    void a(boolean fullscreen);
    /** seekToMillis */
    void a(int millis);
    /** setOnFullscreenListener */
    void a(OnFullscreenListener listener);
    /** setPlayerStateChangeListener */
    void a(PlayerStateChangeListener listener);
    /** setPlaylistEventListener */
    void a(PlaylistEventListener listener);
    /** setPlayerStyle */
    void a(PlayerStyle style);
    /** play */
    void b();
    /** setFullscreenControlFlags */
    void b(int flags);
    /** setShowFullscreenButton */
    void b(boolean show);
    /** pause */
    void c();
    /** isPlaying */
    boolean d();
    /** getCurrentTimeMillis */
    int e();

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
        /** onFullscreen */
        void a(boolean fullscreen);
    }

    // Stand-in for YouTubePlayer.OnInitializedListener.
    interface OnInitializedListener {
        /** onInitializationSuccess */
        void a(Provider provider, YouTubePlayer player, boolean wasRestored);
        /** onInitializationFailure */
        void a(Provider provider, YouTubeInitializationResult result);
    }

    // Stand-in for YouTubePlayer.PlayerStateChangeListener.
    interface PlayerStateChangeListener {
        /** onLoading */
        void a();
        /** onLoaded */
        void a(String videoId);
        /** onAdStarted */
        void b();
        /** onVideoStarted */
        void c();
        /** onVideoEnded */
        void d();
        /** onError */
        void a(ErrorReason reason);
    }

    // Stand-in for YouTubePlayer.PlayerStyle.
    enum PlayerStyle {
        DEFAULT,
        CHROMELESS
    }

    // Stand-in for YouTubePlayer.PlaylistEventListener.
    interface PlaylistEventListener {
        /** onPrevious */
        void e();
        /** onNext */
        void f();
        /** onPlaylistEnded */
        void g();
    }

    // Stand-in for YouTubePlayer.Provider.
    interface Provider {
    }
}
