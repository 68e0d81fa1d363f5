package com.nornevan.jadooplus.player.UIController.controlbar;

/**
 * Runs on the UI thread and shows progress, in seconds, as the elapsed time text.
 */
class ProgressUpdater implements Runnable {
    final PlaybackBar owner;
    final int progress;

    ProgressUpdater(PlaybackBar owner, int progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        if (owner.currentTimeText != null) {
            owner.currentTimeText.setText(PlaybackBar.formatTime(progress));
        }
        owner.lastProgress = progress;
    }
}
