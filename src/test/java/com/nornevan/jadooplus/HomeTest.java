package com.nornevan.jadooplus;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home jobs: tab bar, tier screens, favorites, info, blocking pop-up, search, playlists. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HomeTest extends AppTest {
	/** What the Android player was handed to play. */
	final List<DataSource> played = new ArrayList<>();

	/** Each test starts the way a fresh start does: on the first tab, with the server's log of requests empty. */
	@Before
	public void freshStart() {
		com.nornevan.jadooplus.dialog2.PlaybackState.selectedIndex = -1;
		server.requests.clear();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
	}

	@Test
	public void theTabBarComesFromTheServerATabOpensItsTiersAndAnItemPlays() {
		signIn();
		openNews();
		assertTrue(requested("/items/news/3/"));
		assertTrue("the live tab's number is its channel list type", requested("/channels/1/"));
		openTab(R.id.vod_tab);
		shown("Kids");
		openNews();
		tap("World News");
		assertTrue(waitUntil(() -> played.contains(DataSource.toDataSource("https://applb.example/media/n1.m3u8"))));
	}

	/** On the TV screen each tab shows its label, a touch there opens its screen, and the remote's right key goes from tab to tab. */
	@Test
	public void everyTabShowsItsLabelAndOpensByATouchOrTheRemote() {
		signIn();
		openTab(R.id.live_tab);
		String[][] tabs = {{"Nornevan Flix", "River Town"}, {"On Demand", "Kids"}, {"MyNornevan", "Subscribe Groups"}, {"Favorites", "No content available."},
				{"Info", "viewer@example.com"}, {"eMedia", "Add by URL"}, {"Nornevan Live", "News"}};
		for (String[] tab : tabs) {
			tap(tab[0]);
			if (tab[0].equals("MyNornevan")) {
				tap("Yes"); // its disclaimer
			}
			shown(tab[1]);
		}
		app.windowFocusChanged(true); // the device hands the window its focus back once the login window has closed
		int[] ids = {R.id.live_tab, R.id.flix_tab, R.id.vod_tab, R.id.myjadoo_tab, R.id.fav_tab, R.id.info_tab, R.id.emedia_tab};
		View tab = activity().findViewById(ids[0]);
		press(tab, KeyEvent.KEYCODE_DPAD_RIGHT); // the remote's first key leaves touch mode
		assertTrue(tab.requestFocus()); // from the selected tab
		for (int i = 1; i < ids.length; i++) {
			press(tab, KeyEvent.KEYCODE_DPAD_RIGHT);
			tab = activity().findViewById(ids[i]);
			assertTrue(tab.isFocused());
		}
		press(tab, KeyEvent.KEYCODE_DPAD_CENTER);
		shown("Add by URL");
	}

	@Test
	public void aFailedTabBarLoadOffersRetry() {
		server.downAreas.add("0");
		try {
			signIn();
			shown("Retry");
		} finally {
			server.downAreas.remove("0");
		}
		tap("Retry");
		openNews();
	}

	@Test
	public void anExpiredSessionOnTheTabBarAsksToSignInAgain() {
		LoginDialog login = loginScreen();
		server.expireNext = true;
		typeAndLogin(login, "viewer@example.com", "secret1");
		assertTrue(waitUntil(() -> !server.expireNext && login.isShowing()));
		typeAndLogin(login, "viewer@example.com", "secret1");
		openNews();
	}

	@Test
	public void theTwoTierScreenRemembersTheTopCategory() {
		signIn();
		openNews();
		touch(activity().findViewById(R.id.topCatButton));
		tapIn(R.id.top_catagory_list, "Sports");
		shown("Football Night");
		openTab(R.id.vod_tab);
		shown("Kids");
		openTab(R.id.live_tab);
		shown("Football Night");
	}

	@Test
	public void theThreeTierScreenOpensASectionAndMyNornevanItsSubscriptions() {
		signIn();
		openTab(R.id.flix_tab);
		shown("River Town");
		shown("Music");
		tap("Music");
		shown("Summer Song");
		openTab(R.id.myjadoo_tab);
		shown("Yes");
		tap("Yes");
		shown("Subscribe Groups");
		tap("Subscribe Groups");
		shown("Neighbours");
	}

	@Test
	public void aTierPageThatFailsToLoadSaysSo() {
		signIn();
		server.downAreas.add("page");
		try {
			openTab(R.id.myjadoo_tab);
			tap("Yes");
			assertTrue(waitUntil(() -> Screen.describe(activity()).contains("0x23010:")));
		} finally {
			server.downAreas.remove("page");
		}
	}

	@Test
	public void aFavoriteAddedInATierShowsOnTheFavoritesTabUntilRemoved() {
		signIn();
		openNews();
		bookmark("World News");
		openTab(R.id.fav_tab);
		shown("World News");
		bookmark("World News");
		assertTrue(waitUntil(() -> Screen.find(activity(), "World News") == null));
	}

	@Test
	public void theInfoTabShowsTheDetailsOfAFreshInit() {
		signIn();
		openTab(R.id.info_tab);
		shown("US");
		shown("viewer@example.com");
		assertTrue(requested("applb.vendor.example/app_v1.0.0.php/init/initialize_app/"));
	}

	@Test
	public void aTabTakenOffTheAirShowsItsPopUpAndNoContent() {
		server.offAirTabs.add("flix");
		try {
			signIn();
			openTab(R.id.flix_tab);
			shown("This section is off the air for now.");
		} finally {
			server.offAirTabs.remove("flix");
		}
		assertEquals(View.VISIBLE, activity().findViewById(R.id.no_content_msg).getVisibility());
	}

	@Test
	public void whileTypingSearchSuggestsItsResultsShowAsATierAndClosingRestoresTheTier() {
		signIn();
		openNews();
		((EditText) activity().findViewById(R.id.search_popup_box_inputfield)).setText("new");
		tapIn(R.id.search_list, "World News");
		assertTrue(requested("/search/suggest/live/q=new/"));
		shown("Search - Nornevan Live");
		Screen.settle(activity(), 5); // the results are in before the close (a close while they load races the app's tier)
		touch(activity().findViewById(R.id.search_popup_box_topbar_close));
		assertTrue(waitUntil(() -> Screen.find(activity(), "Search - Nornevan Live") == null));
		shown("Late Bulletin");
		NetworkReceiver.networkAvailable = false;
		try {
			((EditText) activity().findViewById(R.id.search_popup_box_inputfield)).setText("news");
			touch(activity().findViewById(R.id.searchIcon));
			shown("Unable to connect. Please check your network connection.");
		} finally {
			NetworkReceiver.networkAvailable = true;
		}
	}

	/** A search closed before its results arrive is cancelled: its late answer must not fill the tab's cache. */
	@Test
	public void aSearchClosedBeforeItsResultsArriveLeavesTheTabsTierAsItWas() {
		signIn();
		openNews();
		((EditText) activity().findViewById(R.id.search_popup_box_inputfield)).setText("World News");
		touch(activity().findViewById(R.id.searchIcon));
		touch(activity().findViewById(R.id.search_popup_box_topbar_close));
		Screen.settle(activity(), 5);
		openTab(R.id.vod_tab);
		shown("Kids");
		openTab(R.id.live_tab);
		shown("Late Bulletin");
		assertFalse(requested("/search/list/"));
	}

	@Test
	public void youtubeAndDailymotionPlaylistsShowInTheTiers() {
		signIn();
		openTab(R.id.vod_tab);
		shown("Clips");
		tap("Clips");
		shown("Clip Three");
		tap("Travel");
		shown("Old Bazaar");
		assertTrue(requested("www.googleapis.com/youtube/v3/playlistItems"));
	}

	/** The viewer is subscribed to Neighbours (g1) only: its row offers Unsubscribe, Book Club's does not. */
	@Test
	public void aSubscribedGroupOffersUnsubscribeAndYesEndsTheSubscription() {
		signIn();
		openTab(R.id.myjadoo_tab);
		tap("Yes");
		tap("My Groups");
		tapIn(R.id.t1FragmentContainer, "Neighbours");
		View unsubscribe = activity().findViewById(R.id.unsub_btn);
		assertTrue(waitUntil(() -> unsubscribe.getVisibility() == View.VISIBLE));
		touch(unsubscribe);
		shown("Do you want to unsubscribe this group?");
		tap("Yes");
		shown(activity().getString(R.string.grp_unsub_success_msg));
		assertFalse(server.subscriptions.get("viewer@example.com").containsKey("g1"));
		tap("Ok");
		assertTrue(waitUntil(() -> findIn(activity().findViewById(R.id.t1FragmentContainer), "Neighbours") == null));
		assertEquals(View.GONE, unsubscribe.getVisibility());
		server.subscriptions.get("viewer@example.com").put("g1", 1);
	}

	@Test
	public void longYoutubeAndDailymotionPlaylistsLoadTheNextPageAtTheEnd() {
		signIn();
		openTab(R.id.vod_tab);
		tap("Long Lists");
		tap("Long Clips");
		scrollsToTheEnd("Long Clip ", "&pageToken=100&");
		tapIn(R.id.t1FragmentContainer, "Long Trips");
		scrollsToTheEnd("Long Trip ", "&page=3&");
		tap("Shows");
		shown("Kids");
	}

	/**
	 * A playlist shows its first two pages of 50 while the loader reads the last page ahead (asked for with the
	 * given part); scrolled to the end, the list shows that page too.
	 */
	void scrollsToTheEnd(String title, String lastPage) {
		shown(title + "1");
		View row = Screen.find(activity(), title + "1");
		while (!(row.getParent() instanceof android.widget.AbsListView)) {
			row = (View) row.getParent();
		}
		android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
		assertTrue(waitUntil(() -> list.getAdapter().getCount() == 100 && server.queries.stream().anyMatch(q -> q.contains(lastPage))));
		Screen.settle(activity(), 5);
		assertEquals(100, list.getAdapter().getCount());
		list.setSelection(99);
		assertTrue(waitUntil(() -> list.getAdapter().getCount() == 120));
		list.setSelection(119);
		shown(title + "120");
	}

	/** Opens a tab of the home tab bar once it has loaded. */
	boolean tabsLoaded;

	void openTab(int tab) {
		if (!tabsLoaded) {
			assertTrue(waitUntil(() -> requested("/app_v1.0.0.php/0/")));
			Screen.settle(activity(), 10);
			tabsLoaded = true;
		}
		touch(activity().findViewById(tab));
	}

	/** Opens the live tab's News category (the tab remembers the last one chosen). */
	void openNews() {
		openTab(R.id.live_tab);
		tapIn(R.id.t1FragmentContainer, "News");
		shown("Late Bulletin");
	}

	boolean requested(String part) {
		return server.requests.stream().anyMatch(r -> r.contains(part));
	}

	/** Waits until a view with the text shows. */
	void shown(String text) {
		assertTrue(text + " in\n" + Screen.describe(activity()) + server.requests, waitUntil(() -> Screen.find(activity(), text) != null));
	}

	/** Taps the bookmark icon of the shown item. */
	void bookmark(String text) {
		View row = Screen.find(activity(), text);
		while (row.findViewById(R.id.tier2bookmarkImage) == null) {
			row = (View) row.getParent();
		}
		touch(row.findViewById(R.id.tier2bookmarkImage));
	}

	/** Taps the row with the text in the given list. */
	void tapIn(int list, String text) {
		assertTrue(text + " in\n" + Screen.describe(activity()) + server.requests, waitUntil(() -> findIn(activity().findViewById(list), text) != null));
		touch(findIn(activity().findViewById(list), text));
	}
}
