package com.nornevan.jadooplus.player.core.youtube;

import com.nornevan.jadooplus.NornevanTVActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread and hands work to the UI thread; context must be a NornevanTVActivity.
 */
class YoutubeTimerTask extends TimerTask {

    final YoutubeFragment fragment;

    YoutubeTimerTask(YoutubeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ((NornevanTVActivity) fragment.context).runOnUiThread(new FragmentToggleRunnable(this));
    }


}
