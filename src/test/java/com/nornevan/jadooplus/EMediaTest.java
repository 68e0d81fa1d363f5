/*
 * Robolectric tests that drive the eMedia tab through its own screens: playlists are added by URL
 * or by search, categories are browsed, refreshed and removed, and items are played. Before each
 * test, the database, the playlist store and the cache of typed URLs are reset. Each test then
 * signs in, acts through addByUrl, tap and choose, and waits with see and answer. Results are
 * checked against the stub server's request log, DatabaseManager state, or the MediaPlayer that
 * playing() reads out of the player fragment. App dialogs are found among Robolectric's shown
 * dialogs by their exact message text.
 */
package com.nornevan.jadooplus;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornevan.jadooplus.cache.ThirdPartyUrlCache;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The eMedia jobs: the user's own playlists by URL, by search and download; browse, remove, play. */
@RunWith(RobolectricTestRunner.class)
public class EMediaTest extends AppTest {
	/**
	 * The XML playlist adds the category "World TV" and the em_m3u one adds "freetv", which are
	 * the names the tests choose in the grid.
	 */
	private static final String WORLD = "http://backend.example/emedia/worldtv.xml";
	private static final String FREE = "http://backend.example/emedia/freetv.em_m3u";

	/** The playlists and typed URLs kept by an earlier test of this JVM are dropped, as on a fresh install. */
	@Before
	public void freshStore() {
		// Order matters here: the manager gets this test's application before it is reset, and the
		// URL cache gets its context before loadUrls reads it again.
		DatabaseManager.initialize(RuntimeEnvironment.getApplication());
		DatabaseManager.reset();
		PlaylistStore.clear();
		ThirdPartyUrlCache.setContext(RuntimeEnvironment.getApplication());
		ThirdPartyUrlCache.loadUrls();
	}

	/** Signs in and opens the eMedia tab. */
	private void openEMedia() {
		signIn();
		openTabWhenLoaded(R.id.emedia_tab);
		// Tests start only once the eMedia screen is up, since every later step looks for its
		// buttons.
		see(() -> Screen.find(activity(), "Add by URL") != null);
	}

	/** Waits until the screen shows what the condition looks for; tells what it shows when it does not. */
	private void see(java.util.function.BooleanSupplier condition) {
		// On a timeout, the failure message is the screen's description, so a failed wait shows
		// what was on screen instead.
		assertTrue(Screen.describe(activity()), waitUntil(condition));
	}

	private boolean shows(String text) {
		return Screen.find(activity(), text) != null;
	}

	/** Waits for the app's dialog to say the message and presses its button. */
	private void answer(String message, String button) {
		// The message is looked up again after the wait, because the condition lambda cannot hand
		// back the dialog it found.
		assertTrue(message + "\n" + Screen.describe(activity()), waitUntil(() -> dialogSaying(message) != null));
		AppDialog dialog = dialogSaying(message);
		// Up to three buttons are tried, and missing or hidden ones are skipped. The first whose
		// text equals the label exactly is touched; if none matches, the error below names the
		// button.
		for (Button choice : new Button[] {dialog.firstButton, dialog.secondButton, dialog.thirdButton}) {
			if (choice != null && choice.isShown() && choice.getText().toString().equals(button)) {
				touch(choice);
				return;
			}
		}
		throw new AssertionError("no button " + button);
	}

