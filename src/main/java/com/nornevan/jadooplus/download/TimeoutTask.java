/*
 * Runs when a request takes too long: it cancels the fetcher, then reports onFailure to
 * fetcher.callback with code -2 and a timeout message.
 */
package com.nornevan.jadooplus.download;

import com.nornevan.jadooplus.R;

class TimeoutTask implements Runnable{

		
	final HttpFetcher fetcher;
	TimeoutTask(HttpFetcher fetcher){
		this.fetcher = fetcher;
	}
	@Override
	public void run() {
		
		fetcher.cancel();
		if (fetcher.callback != null) {
			fetcher.callback.onResult("onFailure", -2,
					"Timeout: "
							+ fetcher.context.getResources().getText(
									R.string.server_error_message));
		}
		
	}
	
}
