/*
 * Handles GroupPopupDialog's subscribe/unsubscribe button. When the network is flagged available,
 * it shows the loading dialog, cancels and replaces the dialog's request controller, and sends the
 * subscription request with owner as the callback. Without a network it shows the
 * connection-failed dialog.
 */
package com.nornevan.jadooplus.dialog2;

import android.view.View;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.tier.model.BaseItem;

class SubscribeClickListener implements View.OnClickListener {

	final GroupPopupDialog dialog;
	final GroupPopupDialog owner;
	final BaseItem group;

	SubscribeClickListener(GroupPopupDialog theDialog, GroupPopupDialog owner2, BaseItem baseItem) {
		this.dialog = theDialog;
		this.owner = owner2;
		this.group = baseItem;
	}

	@Override
	public void onClick(View view) {
		if(NetworkReceiver.networkAvailable) {
			LoadingDialog2.getInstance(dialog.context).show();
				
			// Drops a pending channel-list or earlier subscription request under the same tag
			// before starting the new one.
			if(dialog.requestHandler != null) {
				dialog.requestHandler.cancel(owner.toString());
				dialog.requestHandler = null;
			}
			
			dialog.requestHandler = new RequestController();
			dialog.requestHandler.request(PlaybackState.activity, DeviceUtils.buildUrl(PlaybackState.currentSubtitle + group.getTitle() + "/" + dialog.subscribeLabel.toLowerCase(), -1, null, null, DeviceUtils.getUuid(), null), 10, 0, owner, owner.toString(), RequestFlags.DOWNLOAD_FROM_SERVER | RequestFlags.SAVE_TO_CACHE, new Object[]{null});
		}
		else {
        	AppDialog dialog = AppDialog.getInstance(this.dialog.context);
			dialog.showWithButton(this.dialog.context.getResources().getString(R.string.connection_failed_message), "Ok");
		}

	}

}
