/*
 * Receives a method name plus any untyped result parameters.
 */
package com.nornevan.jadooplus.b.listener;

public interface ResultListener
{
	public abstract void onResult(String method, Object... params);
}
