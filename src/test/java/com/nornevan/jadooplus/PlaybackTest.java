/*
 * Drives the signed-in app against the stub server to check how a chosen item becomes playback:
 * the link request, the pop-ups for failed or special answers, and which player core ends up
 * playing the stream. Tests that expect a stream to start first call hostKnows so the shadowed
 * MediaPlayer accepts that URL, then play() taps through tab, category and item, and waitUntil
 * polls a condition such as mediaPlayerIs(STARTED). The helpers find player fragments by tag and
 * read their private players through field(), so the tags and field names used here must match the
 * app's. Tests that change server flags (playerPreference, downAreas, subscriptions) put them back
 * afterwards, mostly in finally blocks, so later tests see the defaults.
 */
package com.nornevan.jadooplus;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornevan.jadooplus.dialog2.DeviceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Playback: link resolution and every player core. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {

	/** The host's media: Robolectric's MediaPlayer plays a data source it knows, here a minute long. */
	static void hostKnows(String url) {
		// MediaInfo takes a duration and a preparation delay, so this registers 60000 ms with no
		// delay for the URL; the VOD test reads that duration back as 00:01:00.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new MediaInfo(60000, 0));
	}

	/** Scrolls the grid or list that shows the text to its last row. */
	void scrollToTheEnd(String text) {
		// Starts from the view that shows the text; the loop below climbs parents so the helper
		// works however many layouts wrap each row.
		View cell = Screen.find(activity(), text);
		while (!(cell.getParent() instanceof AdapterView)) {
			cell = (View) cell.getParent();
		}
		// The loop stops at the first ancestor whose parent is an AdapterView, so that parent is
		// the grid or list itself.
		AdapterView<?> grid = (AdapterView<?>) cell.getParent();
		// Selecting the last position brings the final rows into view, so items beyond the first
		// screen, such as "Fresh Feed", can then be found and tapped.
		grid.setSelection(grid.getCount() - 1);
	}

	/** Signs in, opens a tab and chooses an item on it. */
	void play(String tab, String category, String item) {
		signIn();
		// Lets the main looper settle after sign-in so the tabs and tiers exist before they are
		// tapped.
		Screen.settle(activity(), 10);
		tap(tab);
		tap(category);
		tap(item);
	}

	Fragment fragment(String tag) {
		// Returns null while no fragment with that tag is attached, which the callers below use as
		// "not shown yet" or "closed".
		return activity().getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** The Android player's MediaPlayer (the VideoPlayerFragment's). */
	MediaPlayer mediaPlayer() throws Exception {
		// Reads the VideoPlayerFragment's private mediaPlayer field; mediaPlayerIs checks the
		// fragment for null before calling this.
		return (MediaPlayer) field(fragment("videoPlayer"), "mediaPlayer");
	}

	int position() {
		// Turns any reflection failure into an assertion failure, so the helper has no throws
		// clause and can be called from waitUntil's lambda conditions.
		try {
			return mediaPlayer().getCurrentPosition();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	boolean mediaPlayerIs(State state) {
		try {
			// The short-circuit order matters: while the fragment or its player is still being
			// created this returns false instead of failing, so waitUntil just keeps polling.
			return fragment("videoPlayer") != null && mediaPlayer() != null && shadowOf(mediaPlayer()).getState() == state;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	String text(int id) {
		// The view with the id must be a TextView; the title and time labels are read this way.
		return ((TextView) activity().findViewById(id)).getText().toString();
	}

	boolean shows(String text) {
		return Screen.find(activity(), text) != null;
	}

	@Test
	public void aLiveItemResolvesItsDirectLinkAndPlaysInTheAndroidPlayer() throws Exception {
		hostKnows(MEDIA + "n1.m3u8");
		play("Nornevan Live", "News", "World News");
		// Passes only once the shadow player has prepared the registered stream and been started
		// by the app.
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// The stub server records requests without scheme; the link path carries the item id n1,
		// and startsWith lets any trailing parameters follow.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("applb.example/app_v1.0.0.php/link/n1/")));
		assertEquals("World News", text(R.id.videoTitle));
	}

	@Test
	public void aVodItemShowsItsLengthPausesResumesAndSeeks() throws Exception {
		hostKnows(MEDIA + "v5.m3u8");
		play("On Demand", "Kids", "Counting Fun");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// The 60000 ms duration from hostKnows is shown as hours, minutes and seconds: 60000 ms is
		// one minute, so 00:01:00.
		assertTrue(waitUntil(() -> text(R.id.totalTime).equals("00:01:00")));
		// The control bars hide by themselves, so they are shown before their buttons are touched.
		showBars();
		// The same button pauses and then resumes, so two touches take the player from STARTED to
		// PAUSED and back.
		touch(activity().findViewById(R.id.playPauseButton));
		assertTrue(waitUntil(() -> mediaPlayerIs(State.PAUSED)));
		touch(activity().findViewById(R.id.playPauseButton));
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		SeekBar seekBar = activity().findViewById(R.id.playerSeekBar);
		// Calls the listener directly with fromUser true, as a user drag does; progress 30 is
		// expected to land at 30 seconds, so the position must reach 30000 ms.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
		assertTrue(waitUntil(() -> position() >= 30000));
	}

	@Test
	public void linkFailuresShowTheServersAnswer() {
		// Each item tapped in this test gets a different failure answer from the stub server; the
		// first two are shown with the app's own strings and the last with the server's text.
		play("Nornevan Live", "News", "Weather Now");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.item_geofiltered_msg))));
		// Each OK closes the failure dialog so the list behind it can be tapped again.
		tap("OK");
		tap("Late Bulletin");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.item_unavailable_msg))));
		tap("OK");
		tap("Sports");
		tap("Cricket Live");
		assertTrue(waitUntil(() -> shows("This channel is off air.")));
	}

	@Test
	public void anExpiredSessionAsksToSignInAndThenPlaysTheItem() throws Exception {
		hostKnows(MEDIA + "n1.m3u8");
		signIn();
		Screen.settle(activity(), 10);
		// With this flag the stub server answers the next request as an expired session, so
		// tapping the item opens the login screen instead of playing.
		server.expireNext = true;
		tap("World News");
		typeAndLogin(loginScreen(), "viewer@example.com", "secret1");
		// After logging in, the same item plays with no second tap, so the app must retry the item
		// it was asked for.
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
	}

	@Test
	public void aTwoButtonPopUpPlaysTheLinkOnItsFirstButton() throws Exception {
		hostKnows(MEDIA + "s3.m3u8");
		play("Nornevan Live", "Sports", "Tennis Replay");
		// This item's answer is a pop-up with two buttons; nothing plays until one is chosen.
		assertTrue(waitUntil(() -> shows("This match is in low quality.")));
		tap("Watch");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// The source handed to the player is the link carried by the pop-up's first button.
		assertEquals(MEDIA + "s3.m3u8", shadowOf(mediaPlayer()).getSourceUri().toString());
	}

	@Test
	public void anRtmpItemGoesToTheExternalPlayerOrAsksToInstallIt() {
		// With activity checks on, startActivity fails for an intent no installed activity
		// resolves, so the first attempt takes the app's install-prompt branch.
		shadowOf(activity().getApplication()).checkActivities(true);
		hostKnows(MEDIA + "s4.m3u8");
		play("Nornevan Live", "Sports", "Racing Radio");
		assertTrue(waitUntil(() -> shows("To play this content, please download MX Player from Google Play Store.")));
		tap("OK");
		// Builds the same ACTION_VIEW intent the app sends, aimed at the external player's package
		// with the stream URI, and registers an activity for it so the second attempt resolves.
		android.content.Intent view = new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(MEDIA + "s4.m3u8"));
		view.setPackage("com.mxtech.videoplayer.ad");
		android.content.pm.ResolveInfo mx = new android.content.pm.ResolveInfo();
		mx.activityInfo = new android.content.pm.ActivityInfo();
		mx.activityInfo.packageName = "com.mxtech.videoplayer.ad";
		mx.activityInfo.name = "com.mxtech.videoplayer.ad.ActivityScreen";
		shadowOf(activity().getPackageManager()).addResolveInfoForIntent(view, mx);
		showBars(); // the next engine plays it meanwhile: back to the list
		touch(activity().findViewById(R.id.backButton));
		tap("Racing Radio");
		// peek leaves the started intent queued, so getNextStartedActivity below can still take
		// it.
		assertTrue(waitUntil(() -> shadowOf(activity()).peekNextStartedActivity() != null));
		android.content.Intent started = shadowOf(activity()).getNextStartedActivity();
		assertEquals("com.mxtech.videoplayer.ad", started.getPackage());
		assertEquals(MEDIA + "s4.m3u8", started.getDataString());
	}

	@Test
	public void aYoutubeItemPlaysItsVideoId() throws Exception {
		play("On Demand", "Kids", "Story Time");
		// The YouTube fragment is looked up by its tag and must be added before its container can
		// be shown.
		assertTrue(waitUntil(() -> fragment("YoutubePlayer") != null && fragment("YoutubePlayer").isAdded()));
		assertTrue(activity().findViewById(R.id.youtubePlayerFragmentContainer).isShown());
		assertTrue(waitUntil(() -> youtube() != null && youtube().isPlaying()));
		// The player's ids field holds the video ids it was asked to play; the stub server gives
		// this item the single id yt-story.
		assertEquals(java.util.Arrays.asList("yt-story"), field(youtube(), "ids"));
	}

	com.google.android.youtube.player.YouTubePlayer youtube() {
		try {
			// Reads the fragment's private youTubePlayer field; reflection failures become
			// assertion failures so this can run inside waitUntil conditions.
			return (com.google.android.youtube.player.YouTubePlayer) field(fragment("YoutubePlayer"), "youTubePlayer");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aDailymotionItemPlaysTheStreamFromItsEmbedPage() {
		// The stream URL is registered because the app takes it from the embed page the stub
		// server serves, not from the link answer.
		hostKnows("https://www.dailymotion.com/media/xanimal.m3u8");
		play("On Demand", "Kids", "Animal Tales");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// The embed page for the item's video id must have been fetched; requests are recorded
		// without scheme.
		assertTrue(server.requests.contains("www.dailymotion.com/embed/video/xanimal"));
	}

	@Test
	public void aDagPlaylistItemPlaysItsVideoAfterTheTracker() throws Exception {
		// Both the ad and the content stream are registered so the shadow player can prepare
		// whichever it is handed.
		hostKnows("https://dag.total-stream.net/media/ad.m3u8");
		hostKnows("https://dag.total-stream.net/media/s2.m3u8");
		play("Nornevan Live", "Sports", "Football Night");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// The tracker ping for s2 must have reached the stub server before playback is checked.
		assertTrue(server.pings.contains("dag.total-stream.net/track/s2"));
		// The first stream handed to the player is the playlist's ad entry.
		assertEquals("https://dag.total-stream.net/media/ad.m3u8", shadowOf(mediaPlayer()).getSourceUri().toString());
	}

	@Test
	public void anEngineErrorPlaysTheSameLinkInTheNextEngineInTheConfiguredOrder() throws Exception {
		hostKnows(MEDIA + "n1.m3u8");
		play("Nornevan Live", "News", "World News");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// Fires the platform player's error listener with what 1 and extra -1004, the MediaPlayer
		// codes for an unknown error and an I/O error; the app then moves on to the next core.
		shadowOf(mediaPlayer()).invokeErrorListener(1, -1004);
		assertTrue(waitUntil(() -> fragment("ijkPlayer") != null && fragment("ijkPlayer").isVisible()));
		// The ijk player lives in the fragment's video_view, so its private mediaPlayer is read
		// from that view.
		Object ijk = field(fragment("ijkPlayer").getView().findViewById(R.id.video_view), "mediaPlayer");
		assertEquals(MEDIA + "n1.m3u8", field(ijk, "dataSource"));
		// The second core must actually be playing before its own error is fired on the next line.
		assertTrue(waitUntil(() -> ((tv.danmaku.ijk.media.player.IMediaPlayer) ijk).isPlaying()));
		((tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener) field(ijk, "onError")).onError((tv.danmaku.ijk.media.player.IMediaPlayer) ijk, 1, -1004);
		// An error in the ijk core moves playback on again, so with this order the native player
		// comes first, then ijk, then ExoPlayer.
		assertTrue(waitUntil(() -> fragment("ExoPlayer2Fragment") != null && fragment("ExoPlayer2Fragment").isVisible()));
		Object exo = field(fragment("ExoPlayer2Fragment"), "exoPlayer");
		// ExoPlayer is prepared with the same link, read from the uri of its private source.
		assertEquals(MEDIA + "n1.m3u8", ((com.google.android.exoplayer2.source.MediaSource) field(exo, "source")).uri.toString());
		assertTrue(waitUntil(() -> ((com.google.android.exoplayer2.SimpleExoPlayer) exo).getPlayWhenReady()));
	}

	@Test
	public void aResumePointIsSavedOnBackAndRestoredWhenTheItemPlaysAgain() throws Exception {
		hostKnows(MEDIA + "v5.m3u8");
		play("On Demand", "Kids", "Counting Fun");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// Moves the shadow player to 20000 ms so that a resume point of at least that much is
		// saved on back.
		shadowOf(mediaPlayer()).setCurrentPosition(20000);
		showBars();
		touch(activity().findViewById(R.id.backButton));
		// The back button must remove the player fragment, not just hide it.
		assertTrue(waitUntil(() -> fragment("videoPlayer") == null));
		tap("Counting Fun");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		// Playing the item again seeks to the saved point, so the position starts at 20000 ms or
		// later.
		assertTrue(waitUntil(() -> position() >= 20000));
		// Ends the item as if it had played to its end.
		shadowOf(mediaPlayer()).invokeCompletionListener();
		// Any one of the three signs shows the completion was handled: the player closed, it
		// stopped, or it went back before the resume point.
		assertTrue(waitUntil(() -> fragment("videoPlayer") == null || !mediaPlayerIs(State.STARTED) || position() < 20000));
		Screen.settle(activity(), 5);
		tap("Counting Fun");
		assertTrue(waitUntil(() -> mediaPlayerIs(State.STARTED)));
		Screen.settle(activity(), 3);
		// After a completed play the item starts below 20000 ms again, so completion must drop the
		// saved resume point.
		assertTrue(position() < 20000);
	}

	@Test
	public void theDailymotionPlayerChosenOnTheDevicePlaysTheVideoInItsEmbedPage() {
		// Overrides the player order the stub server sends for this test; finally puts back null
		// so later tests get the default.
		server.playerPreference = "";
		try {
			Screen.settle(activity(), 5);
			// The preference below is only read when the activity starts, so the app is closed,
			// the choice is stored and a new activity is built.
			closeApp();
			activity().getSharedPreferences("PLAYER_TYPE_PREF", 0).edit().putString("PLAYER_TYPE_LIST", "4").commit();
			app = Robolectric.buildActivity(NornevanTVActivity.class).setup();
			play("On Demand", "Kids", "Animal Tales");
			ViewGroup container = activity().findViewById(R.id.dailyMotionPlayerFragmentContainer);
			assertTrue(waitUntil(() -> container.getChildCount() > 0 && container.isShown()));
			WebView page = (WebView) container.getChildAt(0);
			// The chosen player loads the video's embed page with autoplay instead of asking for a
			// stream.
			assertEquals("https://www.dailymotion.com/embed/video/xanimal?autoplay=1", shadowOf(page).getLastLoadedUrl());
			// Runs the page's load-finished callbacks as a real page load would.
			shadowOf(page).performSuccessfulPageLoadClientCallbacks();
			activity().onBackPressed();
			// Back must destroy the WebView and hide its container, not leave the page playing.
			assertTrue(waitUntil(() -> shadowOf(page).wasDestroyCalled() && !container.isShown()));
		} finally {
			server.playerPreference = null;
		}
	}

	@Test
	public void restartMessageAndCachePurgeAnswersShowTheirDialogsAndDoWhatTheySay() {
		play("Nornevan Live", "Sports", "Old Feed");
		// The answer for this item is a message dialog, which OK closes.
		assertTrue(waitUntil(() -> shows("This feed has moved to the archive.")));
		tap("OK");
		// "Fresh Feed" sits below the first screen of rows, so the list is scrolled first.
		scrollToTheEnd("Old Feed");
		tap("Fresh Feed");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.on_perge_cache))));
		// Showing the purge dialog also sends an acknowledgement carrying this device's id.
		assertTrue(waitUntil(() -> server.pings.contains("/app_v1.0.0.php/purge_ack/" + DeviceUtils.getUuid())));
		// Counts the requests made so far, so the check below looks only at requests sent after
		// Refresh.
		int before = server.requests.size();
		tap("Refresh");
		// Refresh reloads the live page.
		assertTrue(waitUntil(() -> server.requests.stream().skip(before).anyMatch(r -> r.contains("/page/live/"))));
		tap("Sports");
		assertEquals("the reloaded tier replaces the one shown", 1, count("Sports"));
		tap("Breaking Alert");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.app_restat_msg))));
		// Counts the pings before OK, so only pings sent by this answer are checked at the end.
		int pings = server.pings.size();
		tap("OK");
		// OK finishes the activity and starts a new NornevanTVActivity in its place.
		assertTrue(activity().isFinishing());
		assertEquals(NornevanTVActivity.class.getName(), shadowOf(activity()).getNextStartedActivity().getComponent().getClassName());
		Screen.settle(activity(), 3);
		// This restart answer sends no /restart/ ping, unlike the restart asked for on the My tab
		// below.
		assertFalse(server.pings.stream().skip(pings).anyMatch(p -> p.contains("/restart/")));
	}

	/** A purge's Refresh whose reload fails leaves no tier behind, and the app then exits cleanly. */
	@Test
	public void aCachePurgeWhoseReloadFailsDropsTheOldTierAndTheAppStillExits() {
		play("Nornevan Live", "Sports", "Old Feed");
		// Closes the archive message that "Old Feed" shows, as in the test above.
		tap("OK");
		scrollToTheEnd("Old Feed");
		tap("Fresh Feed");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.on_perge_cache))));
		// Makes the stub server fail page requests so Refresh's reload fails; finally brings the
		// area back even if the wait fails.
		server.downAreas.add("page");
		try {
			tap("Refresh");
			// Waits for the error dialog, found by the code text the screen dump shows with it.
			assertTrue(waitUntil(() -> Screen.describe(activity()).contains("0x23010:")));
		} finally {
			server.downAreas.remove("page");
		}
		tap("OK");
		// Zero means the failed reload also removed the tier that was shown before.
		assertEquals(0, count("Sports"));
		activity().finishActivity();
		assertTrue(activity().isFinishing());
	}

	/** How many shown views have the text. */
	int count(String text) {
		// Each shown view is a line ending in ": text", so splitting on that and subtracting one
		// gives the count: a dump with two "Sports" lines splits into three pieces, giving 2;
		// limit -1 keeps a trailing empty piece so a match on the last line still counts.
		return Screen.describe(activity()).split(": " + text + "\n", -1).length - 1;
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void onMyNornevanAnUnsubscribedItemIsRefusedAndARestartIsToldToTheServer() {
		java.util.Map<String, Integer> family = new java.util.HashMap<>();
		family.put("c2", 2);
		family.put("c4", 1);
		// Sets this account's subscriptions under the map's own lock, the same lock used when they
		// are emptied at the end.
		synchronized (server.subscriptions) {
			server.subscriptions.put("family@example.com", family);
		}
		typeAndLogin(loginScreen(), "family@example.com", "letmein");
		Screen.settle(activity(), 10);
		// The My tab is touched by id, and the "Yes" below answers the prompt it shows before its
		// list opens.
		touch(activity().findViewById(R.id.myjadoo_tab));
		tap("Yes");
		tap("Subscribe Channels");
		tap("Garden Channel");
		tap("Play");
		// An item the account has no subscription for is refused with the app's unsubscribed
		// message.
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.item_unsubscribed_msg))));
		tap("OK");
		tap("Relay Channel");
		tap("Play");
		assertTrue(waitUntil(() -> shows(activity().getString(R.string.app_restat_msg))));
		tap("OK");
		// Here the restart answer does send a /restart/ ping with the device id before the app
		// restarts.
		assertTrue(waitUntil(() -> server.pings.contains("/app_v1.0.0.php/restart/" + DeviceUtils.getUuid())));
		assertTrue(activity().isFinishing());
		// Empties the account's subscriptions again so later tests do not inherit them.
		synchronized (server.subscriptions) {
			server.subscriptions.put("family@example.com", new java.util.HashMap<String, Integer>());
		}
	}
}
