/*
 * Receives one error message string through its only method.
 */
package com.nornevan.jadooplus.b.listener;

public interface ErrorListener
{
	public abstract void onError(String errorMessage);
}
