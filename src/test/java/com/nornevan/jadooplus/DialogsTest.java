/*
 * Robolectric tests in a 1280x720 dp landscape configuration for the channel and group
 * subscription dialogs, report pings, the Flix info dialog, debug-info upload and casting.
 * Subscription tests seed the server's subscription map for the family account through
 * familySubscriptions. They keep the returned map to change or check the server's state directly,
 * and resetServer empties it and brings the debug area back up after each test. Helpers compose:
 * openMyNornevan signs in and opens a section, tapTile taps a grid tile, and flixInfo opens a
 * film's info dialog from the Flix tab.
 */
package com.nornevan.jadooplus;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornevan.jadooplus.cast.CastControllerDialog;
import com.nornevan.jadooplus.cast.CastManager;
import com.nornevan.jadooplus.database2.MovieTimeDatabase;
import com.nornevan.jadooplus.dialog2.LoadingDialog2;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.login.LoginDialog;
import com.nornevan.jadooplus.player.channels.MovieTimeEntry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Subscriptions, the group pop-up, the Flix info dialog, report pings, debug upload and Chromecast. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class DialogsTest extends AppTest {
	/**
	 * The account whose subscriptions the tests seed and reset.
	 */
	static final String FAMILY = "family@example.com";

	/** The family account starts each test with the given subscriptions and ends it with none. */
	private Map<String, Integer> familySubscriptions(Object... idAndState) {
		// Reads the arguments as id, state pairs: ("c1", 1, "c2", 2) gives {c1=1, c2=2}. An odd
		// count makes the last index run past the end.
		Map<String, Integer> mine = new HashMap<>();
		for (int i = 0; i < idAndState.length; i += 2) {
			mine.put((String) idAndState[i], (Integer) idAndState[i + 1]);
		}
		// Changes to the map are made under its lock, so the server sees whole updates.
		synchronized (server.subscriptions) {
			server.subscriptions.put(FAMILY, mine);
		}
		// The returned map is the one the server uses, so a later put or a containsKey check acts
		// on server state.
		return mine;
	}

	@After
	public void resetServer() {
		// A new empty map replaces the one a test held, so the next test starts with no
		// subscriptions.
		synchronized (server.subscriptions) {
			server.subscriptions.put(FAMILY, new HashMap<String, Integer>());
		}
		// Brings the debug area back up even when the debug test failed before it could do so.
		server.downAreas.remove("debug");
	}

	/** Signs in as the family account and opens a MyNornevan section (through the disclaimer). */
	private void openMyNornevan(String section, String firstTile) {
		LoginDialog login = loginScreen();
		typeAndLogin(login, FAMILY, "letmein");
		assertTrue(waitUntil(() -> !login.isShowing()));
		Screen.settle(activity(), 10);
		touch(activity().findViewById(R.id.myjadoo_tab));
		// The disclaimer has to be accepted before the MyNornevan sections show.
		tap("Yes");
		tap(section);
		assertTrue(shows(firstTile));
	}

	/** Taps the tile with the given name in the item grid. */
	private void tapTile(String name) {
		GridView grid = (GridView) activity().findViewById(R.id.gridView);
		// Waits until the grid has no pending layout, so its children are the tiles on screen.
		assertTrue(waitUntil(() -> !grid.isLayoutRequested()));
		View tile = null;
		// Searches only the tiles laid out on screen. If two match, the last one is taken.
		for (int i = 0; i < grid.getChildCount(); i++) {
			TextView label = (TextView) grid.getChildAt(i).findViewById(R.id.tier2ItemLabel);
			tile = label.getText().toString().equals(name) ? grid.getChildAt(i) : tile;
		}
		touch(tile);
	}

	/** Picks a category in the first-tier list (the app otherwise restores the last one picked). */
	private void pickCategory(String name) {
		assertTrue(name, shows(name));
		touch(Screen.find(activity(), name));
	}

	/** Waits for a shown text and taps it. */
	private boolean shows(String text) {
		// Only waits, and reports whether the text appeared in time.
		return waitUntil(() -> Screen.find(activity(), text) != null);
	}

	@Test
	public void channelDialogsFollowTheSubscriptionStateAndChangeItOnTheServer() {
		// c1 starts with state 1 and c2 with state 2, while c3 is absent. Each state leads to a
		// different dialog below.
		Map<String, Integer> mine = familySubscriptions("c1", 1, "c2", 2);
		openMyNornevan("Subscribe Channels", "Hobby Channel");
		tapTile("Hobby Channel");
		assertTrue(shows("Do you want to play or unsubscribe Hobby Channel?"));
		tap("Unsubscribe");
		assertTrue(shows("You have successfully unsubscribed from Hobby Channel"));
		// The entry is gone from the server's own map once unsubscribing succeeds.
		assertFalse(mine.containsKey("c1"));
		tap("Ok");
		// The unsubscribed channel's tile leaves the grid after the success dialog closes.
		assertTrue(waitUntil(() -> Screen.find(activity(), "Hobby Channel") == null));
		tapTile("Craft Channel");
		tap("Yes");
		assertTrue(shows("You have successfully subscribed to Craft Channel"));
		// Subscribing to an absent channel stores state 1 for it on the server.
		assertEquals(Integer.valueOf(1), mine.get("c3"));
		tap("Ok");
		tapTile("Craft Channel");
		// Right after subscribing, the dialog offers only unsubscribing, unlike c1's
		// play-or-unsubscribe question at the start.
		assertTrue(shows("Do you want to unsubscribe to Craft Channel?"));
		tap("Yes");
		assertTrue(shows("You have successfully unsubscribed from Craft Channel"));
		assertFalse(mine.containsKey("c3"));
		tap("Ok");
		tapTile("Garden Channel");
		assertTrue(shows("Do you want to play Garden Channel?"));
		tap("Play");
		// Playing c2, which has state 2, requests that channel's link.
		assertTrue(waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/link/c2/"))));
	}

	@Test
	public void aRefusedSubscriptionShowsTheFailureText() {
		Map<String, Integer> mine = familySubscriptions();
		openMyNornevan("Subscribe Channels", "Craft Channel");
		// Seeded only after the grid has loaded, so the app still offers Subscribe while the
		// server refuses it.
		mine.put("c3", 1);
		tapTile("Craft Channel");
		assertTrue(shows("Do you want to subscribe to Craft Channel?"));
		tap("Yes");
		// The trailing newline makes the match end where the refusal text ends.
		assertTrue(waitUntil(() -> Screen.describe(activity()).contains("You cannot subscribe Craft Channel\n")));
	}

	@Test
	public void groupPopupSubscribesPublicGroupsAndAsksTheOwnerOfPrivateOnes() {
		Map<String, Integer> mine = familySubscriptions();
		openMyNornevan("Subscribe Groups", "Neighbours");
		tapTile("Neighbours");
		// A public group's popup lists its channel, and its member count goes from 1 to 2 once
		// subscribed.
		assertTrue(shows("Garden Channel"));
		assertTrue(shows("Members: 1"));
		tap("Subscribe");
		assertTrue(shows("You've successfully Subscribed to g1"));
		assertEquals(Integer.valueOf(1), mine.get("g1"));
		tap("Ok");
		assertTrue(shows("Members: 2"));
		tap("Cancel");
		tapTile("Book Club");
		// A private group's popup hides the channel list, and subscribing stores state 2 as a
		// pending request.
		assertTrue(shows("Members only"));
		assertNull(Screen.find(activity(), "Garden Channel"));
		tap("Subscribe");
		assertTrue(shows("This is a private group. Your request to subscribe g2 is sent to owner for approval."));
		assertEquals(Integer.valueOf(2), mine.get("g2"));
		tap("Ok");
		tap("Cancel");
		tapTile("Book Club");
		// Reopening a group with a pending request shows that notice and no Subscribe button.
		assertTrue(shows("Your request is already sent to the owner for approval."));
		assertNull(Screen.find(activity(), "Subscribe"));
	}

	@Test
	public void aFailedGroupCallClosesTheProgressAndAnExpiredSessionClosesThePopup() {
		Map<String, Integer> mine = familySubscriptions();
		openMyNornevan("Subscribe Groups", "Neighbours");
		// Seeded after the grid has loaded, so the app offers Subscribe and the server refuses it.
		mine.put("g1", 1);
		tapTile("Neighbours");
		tap("Subscribe");
		assertTrue(shows("0x29010:Unable to Subscribe to g1.Please try again"));
		// The failure path also has to close the progress dialog.
		assertFalse(LoadingDialog2.getInstance(activity()).isShowing());
		tap("Ok");
		Dialog popup = Screen.topDialog();
		// The next call is answered as expired, which has to close the group popup and the
		// progress dialog.
		server.expireNext = true;
		tap("Subscribe");
		assertTrue(waitUntil(() -> !popup.isShowing()));
		assertFalse(LoadingDialog2.getInstance(activity()).isShowing());
	}

	@Test
	public void reportPingsReachTheReportServerFromTheInitData() {
		LoginDialog login = loginScreen();
		typeAndLogin(login, "viewer@example.com", "wrong");
		// A refused sign-in sends a report ping whose path includes LoginPage.
		assertTrue(waitUntil(() -> server.pings.stream().anyMatch(p -> p.startsWith("/app_v1.0.0.php/report/0x24010/LoginPage/"))));
	}

	/** Signs in, opens Nornevan Flix and the info dialog of a film. */
	private Dialog openFlixInfo(String film, String detail) {
		signIn();
		Screen.settle(activity(), 10);
		return flixInfo(film, detail);
	}

	/** Opens Nornevan Flix and the info dialog of a film. */
	private Dialog flixInfo(String film, String detail) {
		touch(activity().findViewById(R.id.flix_tab));
		tap("Movies");
		pickCategory("Drama");
		assertTrue(shows(film));
		tapTile(film);
		assertTrue(shows(detail));
		// Returns the dialog that is on top once the film's detail text shows, which is the info
		// dialog.
		return Screen.topDialog();
	}

	@Test
	public void flixInfoDialogShowsDetailsAndSongsStepsThroughFilmsAndWatches() {
		Dialog info = openFlixInfo("River Town", "1hr 30min");
		assertTrue(shows("A. Khan, R. Mehta"));
		LinearLayout songs = (LinearLayout) info.findViewById(R.id.songs_layout);
		assertTrue(waitUntil(() -> songs.getChildCount() == 3));
		assertEquals(View.GONE, info.findViewById(R.id.resumeMovieBtn).getVisibility());
		// On the first film, no resume point hides Resume and the previous arrow is invisible.
		assertEquals(View.INVISIBLE, info.findViewById(R.id.prev_arrow).getVisibility());
		touch(info.findViewById(R.id.next_arrow));
		assertTrue(shows("S. Rao"));
		assertTrue(shows("Songs Playlist Not Available!"));
		// A fling from x 100 to x 600 steps back to the previous film.
		swipe(info.findViewById(R.id.flix_info), 100, 600);
		assertTrue(shows("A. Khan, R. Mehta"));
		touch(info.findViewById(R.id.watchMovieBtn));
		assertFalse(info.isShowing());
		// Watching closes the dialog and requests the link of m1, the first film.
		assertTrue(waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/link/m1/"))));
	}

	@Test
	public void resumeShowsOnlyForAFilmWithAResumePointAndASongTapPlaysTheSong() {
		// Stores a 90000 resume time for m2 before sign-in, so Resume shows only for that film.
		new MovieTimeDatabase(RuntimeEnvironment.getApplication()).saveMovieTime(new MovieTimeEntry("m2", 90000));
		Dialog info = openFlixInfo("Long Road", "S. Rao");
		assertEquals(View.VISIBLE, info.findViewById(R.id.resumeMovieBtn).getVisibility());
		swipe(info.findViewById(R.id.flix_info), 100, 600);
		assertTrue(shows("A. Khan, R. Mehta"));
		assertEquals(View.GONE, info.findViewById(R.id.resumeMovieBtn).getVisibility());
		LinearLayout songs = (LinearLayout) info.findViewById(R.id.songs_layout);
		assertTrue(waitUntil(() -> songs.getChildCount() == 3));
		// Taps the first child of the second song row. The song then plays in a YouTube player
		// fragment instead of the dialog.
		touch(((ViewGroup) songs.getChildAt(1)).getChildAt(0));
		assertFalse(info.isShowing());
		assertTrue(waitUntil(() -> activity().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.google.android.youtube.player.YouTubePlayerSupportFragment)));
	}

	@Test
	public void debugInfoIsEnabledOnTheInfoTabAndSentToTheDebugServerAfterAnOfflineAndAFailedTry() {
		LoginDialog login = loginScreen();
		// Enabling the developer option causes an init ending in /check_server, which has to
		// finish before signing in.
		typeAndLogin(login, "EnableDeveloperOption", "");
		assertTrue(waitUntil(() -> server.requests.stream().anyMatch(r -> r.endsWith("/check_server"))));
		Screen.settle(activity(), 5);
		signIn();
		Screen.settle(activity(), 10);
		touch(activity().findViewById(R.id.info_tab));
		assertTrue(shows("Enable Debug Info"));
		// The first press only enables debug info. Leaving the tab and coming back shows the send
		// button.
		touch(activity().findViewById(R.id.debugInfoButton));
		tap("Close");
		touch(activity().findViewById(R.id.live_tab));
		assertTrue(shows("Sports"));
		touch(activity().findViewById(R.id.info_tab));
		int uploads = server.debugUploads.size();
		assertTrue(shows("Send Debug Info"));
		// The shared networkAvailable flag is forced off and restored in finally, so later tests
		// are not left offline.
		NetworkReceiver.networkAvailable = false;
		try {
			touch(activity().findViewById(R.id.debugInfoButton));
			assertTrue(shows("Unable to connect. Please check your network connection."));
			tap("OK");
		} finally {
			NetworkReceiver.networkAvailable = true;
		}
		// The offline attempt must not leave the loading view shown.
		assertFalse(activity().findViewById(R.id.loadingContainer).isShown());
		server.downAreas.add("debug");
		touch(activity().findViewById(R.id.debugInfoButton));
		assertTrue(shows("Unable to send debug information."));
		tap("Close");
		// A failed upload adds nothing to the server's upload list, and a successful one adds
		// exactly one.
		assertEquals(uploads, server.debugUploads.size());
		server.downAreas.remove("debug");
		assertTrue(shows("Send Debug Info"));
		touch(activity().findViewById(R.id.debugInfoButton));
		assertTrue(shows("Debug information was sent successfully."));
		assertEquals(uploads + 1, server.debugUploads.size());
		tap("Close");
		// After a successful send, the debug button is hidden.
		assertFalse(activity().findViewById(R.id.debugInfoButton).isShown());
	}

	@Test
	public void castListsTheDeviceConnectsPlaysAndIsControlledFromTheRouteButton() {
		signIn();
		Screen.settle(activity(), 10);
		ListView devices = (ListView) activity().findViewById(R.id.devicelistview);
		// Waits until the device list holds exactly one Cast device before the route button is
		// used.
		assertTrue(waitUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1));
		assertEquals("Living Room TV (Chromecast)", devices.getAdapter().getItem(0));
		touch(activity().findViewById(R.id.media_route_button));
		CastManager cast = CastManager.getInstance(activity());
		assertTrue(waitUntil(cast::isConnected));
		touch(activity().findViewById(R.id.live_tab));
		pickCategory("News");
		assertTrue(shows("World News"));
		tapTile("World News");
		// The player state reads 2 after a tile plays, 3 after the play/pause tap, and 2 again
		// after a second tap.
		assertTrue(waitUntil(() -> cast.getPlayerState() == 2));
		touch(activity().findViewById(R.id.media_route_button));
		assertTrue(waitUntil(() -> Screen.topDialog() instanceof CastControllerDialog));
		Dialog controller = Screen.topDialog();
		// The play/pause control is the first child of the row that holds the Stop button.
		View playPause = ((ViewGroup) Screen.find(activity(), "Stop").getParent()).getChildAt(0);
		touch(playPause);
		assertTrue(waitUntil(() -> cast.getPlayerState() == 3));
		touch(playPause);
		assertTrue(waitUntil(() -> cast.getPlayerState() == 2));
		tap("Stop");
		// Stop clears the media status and leaves player state 1 while the device stays connected.
		assertTrue(waitUntil(() -> cast.getMediaStatus() == null && cast.getPlayerState() == 1));
		tap("Close");
		assertFalse(controller.isShowing());
		touch(activity().findViewById(R.id.media_route_button));
		tap("Stop casting");
		assertTrue(waitUntil(() -> !cast.isConnected()));
		touch(activity().findViewById(R.id.media_route_button));
		// After casting has stopped, the route button reconnects, and tapping another tile plays
		// it on the device.
		tapTile("Business Hour");
		assertTrue(waitUntil(() -> cast.isConnected() && cast.getPlayerState() == 2));
	}

	@Test
	public void resumingAFilmWhileCastingStartsTheDeviceAtTheResumePoint() {
		// A 30000 resume point, so the device has to start at or past it.
		new MovieTimeDatabase(RuntimeEnvironment.getApplication()).saveMovieTime(new MovieTimeEntry("m2", 30000));
		signIn();
		Screen.settle(activity(), 10);
		ListView devices = (ListView) activity().findViewById(R.id.devicelistview);
		assertTrue(waitUntil(() -> devices.getAdapter() != null && devices.getAdapter().getCount() == 1));
		touch(activity().findViewById(R.id.media_route_button));
		CastManager cast = CastManager.getInstance(activity());
		assertTrue(waitUntil(cast::isConnected));
		Dialog info = flixInfo("Long Road", "S. Rao");
		touch(info.findViewById(R.id.resumeMovieBtn));
		assertTrue(waitUntil(() -> cast.getPlayerState() == 2 && cast.getPosition() >= 30000));
		// While casting, the film plays only on the device and the local player container stays
		// hidden.
		assertFalse(activity().findViewById(R.id.playerFragmentContainer).isShown());
	}

	/** A horizontal fling across the view, from x1 to x2. */
	private void swipe(View view, float x1, float x2) {
		// Sends down, move and up 20 ms apart straight to the view at y 200. The move goes through
		// the midpoint: (100 + 600) / 2 = 350.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x1, 200, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, (x1 + x2) / 2, 200, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, x2, 200, 0));
	}
}
