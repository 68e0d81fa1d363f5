/*
 * A callback that takes any number of untyped result values from its caller.
 */
package com.nornevan.jadooplus.network.volley;

public interface ResponseCallback {
	public abstract void onResult(Object... params);
}
