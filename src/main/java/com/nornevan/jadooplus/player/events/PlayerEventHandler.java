/*
 * Callback taking an integer event code and a variable list of arguments.
 */
package com.nornevan.jadooplus.player.events;

public interface PlayerEventHandler
{
	void handleEvent(int code, Object... args);
}
