package com.nornevan.jadooplus.cast;

/*
 * Event dispatcher to interact with listeners
 */
public interface CastEventListener
{
	/**
	 * className is the event name, for example "ReceiverLaunched", and receivers compare it
	 * ignoring case.
	 */
	void onCastEvent(String className, Object... extraParams);
}
