/*
 * Callbacks PlayerUiController implements and registers with its info bar and control bar, for
 * user actions and playback-state queries.
 */
package com.nornevan.jadooplus.player.UIController;

public interface PlayerUiListener {
	public void onPlayerEvent(int event, Object... data);
	public int getPosition();
	public int getDuration();
	public void onCastClicked();
	public void onCastDeviceLaunching();
	public void onBackPressed();
	public void onMinimizeRequested();
	public void onFavoriteClicked();
	public int  getFavoriteStatus();
}
