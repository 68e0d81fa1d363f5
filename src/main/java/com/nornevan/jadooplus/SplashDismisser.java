/*
 * Posted by showSplash for one second later. It closes the splash if login is done; otherwise it
 * flags onLoginSuccess to close it.
 */
package com.nornevan.jadooplus;

class SplashDismisser implements Runnable {
	final NornevanTVActivity activity;

	SplashDismisser(NornevanTVActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if(NornevanTVActivity.loginDone && activity.loadingDialog != null)
			activity.loadingDialog.dismiss();

		NornevanTVActivity.splashTimeElapsed = true;
	}
}
