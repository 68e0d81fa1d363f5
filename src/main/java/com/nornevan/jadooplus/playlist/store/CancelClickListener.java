/*
 * Cancel button for the non-M3U update prompt: it dismisses PlaylistStore's dialog and sends
 * cancelClicked to the store's current callback, if one is set.
 */
package com.nornevan.jadooplus.playlist.store;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    public void onClick(View v) {
        PlaylistStore.dialog.dismiss();

        if (PlaylistStore.callback != null)
            PlaylistStore.callback.onMessage("cancelClicked");
    }
}
