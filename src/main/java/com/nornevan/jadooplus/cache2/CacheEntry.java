/*
 * Decides whether a cached key is stale. fetchedAt and maxAgeSeconds are compared with the current
 * epoch second, the mode checks ignore case, and a null refreshMode makes every check except
 * isExpired false.
 */
package com.nornevan.jadooplus.cache2;

public class CacheEntry 
{
	 public String key, source, label, refreshMode;
	 public long maxAgeSeconds, fetchedAt;
	 
	 public boolean isAutoExpired()
	 {
		 return refreshMode != null && isAutoMode() && (fetchedAt +maxAgeSeconds)<(System.currentTimeMillis()/1000);
	 }
	 
	 /**
	  * True only for an expired entry whose mode is auto or manual; any other mode never needs a
	  * refresh.
	  */
	 public boolean needsRefresh()
	 {
		 return refreshMode != null && ((isAutoMode()&&isExpired()) || (isManualMode()&&isExpired()));
	 }
	 
	 public boolean isAutoMode()
	 {
		 return refreshMode != null && refreshMode.equalsIgnoreCase("auto");
	 }
	 
	 public boolean isManualMode()
	 {
		 return refreshMode != null && refreshMode.equalsIgnoreCase("manual");
	 }
	 
	 /**
	  * Strict comparison: with fetchedAt 1000 and maxAgeSeconds 300 the entry is still fresh at
	  * second 1300 and expired from second 1301.
	  */
	 public boolean isExpired()
	 {
		 return (fetchedAt +maxAgeSeconds)<(System.currentTimeMillis()/1000);
	 }
}
