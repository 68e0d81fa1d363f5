/*
 * Gets a ChannelLoader result: the loaded group's title on success, or a failure.
 */
package com.nornevan.jadooplus.player.channels;

public interface ChannelListener {
    void onSuccess(String key);
    void onFailure();
}
