/*
 * Receives push messages and turns topic messages into stored promotions. onMessageReceived maps
 * the payload type POPUP, RESTART or CACHECLEAR to a handler type and saves the promotion in
 * PromotionStore. It then either broadcasts messageReceived locally, when the app is visible and
 * no promotion dialog is up, or posts a system notification whose id is the promotion's store
 * index. Messages from a sender outside /topics/, or with any other type, are dropped.
 */
package com.nornevan.jadooplus.GCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;

public class PromotionalListenerService extends GcmListenerService {

	private void showNotification(Bundle bundle, int index) {

		// Tapping the notification reopens NornevanTVActivity with action messageReceived;
		// CLEAR_TOP with SINGLE_TOP brings an existing instance to the top instead of stacking a
		// new one.
		Intent appIntent = new Intent(this, NornevanTVActivity.class);
		appIntent.setAction("messageReceived");
		appIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
				Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The store index doubles as the request code, keeping each notification's PendingIntent
		// distinct; FLAG_ONE_SHOT lets it fire only once.
		PendingIntent pendingIntent =
				PendingIntent.getActivity(this, index, appIntent,
						PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int smallIconResource = R.drawable.icon;
        // From API 21 a separate small-icon resource is used.
        if(DeviceUtils.getSdkVersion()>=21){
            smallIconResource = R.drawable.iconsmall;
        }
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(smallIconResource)
				.setLargeIcon(largeIcon)
				.setContentTitle(bundle.getString("title"))
                .setContentText(bundle.getString("description"))
				.setAutoCancel(true)
				.setSound(defaultSoundUri)
				.setContentIntent(pendingIntent);


		NotificationManager notificationManager = (NotificationManager)
				this.getSystemService(Context.NOTIFICATION_SERVICE);

		// Uses the store index as the id so that PromotionStore.removePromotion can cancel this
		// notification.
		notificationManager.notify(index, notificationBuilder.build());

	}


    @Override
    public void onMessageReceived(String from, Bundle data) {

        if (from.startsWith("/topics/")) {
            PromotionMessage promotion = new PromotionMessage();
            if("POPUP".equals(data.getString("type"))) {
                promotion.type = "onMessageReceived";
            }else if("RESTART".equals(data.getString("type"))){
                promotion.type = "onRestartApp";
            }else if("CACHECLEAR".equals(data.getString("type"))){
                promotion.type = "clearCache";
            }
            if (promotion.type == null) {
                return;
            }
            promotion.description = data.getString("description");
            PromotionStore.savePromotion(this,promotion);
            // When the app is visible but a dialog is already shown, nothing is sent; the
            // promotion stays stored and is reached later through handleStoredPromotion.
            if(PromotionState.appVisible) {
                if(!PromotionState.dialogShown) {
                    Intent intent = new Intent("messageReceived");
                    android.support.v4.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
            }else{
                showNotification(data,promotion.index);
            }
        }

    }

}
