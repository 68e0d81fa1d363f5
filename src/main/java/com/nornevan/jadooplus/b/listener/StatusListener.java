/*
 * Receives a status message plus any untyped parameters.
 */
package com.nornevan.jadooplus.b.listener;

public interface StatusListener
{
	public abstract void onStatus(String message, Object... params);
}
