/*
 * Receives the results of the download started in downloadItem. On "onDownloadFinished" it
 * releases and forgets the task, then starts validation. On "onDownloadError" it shows an OK
 * dialog whose button clears busy.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.b.listener.ResultListener;

class DownloadResponseHandler implements ResultListener {

	final SearchFragment fragment;

	DownloadResponseHandler(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onResult(String status, Object... data) {
		if(status.equalsIgnoreCase("onDownloadFinished")){
			if(fragment.downloadTask != null){
				// The field is nulled so that onDestroyView does not release the same task a
				// second time.
				fragment.downloadTask.release();
				fragment.downloadTask = null;
			}
			fragment.validateFile();
		}
		else if(status.equalsIgnoreCase("onDownloadError")){
			if(fragment.dialog != null){        
				fragment.dialog.showWithButton("Unable to download selected file.", "OK");
				fragment.dialog.thirdButton.setOnClickListener(new DownloadErrorClickListener(this));
			}        
		}
	}
}
