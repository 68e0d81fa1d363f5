/*
 * Coordinates push-delivered promotions while the activity runs. start records the activity and
 * creates a PromotionReceiver wired back to this handler, then starts the registration service if
 * Google Play services are available. When the receiver or handleStoredPromotion reports a
 * promotion type, onAction picks a dialog for the oldest stored promotion. The Ok listeners remove
 * that promotion from PromotionStore, and three of the four then chain to the next one.
 * registerReceiver must follow start, since it registers the receiver start creates; stop
 * unregisters it, closes the dialog and clears the shared instance and activity.
 */
package com.nornevan.jadooplus.GCM;

import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.common.GoogleApiAvailability;
import com.nornevan.jadooplus.GCM.services.RegistrationIntentService;
import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.ActionListener;
import com.nornevan.jadooplus.listeners.MessageListener;
import com.nornevan.jadooplus.login.LoginDialog;
import com.nornevan.jadooplus.login.OauthStorage;

public class PromotionHandler implements ActionListener{

    /**
     * Static so the Ok listeners can reach it as PromotionHandler.activity; start sets it and stop
     * clears it.
     */
    static NornevanTVActivity activity = null;
    /**
     * Last dialog shown; the Ok listeners dismiss it through this field.
     */
    PromotionDialog dialog = null;
    private static  PromotionHandler instance = null;
    private PromotionReceiver receiver = null;
    /**
     * Receives the clearCache and onRestartApp messages from the Ok listeners; setListener casts,
     * so a non-MessageListener argument throws ClassCastException.
     */
    MessageListener listener = null;



    /**
     * Lazily creates the shared handler; stop sets the instance back to null, so the next call
     * builds a new one.
     */
    public static PromotionHandler getInstance(){
        if(instance==null){
            instance = new PromotionHandler();
        }
        return(instance);
    }

    /**
     * Each show method reads the oldest stored promotion and does nothing when the store is empty;
     * the Ok listener is set after the show call because that call installs a plain dismiss
     * listener.
     */
    private void showMessageDialog(){
        PromotionMessage promotion = PromotionStore.getPromotion(activity);
        if(promotion!=null) {
            dialog = PromotionDialog.getInstance(activity);
            dialog.showSingleButton(promotion.description, "Ok");
            PromotionState.dialogShown = true;
            dialog.okButton.setOnClickListener(new MessageOkListener(this,promotion));
        }
    }

    private void showRestartDialog(){
        PromotionMessage promotion = PromotionStore.getPromotion(activity);
        if(promotion!=null) {
            dialog = PromotionDialog.getInstance(activity);
            dialog.showTwoButtons(promotion.description, "Ok", "Cancel");
            // Only the positive button gets a handler here; Cancel keeps its default dismiss
            // listener, and dialogShown is left unchanged.
            dialog.positiveButton.setOnClickListener(new TwoButtonOkListener(this, promotion));
        }
    }

    private void showRestartOkDialog(){
        PromotionMessage promotion = PromotionStore.getPromotion(activity);
        if(promotion!=null) {
            dialog = PromotionDialog.getInstance(activity);
            dialog.showSingleButton(promotion.description, "Ok");
            PromotionState.dialogShown = true;
            dialog.okButton.setOnClickListener(new RestartOkListener(this, promotion));
        }
    }

    private void showCacheClearDialog(){
        PromotionMessage promotion = PromotionStore.getPromotion(activity);
        if(promotion!=null) {
            dialog = PromotionDialog.getInstance(activity);
            dialog.showSingleButton(promotion.description, "Ok");
            PromotionState.dialogShown = true;
            dialog.okButton.setOnClickListener(new CacheClearOkListener(this,promotion));
        }
    }

   /**
    * Returns false for any Play services status other than success (0); for errors the user can
    * resolve, the library's error dialog is shown with request code 9000.
    */
   private boolean checkPlayServices() {
    boolean result = true;
    GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
    int resultCode = googleAPI.isGooglePlayServicesAvailable(activity);
    if (resultCode != 0) {
        if (googleAPI.isUserResolvableError(resultCode))
            googleAPI.getErrorDialog(activity,
                            resultCode, 9000).show();
        result = false;
    }
    return result;
}


    /**
     * Must run before registerReceiver or onAction so that activity and receiver are set; without
     * Play services the receiver is still created and only the registration service is not
     * started.
     */
    public void start(NornevanTVActivity activity){
        PromotionHandler.activity = activity;
        receiver = new PromotionReceiver();
        receiver.setListener(this);
        if(checkPlayServices()) {
            Intent intent = new Intent(activity, RegistrationIntentService.class);
            activity.startService(intent);
        }
    }

    public void setListener(Object listener){
        this.listener = (MessageListener)listener;
    }


    @Override
    public void onAction(String type){
        // No dialog appears while the player is active, or unless both an OAuth secret and token
        // are stored and the login dialog is hidden; a null activity passes the first check.
        if(activity == null || !activity.isPlayerActive()) {
            if (OauthStorage.getOauthSecret(PlaybackState.activity) != null && OauthStorage.getOauthToken(PlaybackState.activity) != null && !LoginDialog.getInstance(PlaybackState.activity).isShowing()) {
                // clearCache, onMessageReceived and onRestartApp are the types
                // PromotionalListenerService stores; they are compared ignoring case, and an
                // unmatched type shows nothing.
                if (type.equalsIgnoreCase("onNewContentReceived")) {
                    showRestartDialog();
                } else if (type.equalsIgnoreCase("onMessageReceived")) {
                    showMessageDialog();
                } else if (type.equalsIgnoreCase("onRestartApp")) {
                    showRestartOkDialog();
                } else if (type.equalsIgnoreCase("clearCache")) {
                    showCacheClearDialog();
                }
            }
        }

    }
    
    /**
     * Listens only for the local messageReceived broadcast that PromotionalListenerService sends
     * while the app is visible.
     */
    public void registerReceiver(){
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).registerReceiver(receiver,new IntentFilter("messageReceived"));
    }

    public void unregisterReceiver(){
        android.support.v4.content.LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
    }
    
    /**
     * Replays the oldest stored promotion through onAction, so the same player and login checks
     * apply; nothing happens when the store is empty.
     */
    public void handleStoredPromotion(){
        PromotionMessage promotion = PromotionStore.getPromotion(activity);
        if(promotion!=null){
               onAction(promotion.type);
        }
    }
    public void stop(){
        // Unregistering comes first because it needs activity for LocalBroadcastManager, and
        // activity is nulled below.
        unregisterReceiver();
        if(dialog!=null){
            dialog.dismiss();
            dialog.dismissInstance();
            dialog=null;
        }
        PromotionState.dialogShown = false;
        instance = null;
        activity = null;
        if(receiver!=null) {
            // Clearing the receiver's listener keeps a late broadcast from reaching this stopped
            // handler.
            receiver.clearListener();
            receiver = null;
        }

    }
    
    /**
     * Closes the dialog but, unlike stop, keeps the shared dialog instance.
     */
    public void dismissDialog(){
        if(dialog!=null) {
            dialog.dismiss();
        }
    }


}
