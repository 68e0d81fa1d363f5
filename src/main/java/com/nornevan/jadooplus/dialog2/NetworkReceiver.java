/*
 * Watches connectivity broadcasts, records the result in the static networkAvailable flag that
 * PlaybackController reads, and reports loss and recovery through a ConnectionDialog created on
 * first use. A loss sets pendingError, leaves the player if it is active and shows the lost
 * message; the next broadcast with the network up shows the restored message and clears
 * pendingError. Messages are shown only after setShowDialogs(true). isNetworkConnected reads
 * context, so broadcasts are expected only before dismissDialog clears it.
 */
package com.nornevan.jadooplus.dialog2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.LinearLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Static so other classes can read the last result without holding a receiver; it starts true,
     * so playback is allowed before the first broadcast arrives.
     */
    public static boolean networkAvailable = true;
    Context context;
    private ConnectionDialog dialog = null;
    /**
     * Set on each loss and cleared only when a message is handled while the network is up, so the
     * restored message appears only after a loss.
     */
    private boolean pendingError = false;
    /**
     * While false, showMessage still creates the dialog and updates pendingError but shows
     * nothing, so a recovery that arrives while dialogs are off clears the pending error without
     * ever being displayed.
     */
    private boolean showDialogs = false;

    public NetworkReceiver(NornevanTVActivity activity) {
        super();
        context = activity;
    }

    /**
     * Builds LinearLayout params of size w by h with the four margins in pixels; ConnectionDialog
     * uses it for its message and its button.
     */
    final LinearLayout.LayoutParams createLayoutParams(int w, int h, int left, int top,
                                          int right, int bottom) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /**
     * Nothing happens unless pendingError is set. Trace: a loss sets networkAvailable false and
     * pendingError true, shows the lost text and leaves pendingError set; the following broadcast
     * with the network up shows the restored text and, since networkAvailable is now true, clears
     * pendingError, so later restored broadcasts are silent.
     */
    private void showMessage(String message) {
        if (pendingError) {
            if (dialog == null)
                dialog = new ConnectionDialog(this);

            if (showDialogs) {
                // A dialog that is already visible is hidden first; showMessageWithButton then
                // rebuilds its content and shows it again with the new text.
                if (dialog.isShowing())
                    dialog.hide();
                dialog.showMessageWithButton(message, "OK");
            }

            if (networkAvailable)
                pendingError = false;
        }
    }

    /**
     * Casts context to NornevanTVActivity, the type the constructor accepts, and calls
     * onBackPressed only while its player is active.
     */
    private void goBackIfFullscreen() {
        // Leave the active screen when the connection is lost
        if (context != null)
            if (((NornevanTVActivity) context).isPlayerActive())
                ((NornevanTVActivity) context).onBackPressed();
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is in the CONNECTED
     * state; a missing service or a null array counts as disconnected.
     */
    private boolean isNetworkConnected() {
        boolean connected = false;
        ConnectivityManager manageConnection = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manageConnection != null) {
            NetworkInfo[] networkInfos = manageConnection.getAllNetworkInfo();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                        connected = true;
                        break;
                    }
                }
            }
        }
        return connected;
    }

    /**
     * Clears context as well as the dialog; goBackIfFullscreen checks context for null for this
     * reason.
     */
    public void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        context = null;
    }

    public void setShowDialogs(boolean show) {
        showDialogs = show;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // networkAvailable is updated before showMessage runs, because showMessage reads it to
        // decide whether to clear pendingError.
        if (isNetworkConnected()) {
            networkAvailable = true;
            showMessage((String) context.getResources().getText(R.string.connection_restored_message));
        } else {
            networkAvailable = false;
            // pendingError must be set before showMessage, which otherwise returns without showing
            // the lost message.
            pendingError = true;
            goBackIfFullscreen();
            showMessage((String) context.getResources().getText(R.string.connection_lost_message));
        }
    }
}
