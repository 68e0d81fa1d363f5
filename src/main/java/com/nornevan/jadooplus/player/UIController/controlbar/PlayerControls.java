package com.nornevan.jadooplus.player.UIController.controlbar;

/**
  * PlayerControls is an interface providing a pipeline for communication
  * between the player and control panel elements.
 */
public interface PlayerControls {
    /**
     * Requests the current position from the player.
     * @return position reported by the player
     */
    public int getPosition();

    /**
     * Sends a command back to the player.
     * @param command code for the requested command
     * @param args variable length list of arguments
     */
    public void sendCommand(int command, Object... args);

    /**
     * Requests total duration in milliseconds from the player.
     * @return Total duration in milliseconds
     */
    public int getDuration();

    /**
     * Requests the screen y of the info bar's bottom edge.
     * @return y in pixels, 0 when unknown
     */
    public int getFavoriteStatus();
}
