/*
 * Handles the replies to PlaybackController.requestSubscription. Success hands off to
 * onSubscriptionChanged. A subscription failure or a general failure hides the loading indicator
 * and shows the action, the item link and the connection-failed text. A restored session is passed
 * to the activity, and the pending request is cancelled and dropped. Any other key is ignored.
 */
package com.nornevan.jadooplus.dialog2;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.i.callback.EventCallback;

class SubscriptionCallback implements EventCallback {

    final PlaybackController controller;

    SubscriptionCallback(PlaybackController playbackController) {
        controller = playbackController;
    }

    @Override
    public void onEvent(String key, Object... args) {
        if (key.equalsIgnoreCase("onSubscriptionSuccess")) {
            controller.onSubscriptionChanged();
        } else if (key.equalsIgnoreCase("onSubscriptionFailure") ||
                key.equalsIgnoreCase("onFailure")) {
            final AppDialog dialog = AppDialog.getInstance(PlaybackState.activity);

            LoadingIndicator.getInstance(PlaybackState.activity).hide();

            // Example: with pendingAction "subscribe", the text is "You cannot subscribe ", the
            // link, a newline and then the connection-failed string.
            dialog.showWithButton("You cannot " + PlaybackState.pendingAction + " "
                    + controller.currentItem.getLink() + "\n"
                    + controller.context.getResources().getString(R.string.connection_failed_message), "Ok");

            dialog.thirdButton.setOnClickListener(new ErrorDismissListener(this, dialog));
        } else if (key.equalsIgnoreCase("onSessionRestored")) {
            if (controller.eventListener != null)
                controller.eventListener.onRequest(key, args);

            if (controller.finishListener != null) {
                controller.finishListener.cancel(controller.toString());
                controller.finishListener = null;
            }
        }
    }
}
