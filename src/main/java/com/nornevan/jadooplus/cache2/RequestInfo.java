/*
 * Plain holder for a request's name, path, token and cacheable flag, all set by the constructor.
 */
package com.nornevan.jadooplus.cache2;

public class RequestInfo 
{

	public String name=null;
	public String path=null;
	public String token=null;
	public boolean cacheable=false;
	
	public RequestInfo(String name, String path, String token, boolean cacheable)
	{
		this.name=name;
		this.path=path;
		this.token=token;
		this.cacheable=cacheable;
	}

}
