/*
 * Receives a progress state name plus any untyped parameters.
 */
package com.nornevan.jadooplus.b.listener;

public interface ProgressListener
{
	public abstract void onProgress(String state, Object... params);
}
