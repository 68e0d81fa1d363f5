/*
 * Receives player events as an integer code plus optional arguments.
 */
package com.nornevan.jadooplus.player.events;

public interface PlayerEventSink
{
	void onPlayerEvent(int code, Object... args);
}
