/*
 * Receives an event name plus any number of untyped parameters.
 */
package com.nornevan.jadooplus.b.listener;

public interface EventListener
{
	public abstract void onEvent(String event, Object... params);
}
