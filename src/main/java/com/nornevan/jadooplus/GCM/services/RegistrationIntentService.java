/*
 * Runs each start request on a background worker thread. It fetches a GCM registration token for
 * the sender id kept in the app's string resources, then subscribes that token to every fixed
 * topic. A failed token fetch or subscription is printed and ends the work for that request, with
 * no retry.
 */
package com.nornevan.jadooplus.GCM.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.nornevan.jadooplus.R;

import java.io.IOException;

public class RegistrationIntentService extends IntentService
{
	/**
	 * Each name gets the /topics/ prefix when subscribed, so a successful run makes three
	 * subscriptions.
	 */
	private static final String[] TOPICS = {"ALL_SUPPORTED_DEVICES", "PLAYSTORE_APP-D6-GLOBAL", "PLAYSTORE_APP-D6-V2.0.2.3"};
	
	public RegistrationIntentService()
	{
		super("RegIntentService");
	}

	/**
	 * Subscribe to the GCM topics defined by the TOPICS constant.
	 *
	 * @param token GCM token
	 * @throws java.io.IOException if a subscription fails
	 */
	private void subscribeToTopics(String token) throws IOException
	{
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		// The loop stops at the first topic that throws, and later topics stay unsubscribed.
		for (String topic : TOPICS)
		{
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		try
		{
			InstanceID instanceID = InstanceID.getInstance(this);
			String token = instanceID.getToken(getString(R.string.gcm_defaultSenderId), "GCM", null);

			Log.i("RegIntentService", "GCM Registration Token received");

			subscribeToTopics(token);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}
}
