/*
 * Handles OK on the download-error dialog: it closes the dialog and clears busy, so the user can
 * pick a search item again.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

class DownloadErrorClickListener implements View.OnClickListener {

	final DownloadResponseHandler parent;

	DownloadErrorClickListener(DownloadResponseHandler parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View view) {
		parent.fragment.dialog.dismiss();
		parent.fragment.busy = false;
	}
}
