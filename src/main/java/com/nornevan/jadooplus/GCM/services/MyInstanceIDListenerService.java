package com.nornevan.jadooplus.GCM.services;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {

	/**
	 * Called when the system determines that the tokens need to be refreshed.
	 */
	@Override
	public void onTokenRefresh() {
		// re-register
		Intent intent = new Intent(this, RegistrationIntentService.class);
		// Re-registration runs in RegistrationIntentService, which fetches the new token and
		// resubscribes to the topics.
		startService(intent);
	}
}
