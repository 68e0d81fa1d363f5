/*
 * Events that the info bar items send to InfoBarController, plus a query for the current playback
 * position.
 */
package com.nornevan.jadooplus.player.UIController.infobar;

public interface InfoBarCallback {
    public void onBackPressed();
    public void onMinimizePressed();
    public void onCastRequested();
    public void onRouterSelected();
    public void onChromeCastLaunched();
    public int getCurrentPosition();
}
