/*
 * Runs HttpFetcher.request for the first URL on a background thread and hands the outcome to
 * fetcher.callback on the UI thread. A failure stores a code and a localized message on the
 * fetcher and returns null, which deliverResult reports as onFailure. A success is reported as
 * onHttpRespnse with the result's first two elements. Cancellation marks the fetcher active, which
 * suppresses any later delivery.
 */
package com.nornevan.jadooplus.download;

import android.os.AsyncTask;

import com.nornevan.jadooplus.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

class RequestTask extends AsyncTask<String, Void, Object[]> {
		final HttpFetcher fetcher;
		RequestTask(HttpFetcher fetcher){
			this.fetcher = fetcher;
		}
		
		protected void deliverResult(Object[] result) {
			
			// Once onCancelled has set active, neither a result nor a failure is reported, so a
			// cancelled request reports nothing.
			if(isCancelled() || fetcher.active) return;
				
			// The pending timeout is cleared first so that TimeoutTask cannot report a second,
			// failing result after this one.
			if(fetcher.timeoutHandler != null){
				fetcher.timeoutHandler.removeCallbacks(fetcher.timeoutRunnable);
			}
			fetcher.timeoutHandler = null;
			if (result != null) {
				if (fetcher.callback != null) {
					fetcher.callback
							.onResult("onHttpRespnse", result[0], result[1]);
				}
			} else {
				if (fetcher.callback != null) {
					fetcher.callback.onResult("onFailure",
							fetcher.responseCode, fetcher.responseMessage);
				}
			}
		}
		
		protected Object[] fetchData(String... urls) {
			Object[] result;
			try {
				// Download the data.
				result = fetcher.request(new String[]{urls[0]});
			} catch (MalformedURLException e) {
				fetcher.responseCode = -1;
				fetcher.responseMessage = (String) fetcher.context.getResources().getText(R.string.error_message_mal_formed_url);
				return null;
			} catch (FileNotFoundException e) {
				fetcher.responseCode = -1;
				fetcher.responseMessage = (String) fetcher.context.getResources().getText(R.string.error_message_file_not_found);
				return null;
			} catch (SocketTimeoutException e) {
				// Timeouts get -2 so callers can tell them apart from the other failures, which
				// all get -1.
				fetcher.responseCode = -2;
				fetcher.responseMessage = "Timeout: "
						+ fetcher.context.getResources().getText(
								R.string.error_message_socket_timeout);
				return null;
			} catch (IOException e) {
				fetcher.responseCode = -1;
				fetcher.responseMessage = (String) fetcher.context.getResources().getText(R.string.error_message_io_exception);
				return null;
			} catch (Exception e) {
				fetcher.responseCode = -1;
				fetcher.responseMessage = (String) fetcher.context.getResources().getText(R.string.server_error_message);
				return null;
			}
			return result;
		}

		@Override
		protected Object[] doInBackground(String... params) {
			return fetchData(params);
		}
		@Override
		protected void onCancelled() {
			if(fetcher.timeoutHandler != null){
				fetcher.timeoutHandler.removeCallbacks(fetcher.timeoutRunnable);
			}
			fetcher.timeoutHandler = null;
			fetcher.onPrepare();
			fetcher.active = true;
		}
		@Override
		protected void onPostExecute(Object[] result) {
			deliverResult(result);
		}
		
	}
