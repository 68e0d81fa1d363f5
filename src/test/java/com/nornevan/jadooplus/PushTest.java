/*
 * Checks how the app reacts to GCM messages and system events: topic registration at start, POPUP,
 * RESTART and CACHECLEAR messages in front and in the background, messages with no type, loss and
 * return of the network, and the storage-permission answer. push() builds the Bundle a topic
 * message carries and delivers it to PromotionalListenerService, and answer() waits for a dialog's
 * text and then presses its button. Several tests push before signing in to check that dialogs
 * wait until the user is signed in and the tier has loaded.
 */
package com.nornevan.jadooplus;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.iid.InstanceID;
import com.nornevan.jadooplus.GCM.PromotionalListenerService;
import com.nornevan.jadooplus.GCM.services.RegistrationIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push promotions, clear cache, restart, the connectivity dialogs and the storage-permission result. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTest {
	/**
	 * The application gives the services, broadcasts and notifications the tests check.
	 */
	private final Application application = RuntimeEnvironment.getApplication();

	/** Hands a topic message to the app's listener service, as the GCM client does. */
	private void push(String type, String description) {
		Bundle data = new Bundle();
		// The type is left out when null, which the untyped-message test uses.
		if (type != null) {
			data.putString("type", type);
		}
		data.putString("title", "News");
		data.putString("description", description);
		// Delivers to the topic all supported devices subscribe to.
		GcmListenerService.deliver(application, PromotionalListenerService.class, "/topics/ALL_SUPPORTED_DEVICES", data);
	}

	private boolean shows(String text) {
		return Screen.find(activity(), text) != null;
	}

	/** Waits for the dialog with the message and presses its button. */
	private void answer(String message, String button) {
		// The message doubles as the failure text, naming the dialog that never appeared.
		assertTrue(message, waitUntil(() -> shows(message)));
		touch(Screen.find(activity(), button));
	}

	/** Sets every network of the device to the state and sends the connectivity broadcast. */
	private void network(NetworkInfo.State state) {
		ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network is set, so the app sees the device as fully offline or online.
		for (NetworkInfo info : connectivity.getAllNetworkInfo()) {
			shadowOf(info).setConnectionStatus(state);
		}
		// The broadcast makes the app's receivers read the new state.
		application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	@Test
	public void startRegistersForATokenAndSubscribesToTheThreeTopics() throws Exception {
		// Starting the app queued the registration service; it is run by hand on the next line.
		Intent started = shadowOf(application).getNextStartedService();
		assertEquals(RegistrationIntentService.class.getName(), started.getComponent().getClassName());
		// Runs the intent service's work at once on this thread.
		Robolectric.buildIntentService(RegistrationIntentService.class, started).create().handleIntent();
		// Asks for the token again for the same sender, to build the expected subscription
		// strings.
		String token = InstanceID.getInstance(application).getToken(application.getString(R.string.gcm_defaultSenderId), "GCM", null);
		// Three topics, in this order: all devices, the app's global topic and the topic for its
		// version.
		assertEquals(Arrays.asList(token + " /topics/ALL_SUPPORTED_DEVICES", token + " /topics/PLAYSTORE_APP-D6-GLOBAL",
				token + " /topics/PLAYSTORE_APP-D6-V2.0.2.3"), GcmPubSub.getInstance(application).getSubscriptions());
	}

	@Test
	public void aPopupInFrontShowsItsDescriptionAndOkRemovesIt() {
		signIn();
		push("POPUP", "New channels added");
		answer("New channels added", "Ok");
		assertTrue(waitUntil(() -> !shows("New channels added")));
		// Pausing and resuming must not bring back a dismissed pop-up.
		app.pause().resume();
		assertFalse(Screen.settle(activity(), 3).contains("New channels added"));
	}

	@Test
	public void aPromotionWaitsForSignInAndThenShows() {
		loginScreen();
		push("POPUP", "Welcome offer");
		// Nothing shows while the login screen is up.
		assertFalse(Screen.settle(activity(), 2).contains("Welcome offer"));
		signIn();
		assertTrue(waitUntil(() -> shows("Welcome offer")));
	}

	@Test
	public void restartOkPingsTheServerAndRestartsTheApp() {
		signIn();
		push("RESTART", "Please restart");
		answer("Please restart", "Ok");
		// The pings are the failure message, to show what was sent instead.
		assertTrue(server.pings.toString(), waitUntil(() -> server.pings.stream().anyMatch(p -> p.contains("/restart/"))));
		assertTrue(activity().isFinishing());
		// The relaunch intent is taken from the application, which records activities started from
		// it.
		assertEquals(NornevanTVActivity.class.getName(), shadowOf(application).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStoredCacheClearShowsOnceTheTierLoadsAndOkReloadsIt() {
		loginScreen();
		push("CACHECLEAR", "Clearing cache");
		signIn();
		// The stored message waits for the tier, so both must show.
		assertTrue(waitUntil(() -> shows("Clearing cache") && shows("Late Bulletin")));
		// Counts the requests so far, so only the reload sent by OK is checked.
		int before = server.requests.size();
		answer("Clearing cache", "Ok");
		assertTrue(waitUntil(() -> server.requests.stream().skip(before).anyMatch(r -> r.contains("/page/live/"))));
		assertTrue(waitUntil(() -> shows("Late Bulletin")));
	}

	@Test
	public void inTheBackgroundItIsNotifiedKeptAtMostTenAndShownWhenTheNotificationOpensTheApp() {
		signIn();
		app.pause();
		// Eleven messages are pushed while the app is in the background.
		for (int i = 1; i <= 11; i++) {
			push("POPUP", "Message " + i);
		}
		List<Notification> shown = shadowOf((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
		// Only ten notifications are kept.
		assertEquals(10, shown.size());
		// Opening the first kept notification shows Message 2, so Message 1 was the one dropped.
		app.newIntent(shadowOf(shown.get(0).contentIntent).getSavedIntent()).resume();
		answer("Message 2", "Ok");
		// After OK the next stored message shows.
		assertTrue(waitUntil(() -> shows("Message 3")));
	}

	@Test
	public void aMessageWithNoTypeShowsNothingAndTheNextPromotionStillShows() {
		signIn();
		push(null, "Untyped");
		// A message with no type shows nothing.
		assertFalse(Screen.settle(activity(), 2).contains("Untyped"));
		push("POPUP", "Next offer");
		// An untyped message does not block the next promotion.
		assertTrue(waitUntil(() -> shows("Next offer")));
	}

	@Test
	public void connectivityDialogsShowOnlyOnceSignedIn() {
		loginScreen();
		network(NetworkInfo.State.DISCONNECTED);
		// Network loss while the login screen is up shows no dialog.
		assertFalse(Screen.settle(activity(), 2).contains(application.getString(R.string.connection_lost_message)));
		network(NetworkInfo.State.CONNECTED);
		signIn();
		assertTrue(waitUntil(() -> shows("Late Bulletin")));
		network(NetworkInfo.State.DISCONNECTED);
		// Once signed in and the tier has loaded, losing the network shows the lost dialog.
		assertTrue(waitUntil(() -> shows(application.getString(R.string.connection_lost_message))));
		network(NetworkInfo.State.CONNECTED);
		// The return of the network shows its own dialog, closed with OK.
		answer(application.getString(R.string.connection_restored_message), "OK");
		assertTrue(waitUntil(() -> !shows(application.getString(R.string.connection_restored_message))));
	}

	/** Taps the list item that shows the text, as a user does. */
	private void tapItem(String text) {
		assertTrue(text, waitUntil(() -> shows(text)));
		touch(Screen.find(activity(), text));
	}

	/** Taps the search result, which asks for the storage permission, and answers the request as the user chose. */
	private void addAndAnswerPermission(int result) {
		tapItem("world-radio-playlists");
		// The app asks for storage with request code 200; the result is given back with that same
		// code.
		assertEquals(200, shadowOf(activity()).getLastRequestedPermission().requestCode);
		activity().onRequestPermissionsResult(200, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {result});
	}

	@Test
	public void storagePermissionDeniedExplainsAndGrantedAsksAgainToAdd() {
		signIn();
		openTabWhenLoaded(R.id.emedia_tab);
		assertTrue(waitUntil(() -> shows("Search")));
		touch(Screen.find(activity(), "Search"));
		// A denial shows the explanation that follows.
		addAndAnswerPermission(PackageManager.PERMISSION_DENIED);
		answer("StreamPlus needs Write permission to store downloaded data. To change permissions in the future allow app permission "
				+ "from Settings -> Apps -> StreamPlus -> Permissions.", "OK");
		addAndAnswerPermission(PackageManager.PERMISSION_GRANTED);
		// Granting asks again whether to add the chosen item.
		assertTrue(waitUntil(() -> shows("Do you want to add current selected item?")));
	}
}
