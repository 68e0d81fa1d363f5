/*
 * Routes the fragment's numbered events into its ExoCorePlayer: 148 and 149 run handlePause and
 * handleResume before forwarding the same code, 91 is only logged, 158 is forwarded, 110 is
 * forwarded only while the player is active, and any other code goes to the callback with its
 * parameters unchanged.
 */
package com.nornevan.jadooplus.player.core.exoplayer;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.player.core.exoplayer.listener.ExoPlayerEventSink;

class PlayerEventListener implements ExoPlayerEventSink {

    final ExoCorePlayer player;

    PlayerEventListener(ExoCorePlayer player) {
        this.player = player;
    }

    @Override
    public void onEvent(int state, Object... params) {
        switch (state) {
            case 148:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + " : PlayerFragment Paused.");
                // handlePause may call pause, which sends 107 first, so an unpaused player's
                // callback sees 107 and then 148.
                player.handlePause();
                if(player.callback != null) {
                    player.callback.onPlayerEvent(148);
                }
                break;
            case 149:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + " : PlayerFragment Resumed");
                player.handleResume();
                if(player.callback != null) {
                    player.callback.onPlayerEvent(149);
                }
                break;
            case 91:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + " : Player Ready");
                break;
            case 158:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + " : Player Prepared");
                if(player.callback != null) {
                    player.callback.onPlayerEvent(158);
                }
                break;
            case 110:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + " : Back Pressed");
                // Once the fragment is released or only initialised, isActive is false and the
                // back press is not reported.
                if(player.isActive()) {
                    player.callback.onPlayerEvent(110);
                }
                break;
            default:
                if(Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) Logger.log("ExoCorePlayer2", state + "");
                if(player.callback != null) {
                    // Codes such as 90 and 155 from the fragment pass through here with their
                    // message parameters.
                    player.callback.onPlayerEvent(state, params);
                }
        }
    }
}
