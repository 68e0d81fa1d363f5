package com.nornevan.jadooplus.player.events;

public interface PlayerEventSink
{
	void dispatchEvent(int code, Object... args);
}
