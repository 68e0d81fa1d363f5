package com.nornevan.jadooplus;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.Screen;
import stubserver.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app from its start against the stand-in server; each test class of a job area extends it. */
public abstract class AppTest {
	/** Where the stand-in server's streams are. */
	static final String MEDIA = "https://applb.example/media/";

	protected StandInServer server;
	protected ActivityController<NornevanTVActivity> app;

	@Before
	public void startApp() throws Exception {
		server = StandInServer.start();
		Screen.prepareDevice();
		app = Robolectric.buildActivity(NornevanTVActivity.class).setup();
	}

	/** Leaves the app the way it exits itself (finishActivity releases everything), then ends its lifecycle. */
	@After
	public void closeApp() {
		if (!app.get().isFinishing()) {
			app.get().finishActivity();
		}
		app.pause().stop().destroy();
	}

	protected NornevanTVActivity activity() {
		return app.get();
	}

	/** Waits for the login screen and returns it. */
	protected LoginDialog loginScreen() {
		assertTrue("login screen", Screen.waitUntil(() -> LoginDialog.getInstance(app.get()).isShowing(), 20));
		return LoginDialog.getInstance(app.get());
	}

	/** Types the credentials into the login screen and presses Login. */
	protected void typeAndLogin(LoginDialog login, String email, String password) {
		((EditText) login.findViewById(R.id.emailId)).setText(email);
		((EditText) login.findViewById(R.id.passwordValue)).setText(password);
		touch(login.findViewById(R.id.loginButton));
	}

	/** Signs in with the stand-in's first account and waits until the home tab bar shows its tabs. */
	protected void signIn() {
		LoginDialog login = loginScreen();
		typeAndLogin(login, "viewer@example.com", "secret1");
		assertTrue("signed in", Screen.waitUntil(() -> !login.isShowing(), 20));
	}

	/** Taps a home tab once the tab bar's data is in: the app then selects its remembered tab, which a tap made before would lose to. */
	protected void openTabWhenLoaded(int tab) {
		android.view.ViewGroup bar = (android.view.ViewGroup) activity().findViewById(R.id.live_tab).getParent();
		assertTrue("tab bar loaded", waitUntil(() -> java.util.stream.IntStream.range(0, bar.getChildCount()).anyMatch(i -> bar.getChildAt(i).isSelected())));
		touch(activity().findViewById(tab));
	}

	/** Brings the player's bars up the way a user does: a tap on the picture toggles them, so a second tap when the first hid them. */
	protected void showBars() {
		View picture = activity().findViewById(R.id.playerFragmentContainer);
		touch(picture);
		if (!activity().findViewById(R.id.infoBarLayout).isShown()) {
			touch(picture);
		}
		assertTrue("the player's bars", activity().findViewById(R.id.infoBarLayout).isShown());
	}

	/** Waits until the text shows and taps it where it shows. */
	protected void tap(String text) {
		assertTrue(text + " in\n" + Screen.describe(activity()) + server.requests, waitUntil(() -> Screen.find(activity(), text) != null));
		touch(Screen.find(activity(), text));
	}

	/** A finger's tap where the view shows (see hold). */
	protected static void touch(View view) {
		hold(view, 50);
	}

	/**
	 * A finger on the middle of the part of the view that shows, once it shows, is enabled and no dialog covers its window,
	 * lifted after the given time; delivered to its window as the device does.
	 */
	protected static void hold(View view, long ms) {
		Rect shown = new Rect();
		assertTrue("shows on screen, enabled, on the top window: " + view + " under " + Screen.topDialog(), Screen.waitUntil(() -> view.isShown()
				&& view.getGlobalVisibleRect(shown) && view.isEnabled() && (Screen.topDialog() == null || Screen.topDialog().getWindow().getDecorView() == view.getRootView()), 5));
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
			MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, shown.exactCenterX(), shown.exactCenterY(), 0);
			event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
			deliver(view, event, action == MotionEvent.ACTION_DOWN ? ms : 400); // past the tap's timers (double tap: 300 ms)
		}
	}

	/** A remote's key press (down and up), delivered to the window that holds the view. */
	protected static void press(View view, int keyCode) {
		long down = SystemClock.uptimeMillis();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			deliver(view, new KeyEvent(down, SystemClock.uptimeMillis(), action, keyCode, 0, 0, android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0, 0, InputDevice.SOURCE_DPAD),
					action == KeyEvent.ACTION_DOWN ? 50 : 200);
		}
	}

	/** Hands the event to the view's window and runs the device's main loop for the given time. */
	private static void deliver(View view, InputEvent event, long ms) {
		view.getRootView().getViewRootImpl().dispatchInputEvent(event);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The view inside the given one whose text is the given text. */
	protected static View findIn(View view, String text) {
		if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			View found = findIn(((android.view.ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Inner state that the screen does not show (a player's engine or source, what the Cast device was told). */
	static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	protected boolean waitUntil(java.util.function.BooleanSupplier condition) {
		return Screen.waitUntil(condition, 20);
	}
}
