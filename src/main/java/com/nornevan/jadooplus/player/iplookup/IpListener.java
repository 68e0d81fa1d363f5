/*
 * IpLookup calls this with "onSuccess" or "onFailure" and the request's parameters.
 */
package com.nornevan.jadooplus.player.iplookup;

public interface IpListener
{
	public void onIpEvent(String event,Object... params);
}
