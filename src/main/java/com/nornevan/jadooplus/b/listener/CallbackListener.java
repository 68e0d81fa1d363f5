/*
 * Single callback taking an event name and untyped values; the parsers report through it.
 */
package com.nornevan.jadooplus.b.listener;

public interface CallbackListener
{
	public abstract void onCallback(String event, Object... eventData);
}
