/*
 * Receives the unzip outcome from validateFile through onError, which also carries success. On
 * "onSuccess" it takes the data file path from the fragment's validationTask and passes it to
 * submitItem. On "onFailure" it hides the indicator and shows an OK dialog whose button clears
 * busy.
 */
package com.nornevan.jadooplus.b.search;

import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.b.listener.ErrorListener;

class ValidationResponseHandler implements ErrorListener {

	final SearchFragment fragment;

	ValidationResponseHandler(SearchFragment parent) {
		fragment = parent;
	}

	@Override
	public void onError(String error) {     
		if(error.equalsIgnoreCase("onSuccess")){
			// The indicator is left showing, because submitItem shows it again and
			// AddItemResponseHandler later hides it.
			String path = fragment.validationTask.getDataFilePath();
			fragment.submitItem(path);
		}
		else if(error.equalsIgnoreCase("onFailure")){
			LoadingIndicator.getInstance(fragment.context).hide();
			if(fragment.dialog != null){
				fragment.dialog.showWithButton("Failure, unable to validate file to add.", "OK");
				fragment.dialog.thirdButton.setOnClickListener(new ValidationErrorClickListener(this));
			}
		}
	}
}