	private static AppDialog dialogSaying(String message) {
		// Only a showing AppDialog whose message view holds exactly this text counts. The first
		// match is returned, and null means the dialog has not appeared yet.
		for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
			if (shown instanceof AppDialog && shown.isShowing()
					&& message.equals(((TextView) shown.findViewById(R.id.dialog_message)).getText().toString())) {
				return (AppDialog) shown;
			}
		}
		return null;
	}

	/** Chooses the row of the list or grid whose label shows the text. */
	private void choose(int listId, int labelId, String text) {
		// The wait covers the list appearing, becoming shown and laying out the labelled row. The
		// row index is then computed again on the settled list before the touch.
		assertTrue(text, waitUntil(() -> activity().findViewById(listId) != null && activity().findViewById(listId).isShown()
				&& row(activity().findViewById(listId), labelId, text) >= 0));
		AdapterView<?> list = activity().findViewById(listId);
		touch(list.getChildAt(row(list, labelId, text)));
	}

	private static int row(AdapterView<?> list, int labelId, String text) {
		// getChildCount covers only the child views laid out on screen, not every adapter item, so
		// a row must be visible to be found. The index is the child's position among those views,
		// and -1 means no visible row matches.
		for (int i = 0; i < list.getChildCount(); i++) {
			View label = list.getChildAt(i).findViewById(labelId);
			if (label instanceof TextView && ((TextView) label).getText().toString().equals(text)) {
				return i;
			}
		}
		return -1;
	}

	private long asked(String request) {
		// Log entries must equal the whole string, not merely contain it. For example,
		// "backend.example/emedia/worldtv/category.xml" counts each fetch of that file.
		return server.requests.stream().filter(request::equals).count();
	}

	/** Types a URL into "Add by URL" and submits it. */
	private void addByUrl(String url) {
		tap("Add by URL");
		// The form may not be up the moment the button is tapped, so this waits for the URL field
		// before typing.
		see(() -> activity().findViewById(R.id.urlTextEdit) != null);
		((EditText) activity().findViewById(R.id.urlTextEdit)).setText(url);
		touch(activity().findViewById(R.id.urlSubmittButton));
	}

	@Test
	public void browseTheCategoriesATierOneAndTierTwoAndRefreshAnExpiredCategory() {
		openEMedia();
		addByUrl(FREE);
		answer("New third party category is added in the list.", "OK");
		addByUrl(WORLD);
		answer("New third party category is added in the list.", "OK");
		// The playlist's refresh type is auto with no delay: a second later the category counts as expired.
		see(() -> DatabaseManager.getRefreshInfo("World TV", WORLD).isAutoExpired());
		choose(R.id.gridView, R.id.itemLabel, "World TV");
		see(() -> shows("Radio") && shows("Documentaries") && shows("Jazz Radio"));
		tap("Documentaries");
		see(() -> shows("Deep Sea") && !shows("Jazz Radio"));
		tap("Back");
		// "Radio" going away means the grid of categories is back.
		see(() -> !shows("Radio"));
		// The category's own file set the refresh type to manual: an expired category now asks first.
		see(() -> DatabaseManager.getRefreshInfo("World TV", WORLD).isManualMode() && DatabaseManager.getRefreshInfo("World TV", WORLD).needsRefresh());
		choose(R.id.gridView, R.id.itemLabel, "World TV");
		answer("Do you want to refresh this category?", "Yes");
		see(() -> shows("Radio") && shows("Jazz Radio"));
		// Two fetches are expected: one when the category first opened, and one for the refresh
		// answered Yes.
		assertEquals(2, asked("backend.example/emedia/worldtv/category.xml"));
		tap("Back");
		choose(R.id.gridView, R.id.itemLabel, "freetv");
		see(() -> shows("General") && shows("Learning") && shows("Science Hour"));
	}

	@Test
	public void aFailedLoadTellsWhyAndAFailedRefreshOffersARetryThatShowsTheCategoryAndMarksItRefreshed() {
		String news = "http://backend.example/emedia/newstv.xml";
		openEMedia();
		addByUrl(FREE);
		answer("New third party category is added in the list.", "OK");
		addByUrl(news);
		answer("New third party category is added in the list.", "OK");
		// Not yet due for a refresh: an ordinary load that fails tells why.
		server.downAreas.add("emedia");
		// The "emedia" area is down at this point, so opening the category fails and the app's
		// error dialog is answered.
		choose(R.id.gridView, R.id.itemLabel, "News TV");
		answer("A network error occurred while reading the data.", "OK");
		// The playlist asks for a manual refresh once ten seconds have passed since it was fetched.
		see(() -> DatabaseManager.getRefreshInfo("News TV", news).needsRefresh());
		choose(R.id.gridView, R.id.itemLabel, "News TV");
		answer("Do you want to refresh this category?", "Yes");
		String retry = "Action cannot be performed successfully. Please try again later.";
		// The server stays down until the retry dialog shows, so the failed refresh has surely
		// happened. It comes back up before OK, so the retry OK starts can succeed.
		see(() -> dialogSaying(retry) != null);
		server.downAreas.remove("emedia");
		answer(retry, "OK");
		see(() -> shows("Headlines") && shows("Morning News"));
		// Time is taken in whole seconds, and the wait below lets the clock pass into the next
		// one. That way the reopen happens at least a second after the category was shown.
		long shown = System.currentTimeMillis() / 1000;
		tap("Back");
		// Marked refreshed by the retry: a second on, within its delay, the category opens again without asking.
		see(() -> !shows("Headlines") && System.currentTimeMillis() / 1000 > shown);
		choose(R.id.gridView, R.id.itemLabel, "News TV");
		see(() -> shows("Headlines") && dialogSaying("Do you want to refresh this category?") == null);
	}

	@Test
	public void addByUrlSavesTheCategoryKeepsTheUrlAndAsksBeforeUpdating() {
		openEMedia();
		addByUrl(FREE);
		answer("New third party category is added in the list.", "OK");
		see(() -> shows("General") && shows("Science Hour"));
		assertTrue(DatabaseManager.hasCategory(FREE));
		addByUrl(FREE);
		// A URL already saved is not added twice; the app asks first, and Update confirms it.
		answer("Data from same url/file already exists, do you want to update?", "Update");
		answer("Existing category is updated.", "OK");
		tap("Add by URL");
		see(() -> activity().findViewById(R.id.suggestionButton) != null);
		// The suggestion list offers the URLs typed before, and choosing one puts it back into the
		// text field.
		touch(activity().findViewById(R.id.suggestionButton));
		choose(R.id.urlSuggestionList, R.id.urlLabel, FREE);
		assertEquals(FREE, ((EditText) activity().findViewById(R.id.urlTextEdit)).getText().toString());
	}

	@Test
	public void anM3uChannelWithAPlayerOptionLineShowsOnceAndPlaysItsStream() {
		openEMedia();
		addByUrl(FREE);
		answer("New third party category is added in the list.", "OK");
		tap("General");
		see(() -> shows("Public One"));
		// Lines of the screen description that end in ": Public Two" are counted. The count must
		// be one, so the channel's player-option line does not make a second row.
		assertEquals(1, Screen.describe(activity()).lines().filter(line -> line.endsWith(": Public Two")).count());
		// The played media reports a 60000 ms duration and no preparation delay, so the player can
		// reach STARTED during the wait.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap("Public Two");
		see(() -> playing() != null && shadowOf(playing()).getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals("http://backend.example/media/pub2.m3u8", shadowOf(playing()).getSourceUri().toString());
	}

	@Test
	public void anXmlPlaylistAddedAgainIsUpdatedOrLeftAsItWas() {
		openEMedia();
		addByUrl(WORLD);
		answer("New third party category is added in the list.", "OK");
		addByUrl(WORLD);
		answer("Data from same url/file already exists, do you want to update?", "Update");
		answer("Existing category is updated.", "OK");
		addByUrl(WORLD);
		answer("Data from same url/file already exists, do you want to update?", "Cancel");
		// After an add, an Update and a Cancel, the store still holds a single playlist and the
		// category keeps its name.
		assertEquals(1, PlaylistStore.getItems().size());
		assertEquals("World TV", DatabaseManager.getCategoryName(WORLD));
	}

	@Test
	public void aBadUrlAndAFileThatIsNoPlaylistAreRefused() {
		openEMedia();
		// A URL the server cannot serve is refused with the failure dialog.
		addByUrl("http://backend.example/emedia/missing.xml");
		answer("Failed to load/add, check url and xml and please try again.", "OK");
		// This file exists but is a category file, not a playlist, so it is refused the same way
		// and nothing is saved under its URL.
		addByUrl("http://backend.example/emedia/worldtv/category.xml");
		answer("Failed to load/add, check url and xml and please try again.", "OK");
		assertFalse(DatabaseManager.hasCategory("http://backend.example/emedia/worldtv/category.xml"));
	}

	@Test
	public void searchDownloadsTheChosenArchiveAndAddsItsPlaylistAfterTheStoragePermission() {
		openEMedia();
		tap("Search");
		choose(R.id.searchItemsGridView, R.id.searchItemName, "world-radio-playlists");
		// Choosing a search result asks for the storage permission before anything is downloaded.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(activity()).getLastRequestedPermission().requestedPermissions[0]);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Robolectric shows no system prompt, so the permission is granted on the shadow
		// application and the result is handed to the activity with request code 200.
		activity().onRequestPermissionsResult(200, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
		answer("Do you want to add current selected item?", "Yes");
		answer("New third party category is added in the list.", "OK");
		see(() -> shows("Radio") && shows("Jazz Radio"));
		// The archive is downloaded once, for the add answered Yes.
		assertEquals(1, asked("github.com/streamfan/world-radio-playlists/archive/master.zip"));
		tap("Search");
		choose(R.id.searchItemsGridView, R.id.searchItemName, "world-radio-playlists");
		answer("Do you want to add current selected item?", "No");
		// Search was opened twice, yet the repository search was asked for only once, and the
		// second pick answered No adds nothing.
		assertEquals(1, asked("api.github.com/search/repositories"));
	}

	@Test
	public void removeTheChosenCategoryFromTheListAndTheDatabase() {
		openEMedia();
		addByUrl(FREE);
		answer("New third party category is added in the list.", "OK");
		tap("Remove Item");
		choose(R.id.removeItemsGridView, R.id.itemLabel, "freetv");
		answer("Do you want to delete current selected item?", "Yes");
		answer("Item successfully deleted.", "OK");
		// With the only category deleted, the remove screen then reports that nothing is left to
		// delete.
		answer("No item to delete", "OK");
		assertFalse(DatabaseManager.hasCategory(FREE));
		see(() -> !shows("freetv"));
	}

	@Test
	public void aSecuredItemPlaysItsLinkWithAUrlTokenAfterTheIpLookup() {
		openEMedia();
		addByUrl(WORLD);
		answer("New third party category is added in the list.", "OK");
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		tap("Talk Radio");
		see(() -> playing() != null && shadowOf(playing()).getState() == ShadowMediaPlayer.State.STARTED);
		// The secured item's link reaches the player with a "secure" query added. The IP lookup
		// must be asked for at least once along the way.
		assertTrue(shadowOf(playing()).getSourceUri().toString().startsWith("http://backend.example/media/r3.m3u8?secure="));
		assertTrue(asked("ip-api.com/json") > 0);
	}

	/** The Android player's MediaPlayer, once the player shows. */
	private MediaPlayer playing() {
		// This stays null until a fragment tagged "videoPlayer" is added. After that, its private
		// mediaPlayer field is read by reflection, and it may still be null, which is why callers
		// also check it. A missing field becomes an AssertionError.
		Fragment player = activity().getSupportFragmentManager().findFragmentByTag("videoPlayer");
		if (player == null) {
			return null;
		}
		try {
			java.lang.reflect.Field field = player.getClass().getDeclaredField("mediaPlayer");
			field.setAccessible(true);
			return (MediaPlayer) field.get(player);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
