/*
 * Handles OK on the validation-failure dialog: it dismisses the dialog and clears busy.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class ValidationErrorClickListener implements View.OnClickListener {

	final ValidationResponseHandler parent;

	ValidationErrorClickListener(ValidationResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.fragment.dialog.dismiss();
		parent.fragment.busy = false;
	}
}
