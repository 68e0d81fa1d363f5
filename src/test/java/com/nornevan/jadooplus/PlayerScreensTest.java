/*
 * Exercises the full-screen player UI of the signed-in app: the info bar, the playback and channel
 * bars, swipes, the mini player, favorites, resume points and moving playback to a Cast device. A
 * @Before hook makes every data source playable by the shadowed MediaPlayer and records each one
 * in played, and an @After hook selects the default media route so a Cast session from one test
 * does not carry into the next. Most tests call play(), which taps through to the item and waits
 * until playing() sees its title, no progress message and the player container shown. Gestures are
 * sent as MotionEvents through the activity, with the main looper advanced between them.
 */
package com.nornevan.jadooplus;

import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornevan.jadooplus.cast.CastManager;
import com.nornevan.jadooplus.database2.MovieTimeDatabase;
import com.nornevan.jadooplus.storage.FavoritesManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player's screens: info bar, control bars, live channels, mini player, favorites, Cast. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest extends AppTest {
	/** What the device's media player was handed to play. */
	final List<DataSource> played = new ArrayList<>();

	/** Every stream plays for an hour on the device's media player, which reports its first frame at once. */
	@Before
	public void streamsPlay() {
		// A provider answers for any data source, unlike addMediaInfo, which registers one URL at
		// a time.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// One hour (3600000 ms) with no preparation delay; the playback bar test reads it back
			// as 01:00:00.
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3600000, 0);
			// At 100 ms the player reports info 3, the platform's video-rendering-start code,
			// which the app takes as its first frame.
			info.scheduleInfoAtOffset(100, 3, 0);
			return info;
		});
	}

	/** Stops casting the way the route's controller dialog does (selects the default route), so later tests play locally. */
	@After
	public void stopCasting() {
		android.support.v7.media.MediaRouter router = android.support.v7.media.MediaRouter.getInstance(activity());
		// Selecting the default route ends any Cast session the test started.
		router.selectRoute(router.getDefaultRoute());
		// The result is ignored, so a test that never cast is not failed here.
		waitUntil(() -> !CastManager.getInstance(activity()).isConnected());
	}

	/** Signs in, opens the tab and plays the item (a movie through its Watch button), until its first frame. */
	void play(String tab, String item) {
		signIn();
		Screen.settle(activity(), 10);
		tap(tab);
		tap(item);
		// A movie opens its detail page first, where Watch starts playback.
		if (tab.equals("Nornevan Flix")) {
			tap("Watch");
		}
		playing(item);
	}

	void playing(String item) {
		// All three must hold together: the item's title shown, the progress message gone and the
		// player container visible.
		assertTrue("playing", waitUntil(() -> title().equals(item) && !shown(R.id.progressMsg) && shown(R.id.playerFragmentContainer)));
	}

	/** Taps the text shown inside the given view. */
	void tapIn(View in, String text) {
		// findIn searches only inside the given view, so the same text elsewhere on screen is not
		// tapped.
		touch(findIn(in, text));
	}

	View view(int id) {
		return activity().findViewById(id);
	}

	boolean shown(int id) {
		return view(id).isShown();
	}

	String title() {
		return ((TextView) view(R.id.videoTitle)).getText().toString();
	}

	void idle(int ms) {
		// Advances the main looper's clock by ms and runs everything posted for that time,
		// including the shadow player's position and the bars' hide timers.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	void touch(float fromX, float toX) {
		// Uses y 300 for gestures across the player.
		touch(fromX, toX, 300);
	}

	/** A finger on the player: down at one point, up at another 100 ms later. */
	void touch(float fromX, float toX, float y) {
		// Every event shares the down time, as one gesture does, while each event time moves on
		// with the clock.
		long down = SystemClock.uptimeMillis();
		activity().dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
		idle(50);
		// The move lands halfway between start and end, so touch(300, 100) goes down at 300, moves
		// to 200 and lifts at 100: a leftward swipe.
		activity().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
		idle(50);
		activity().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, toX, y, 0));
		// The longer idle after the lift lets the app react before the test checks the screen.
		idle(400);
	}

	@Test
	public void infoBarShowsTitleAndCastButtonHidesByItselfATapShowsItAndItsSeekBarSetsTheVolume() {
		play("Nornevan Live", "World News");
		assertTrue(shown(R.id.infoBarLayout));
		assertTrue(shown(R.id.player_media_route_button));
		// The info bar hides on its own timer, so waiting long enough must see it gone.
		assertTrue("hides by itself", waitUntil(() -> !shown(R.id.infoBarLayout)));
		// Equal start and end points make a tap rather than a swipe, which brings the info bar
		// back.
		touch(160, 160);
		assertTrue(shown(R.id.infoBarLayout));
		((SeekBar) view(R.id.volumeSeekBar)).setProgress(3);
		// Progress 3 on the volume bar sets the music stream volume to 3.
		assertEquals(3, ((AudioManager) activity().getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void bookmarkTogglesTheItemInFavoritesAndShowsItsState() {
		play("Nornevan Live", "World News");
		touch(view(R.id.bookMarkFav));
		// A favorite is keyed by item id, item type, title and tab.
		assertTrue(FavoritesManager.isFavorite("n1", "liveHLS", "World News", "Nornevan Live"));
		// The bookmark's background is checked by the drawable resource it was made from, so the
		// icon must follow the favorite state.
		assertEquals(R.drawable.bookmark_on, shadowOf(view(R.id.bookMarkFav).getBackground()).getCreatedFromResId());
		touch(view(R.id.bookMarkFav));
		assertFalse(FavoritesManager.isFavorite("n1", "liveHLS", "World News", "Nornevan Live"));
		assertEquals(R.drawable.add_bookmark, shadowOf(view(R.id.bookMarkFav).getBackground()).getCreatedFromResId());
	}

	@Test
	public void minimizeShowsTheMiniPlayerOverTheTierAndATapOnItMaximizesIt() {
		play("Nornevan Live", "World News");
		touch(view(R.id.minimizeButton));
		// getDimension gives pixels as a float, cast to int to compare with the layout width.
		int miniWidth = (int) activity().getResources().getDimension(R.dimen.squeezePlayerWidth);
		assertEquals(miniWidth, view(R.id.playerFragmentContainer).getLayoutParams().width);
		assertFalse(shown(R.id.infoBarLayout));
		// The tier behind stays on screen while the player is small.
		assertTrue(Screen.find(activity(), "Business Hour") != null);
		int[] mini = new int[2];
		// Idles first so layout has run and the on-screen location is correct.
		idle(100);
		view(R.id.playerFragmentContainer).getLocationOnScreen(mini);
		// The tap goes to the centre of the mini player.
		int middle = mini[0] + view(R.id.playerFragmentContainer).getWidth() / 2;
		touch(middle, middle, mini[1] + view(R.id.playerFragmentContainer).getHeight() / 2);
		// -1 is MATCH_PARENT, so the player fills the screen again.
		assertEquals(-1, view(R.id.playerFragmentContainer).getLayoutParams().width);
		assertEquals("World News", title());
		assertTrue(shown(R.id.infoBarLayout));
	}

	@Test
	public void backSavesTheResumePointClosesThePlayerAndReturnsToTheTier() {
		play("Nornevan Flix", "River Town");
		// The shadow player's position follows the clock, so 20 seconds of idling puts it at about
		// 20000 ms.
		idle(20000);
		showBars();
		touch(view(R.id.backButton));
		assertTrue(waitUntil(() -> !shown(R.id.playerFragmentContainer)));
		assertTrue(Screen.find(activity(), "Long Road") != null);
		// The resume point is stored under the movie's id m1.
		assertTrue(new MovieTimeDatabase(activity()).findByName("m1").getMovieTime() >= 20000);
	}

	@Test
	public void playbackBarPausesSeeksHoldsForwardShowsTimesAndStepsThroughTheList() {
		play("Nornevan Flix", "River Town");
		showBars();
		assertTrue(shown(R.id.recordedItemControlsLayout));
		// The one-hour duration from the @Before hook shows as 01:00:00.
		assertTrue(waitUntil(() -> ((TextView) view(R.id.totalTime)).getText().toString().equals("01:00:00")));
		touch(view(R.id.playPauseButton));
		// After a pause the button shows the play icon.
		assertEquals(R.drawable.play, shadowOf(view(R.id.playPauseButton).getBackground()).getCreatedFromResId());
		SeekBar seekBar = (SeekBar) view(R.id.playerSeekBar);
		// Calls the listener as a user drag would; progress 30 is shown as 00:00:30.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 30, true);
		assertTrue(waitUntil(() -> ((TextView) view(R.id.currentTime)).getText().toString().equals("00:00:30")));
		// Holding forward for 600 ms repeats the step: from 00:00:30, two steps of 10 seconds
		// reach 00:00:50.
		hold(view(R.id.forwardButton), 600);
		assertTrue("held for two steps", waitUntil(() -> ((TextView) view(R.id.currentTime)).getText().toString().equals("00:00:50")));
		touch(view(R.id.playPauseButton));
		assertEquals(R.drawable.pause, shadowOf(view(R.id.playPauseButton).getBackground()).getCreatedFromResId());
		// Next and previous step through the tier's list: Long Road follows River Town.
		touch(view(R.id.nextButton));
		assertTrue(waitUntil(() -> title().equals("Long Road")));
		showBars();
		touch(view(R.id.prevButton));
		assertTrue(waitUntil(() -> title().equals("River Town")));
		showBars();
		// Previous on the first item has nowhere to go, so the player closes.
		touch(view(R.id.prevButton));
		assertTrue("before the first closes", waitUntil(() -> !shown(R.id.playerFragmentContainer)));
	}

	/** Taps the logo of the channel at the given place in the channel strip. */
	void tapChannel(int index) {
		android.view.ViewGroup strip = (android.view.ViewGroup) view(R.id.channelsListView);
		// Waits until the strip shows more than index children, so the index is in range.
		assertTrue(waitUntil(() -> strip.isShown() && strip.getChildCount() > index));
		touch(strip.getChildAt(index).findViewById(R.id.playerChannel));
	}

	@Test
	public void channelBarPlaysTheChosenChannelAndAChosenCategoryShowsItsChannels() {
		play("Nornevan Live", "World News");
		showBars();
		tapChannel(1);
		assertTrue(waitUntil(() -> title().equals("Business Hour")));
		showBars();
		touch(view(R.id.playerCategoryButton));
		android.view.ViewGroup categories = (android.view.ViewGroup) view(R.id.categoryListView);
		// The category list shows three entries, the second being Sports.
		assertTrue(waitUntil(() -> categories.isShown() && categories.getChildCount() == 3));
		assertEquals("Sports", ((TextView) categories.getChildAt(1).findViewById(R.id.categoryText)).getText().toString());
		tapIn(categories, "Sports");
		// Choosing a category closes the list and fills the strip with that category's channels.
		assertFalse(categories.isShown());
		tapChannel(0);
		assertTrue(waitUntil(() -> Screen.find(activity(), "This channel is off air.") != null));
		// The off-air message comes from the link request for s1, the first Sports channel.
		assertTrue(server.requests.stream().anyMatch(r -> r.contains("/link/s1/")));
	}

	/** The stream the ExoPlayer was prepared with. */
	static Object source(com.google.android.exoplayer2.SimpleExoPlayer exo) {
		try {
			// Reads ExoPlayer's private source field; null until it has been prepared.
			com.google.android.exoplayer2.source.MediaSource source = (com.google.android.exoplayer2.source.MediaSource) field(exo, "source");
			return source == null ? null : source.uri;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** With ExoPlayer first in the server's order, the channel chosen after the first plays in the same ExoPlayer. */
	@Test
	public void theExoPlayerPlaysTheChannelChosenAfterTheFirst() throws Exception {
		// The stub server sends this order, so ExoPlayer is tried first.
		server.playerPreference = "exo,native,ijkPlayer";
		try {
			Screen.settle(activity(), 5);
			// The order is fetched when the app starts, so the app is closed and a new activity is
			// built.
			closeApp();
			app = org.robolectric.Robolectric.buildActivity(NornevanTVActivity.class).setup();
			signIn();
			Screen.settle(activity(), 10);
			tap("Nornevan Live");
			tap("World News");
			assertTrue(waitUntil(() -> activity().getSupportFragmentManager().findFragmentByTag("ExoPlayer2Fragment") != null));
			// Keeps this ExoPlayer instance so the check below can show that the next channel uses
			// the same one.
			com.google.android.exoplayer2.SimpleExoPlayer exo = (com.google.android.exoplayer2.SimpleExoPlayer) field(activity().getSupportFragmentManager().findFragmentByTag("ExoPlayer2Fragment"), "exoPlayer");
			assertTrue(waitUntil(exo::getPlayWhenReady));
			showBars();
			tapChannel(1);
			assertTrue(waitUntil(() -> title().equals("Business Hour")));
			// The same instance is now prepared with the second channel's stream n2 and set to
			// play.
			assertTrue(waitUntil(() -> exo.getPlayWhenReady() && String.valueOf(source(exo)).equals(MEDIA + "n2.m3u8")));
		} finally {
			server.playerPreference = null;
		}
	}

	/** The list fails again at each channel change: with the bar up, the next channel shows the failure in it. */
	@Test
	public void channelBarSaysWhenTheListCannotBeHadAndWhenAChosenCategoryHasNoChannels() {
		// Makes the stub server fail channel-list requests; finally brings them back.
		server.downAreas.add("channels");
		// The message view is fetched once and checked again after the list loads.
		TextView message = (TextView) view(R.id.channelsListErrorMsg);
		try {
			play("Nornevan Live", "World News");
			showBars();
			// A left swipe plays the next channel while the list still fails, and the open bar
			// shows the failure.
			touch(300, 100);
			assertTrue(waitUntil(() -> title().equals("Business Hour") && message.isShown()
					&& message.getText().toString().equals("Unable to get required information.")));
		} finally {
			server.downAreas.remove("channels");
		}
		showBars();
		touch(view(R.id.backButton));
		tap("World News");
		playing("World News");
		// ChannelCache.loaded turns true once the list has loaded after the area came back.
		assertTrue("the channel list is in", waitUntil(() -> com.nornevan.jadooplus.player.channels.ChannelCache.loaded));
		showBars();
		touch(view(R.id.playerCategoryButton));
		android.view.ViewGroup categories = (android.view.ViewGroup) view(R.id.categoryListView);
		assertTrue(waitUntil(() -> categories.isShown() && findIn(categories, "Regional") != null));
		tapIn(categories, "Regional");
		// A category with no channels shows its own message in the same view.
		assertTrue(waitUntil(() -> message.isShown() && message.getText().toString().equals("No content available.")));
	}

	@Test
	public void swipeLeftPlaysTheNextChannelAndSwipeRightThePrevious() {
		play("Nornevan Live", "World News");
		// A leftward swipe plays the next channel and a rightward one the previous.
		touch(300, 100);
		assertTrue(waitUntil(() -> title().equals("Business Hour")));
		touch(100, 300);
		assertTrue(waitUntil(() -> title().equals("World News")));
	}

	@Test
	public void castButtonMovesTheMovieToTheDeviceAtItsPositionAndLaterItemsLoadThere() throws Exception {
		play("Nornevan Flix", "River Town");
		// Twenty seconds of play gives the position that Cast must continue from.
		idle(20000);
		showBars();
		touch(view(R.id.player_media_route_button));
		CastManager cast = CastManager.getInstance(activity());
		// The Cast device connects and continues from at least 20000 ms, where the local player
		// was.
		assertTrue(waitUntil(() -> cast.isConnected() && cast.getPosition() >= 20000));
		// The stream was played locally before it was moved.
		assertTrue(played.contains(DataSource.toDataSource(MEDIA + "m1.m3u8")));
		assertEquals("the stream the player played, buffered", MEDIA + "m1.m3u8", told(cast));
		// Stream type 1 marks the media as buffered, not live.
		assertEquals(1, cast.getMediaStatus().getStreamType());
		// The local player is hidden while casting.
		assertFalse(shown(R.id.playerFragmentContainer));
		tap("Long Road");
		tap("Watch");
		// A later movie is fetched through its own link request and starts on the device from its
		// beginning.
		assertTrue(waitUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/link/m2/")) && cast.getPosition() < 20000));
		assertEquals(MEDIA + "m2.m3u8", told(cast));
		assertFalse(shown(R.id.playerFragmentContainer));
	}

	@Test
	public void castButtonMovesALiveChannelToTheDeviceAsLive() throws Exception {
		play("Nornevan Live", "World News");
		showBars();
		touch(view(R.id.player_media_route_button));
		CastManager cast = CastManager.getInstance(activity());
		// Player state 2 is playing in the Cast media status.
		assertTrue(waitUntil(() -> cast.isConnected() && cast.getPlayerState() == 2));
		assertTrue(played.contains(DataSource.toDataSource(MEDIA + "n1.m3u8")));
		// A live item's content id carries a suffix after the stream URL, as the assertion message
		// describes.
		assertEquals("the stream the player played, marked live", MEDIA + "n1.m3u8:^$:true", told(cast));
		// Stream type 2 marks the media as live.
		assertEquals(2, cast.getMediaStatus().getStreamType());
		assertFalse(shown(R.id.playerFragmentContainer));
	}

	/** The stream the Cast device was told to play: the content id of its media. */
	static Object told(CastManager cast) throws Exception {
		// The content id is read from the media status's private field.
		return field(cast.getMediaStatus(), "contentId");
	}

	@Test
	public void sessionExpiryDuringPlaybackStopsTheItemAndSignInPlaysItAgain() {
		play("Nornevan Live", "World News");
		// The stub server answers the next request as an expired session.
		server.expireNext = true;
		// The swipe asks for the next channel's link, which gets the expired answer and opens the
		// login screen.
		touch(300, 100);
		com.nornevan.jadooplus.login.LoginDialog login = loginScreen();
		// The player's info bar is hidden while the login screen is up.
		assertFalse(shown(R.id.infoBarLayout));
		typeAndLogin(login, "viewer@example.com", "secret1");
		// After login the swiped-to channel plays, not the one that was playing.
		assertTrue(waitUntil(() -> title().equals("Business Hour") && shown(R.id.playerFragmentContainer) && !shown(R.id.progressMsg)));
	}
}
