/*
 * "Yes" button of the unsubscribe confirmation: it sends the unsubscribe request for the group
 * selected in tier1Fragment, shows the loader and dismisses the dialog. Tier2Presenter.onEvent
 * handles "onSubscriptionSuccess" and "onSubscriptionFailure", clearing subscribeRequest again.
 */
package com.nornevan.jadooplus.tier2;

import android.view.View;

import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

class UnsubscribeConfirmClickListener implements View.OnClickListener {
    final UnsubscribeClickListener clickListener;
    final AppDialog dialog;

    // Constructor
    UnsubscribeConfirmClickListener(UnsubscribeClickListener p, AppDialog dlg) {
        clickListener = p;
        dialog = dlg;
    }

    // Function that sends the unsubscribe request for the selected group
    @Override
    public void onClick(View v) {
        // subscribeRequest is shared with page loading, so any pending request is cancelled before
        // it is replaced.
        if (clickListener.presenter.subscribeRequest != null) {
            clickListener.presenter.subscribeRequest.cancel(clickListener.presenter.toString());
            clickListener.presenter.subscribeRequest = null;
        }
        clickListener.presenter.subscribeRequest = new RequestController();
        // The URL is PlaybackState.currentSubtitle, then the selected group name, then
        // "/unsubscribe"; for example, a base "s/" and group "g" give "s/g/unsubscribe". The
        // request tag is the presenter's toString(), the same tag the presenter cancels with.
        clickListener.presenter.subscribeRequest.request(PlaybackState.activity, DeviceUtils.buildUrl(PlaybackState.currentSubtitle
                + clickListener.presenter.tier1Fragment.getSelectedName() + "/unsubscribe", -1, null, null, DeviceUtils.getUuid(), null), 10, 0, clickListener.requestListener, clickListener.requestListener.toString(), RequestFlags.NOTIFY_LISTENER | RequestFlags.CHECK_SESSION, new Object[]{null});
        LoadingIndicator.getInstance(PlaybackState.activity).show();
        dialog.dismiss();
    }
}
