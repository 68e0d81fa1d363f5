/*
 * Immutable type and Ref pair read from one playlist Entry element; only this package can create
 * one.
 */
package com.nornevan.jadooplus.player.playlist.dag;

public class DagEntry
{
	public final String type;
	public final String ref;

	DagEntry(String type, String ref)
	{
		this.type = type;
		this.ref = ref;
	}
	
	public String getType()
	{
		return type;
	}
	
	public String getRef()
	{
		return ref;
	}
}
