/*
 * Receives a single message string through its only method.
 */
package com.nornevan.jadooplus.b.listener;

public interface MessageListener
{
	public abstract void onMessage(String message);
}
