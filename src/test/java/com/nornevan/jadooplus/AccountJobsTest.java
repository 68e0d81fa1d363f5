/*
 * Robolectric tests that run the app from its start through AppTest's helpers. They check what the
 * screens show and what the test server recorded in requests, sessions and pings. Some tests start
 * the app a second time with restart() to check behaviour on a later start. Server switches such
 * as redirectInitTo, blockedDevices and mailDown are set before the step they affect and put back
 * in finally blocks, so a failed assertion does not leave them set.
 */
package com.nornevan.jadooplus;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.HttpResponseCache;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start and the account jobs beyond the plain sign-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {
	/**
	 * The init path shared by the request checks, which match a host followed by this prefix.
	 */
	private static final String INIT = "/app_v1.0.0.php/init/initialize_app/";
	/**
	 * Set by restart() just before the second start, so a test can measure how long the splash
	 * stayed up from that start.
	 */
	private long restartedAt;

	/** Waits for a shown view with the given text and returns it. */
	private TextView shown(String text) {
		// The lambda's result is not kept, so the view is looked up again once the wait succeeds.
		// On timeout, the failure message carries a description of the screen.
		if (!waitUntil(() -> Screen.find(activity(), text) != null)) {
			fail("shows " + text + " in\n" + Screen.describe(activity()));
		}
		return (TextView) Screen.find(activity(), text);
	}

	/** Types a command into the email field with an empty password, presses Login and returns the answer shown. */
	private String typeCommand(String command) {
		// The command goes in the email field with an empty password. The error text is read right
		// after the tap, so this suits only commands whose answer appears there at once.
		LoginDialog login = loginScreen();
		typeAndLogin(login, command, "");
		return ((TextView) login.findViewById(R.id.loginErrorText)).getText().toString();
	}

	/** Starts the app again, the way a user opens it after leaving it (once the first start has settled). */
	private void restart() {
		// Lets the first start's pending work finish before the app is closed through the same
		// path the @After method uses.
		Screen.settle(activity(), 5);
		closeApp();
		// Taken before the new activity is built, so the measured splash time includes the whole
		// setup.
		restartedAt = SystemClock.uptimeMillis();
		// Replacing app points activity() and the final @After closeApp at the second start.
		app = Robolectric.buildActivity(NornevanTVActivity.class).setup();
	}

	@Test
	public void theSplashShowsAtLeastASecondAndUntilSignIn() {
		long start = SystemClock.uptimeMillis();
		LoginDialog login = loginScreen();
		// Waits until more than 1.5 s of uptime has passed since the login screen was first
		// requested, then checks that the splash is still up.
		assertTrue(waitUntil(() -> SystemClock.uptimeMillis() - start > 1500));
		assertTrue("splash stays until sign-in", activity().loadingDialog.isShowing());
		// FLAG_FULLSCREEN is one bit of the window flags, so it is tested with a mask.
		assertTrue("full screen", (activity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertNotNull("HTTP cache", HttpResponseCache.getInstalled());
		typeAndLogin(login, "viewer@example.com", "secret1");
		// Only a successful sign-in takes the splash down, and the login screen closes with it.
		assertTrue(waitUntil(() -> !activity().loadingDialog.isShowing()));
		assertFalse(login.isShowing());
	}

	@Test
	public void theRedirectFormAsksAgainAtTheGivenUrl() {
		// Makes the init answer send the app to another host. The finally block clears it so later
		// requests are not redirected if the start fails.
		server.redirectInitTo = "backend.example";
		try {
			restart();
			signIn();
		} finally {
			server.redirectInitTo = null;
		}
		// Both the repeated init and the OAuth login have to go to the redirected host.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("backend.example" + INIT)));
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("backend.example/app_v1.0.0.php/oauth/login/")));
	}

	@Test
	public void aRefusedDeviceSeesTheInitializeFailedDialogWhoseCloseExits() {
		// The server refuses init for this device's id. The shown message is expected to end with
		// that same id.
		server.blockedDevices.add(DeviceUtils.getUuid());
		try {
			restart();
			shown("Unable to initialize the application. Please try again later.\n\nDevice ID: " + DeviceUtils.getUuid());
		} finally {
			server.blockedDevices.clear();
		}
		touch(shown("Close"));
		// Closing this dialog finishes the activity instead of returning to the login screen.
		assertTrue(activity().isFinishing());
	}

	@Test
	public void storedTokensSkipTheLoginScreenOnTheNextStart() {
		// Signing in stores the tokens that the second start uses instead of the login screen.
		signIn();
		restart();
		assertTrue(waitUntil(() -> !activity().loadingDialog.isShowing()));
		// Even with stored tokens, the splash stays at least 1000 ms from the moment the second
		// start began.
		assertTrue("splash at least 1 s", SystemClock.uptimeMillis() - restartedAt >= 1000);
		assertFalse(LoginDialog.getInstance(activity()).isShowing());
	}

	@Test
	public void forgotPasswordAnswersSentInvalidAndFailure() {
		LoginDialog login = loginScreen();
		touch(login.findViewById(R.id.forgotPasswordText));
		AppDialog forgot = AppDialog.getInstance(activity());
		// Pressing with the field still empty only sets the hint, so the dialog stays open for the
		// address.
		touch(forgot.firstButton);
		assertEquals("Please enter your email address.", forgot.emailField.getHint().toString());
		forgot.emailField.setText("viewer@example.com");
		touch(forgot.firstButton);
		shown("An email with instructions to reset your password has been sent.");
		touch(shown("Ok"));
		// Each answer dialog is dismissed with Ok before the next attempt opens the
		// forgot-password dialog again.
		forgotPassword("nobody@example.com");
		shown("This email address is not registered.");
		touch(shown("Ok"));
		// mailDown makes the server fail the reset mail for a registered address. It is reset in
		// finally.
		server.mailDown = true;
		try {
			forgotPassword("viewer@example.com");
			shown("Unable to send the password reset email. Please try again.");
		} finally {
			server.mailDown = false;
		}
	}

	private void forgotPassword(String email) {
		touch(LoginDialog.getInstance(activity()).findViewById(R.id.forgotPasswordText));
		AppDialog forgot = AppDialog.getInstance(activity());
		forgot.emailField.setText(email);
		touch(forgot.firstButton);
	}

	@Test
	public void signUpOpensTheRegistrationUrlInABrowserChooser() {
		touch(loginScreen().findViewById(R.id.signUpButton));
		// The registration page is not opened directly: a chooser wraps an ACTION_VIEW intent
		// whose data is the register path ending in the device id.
		Intent chooser = shadowOf(activity()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://applb.example/app_v1.0.0.php/register/" + DeviceUtils.getUuid(), view.getDataString());
	}

	@Test
	public void typedCommandsSwitchTheDeveloperOptionAndShowTheDeviceId() {
		typeCommand("ShowDeviceId");
		shown("Device ID: " + DeviceUtils.getUuid());
		touch(shown("OK"));
		// Clearing the recorded requests before each command lets the checks see only the init
		// that this command caused.
		server.requests.clear();
		assertEquals("Developer Option Enabled", typeCommand("EnableDeveloperOption"));
		// The login screen comes back once the new init has answered.
		assertTrue(waitUntil(() -> Screen.find(activity(), "Developer Option Enabled") == null));
		// With the option enabled, the repeated init ends in /check_server. After disabling, the
		// next init lacks it.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("applb.example" + INIT) && r.endsWith("/check_server")));
		server.requests.clear();
		String consumerKey = AppConfig.oauthKey;
		try {
			assertEquals("Developer Option Disabled", typeCommand("DisableDeveloperOption"));
			assertTrue(waitUntil(() -> server.requests.stream().anyMatch(r -> r.startsWith("applb.example" + INIT))));
			assertTrue(server.requests.stream().noneMatch(r -> r.endsWith("/check_server")));
		} finally {
			// Disabling drops the consumer key until the app's process starts again (as the next test's does).
			AppConfig.oauthKey = consumerKey;
		}
	}

	@Test
	public void logoutAsksWithTheEmailSignsOutAndShowsTheLoginScreen() {
		signIn();
		// Logout first asks for confirmation in a dialog that shows the signed-in email.
		touch(activity().findViewById(R.id.logoutButton));
		shown("viewer@example.com");
		touch(shown("Sign out"));
		assertTrue(waitUntil(() -> LoginDialog.getInstance(activity()).isShowing()));
		// Server sessions are keyed by device id, so a successful sign-out removes this device's
		// entry.
		assertFalse(server.sessions.containsKey(DeviceUtils.getUuid()));
	}

	@Test
	public void rememberPasswordKeepsTheFieldsForTheNextSignIn() {
		LoginDialog login = loginScreen();
		((CheckBox) login.findViewById(R.id.rememberPasswordOption)).setChecked(true);
		typeAndLogin(login, "viewer@example.com", "secret1");
		assertTrue(waitUntil(() -> !login.isShowing()));
		touch(activity().findViewById(R.id.logoutButton));
		touch(shown("Sign out"));
		assertTrue(waitUntil(login::isShowing));
		assertEquals("viewer@example.com", ((EditText) login.findViewById(R.id.emailId)).getText().toString());
		assertEquals("secret1", ((EditText) login.findViewById(R.id.passwordValue)).getText().toString());
		assertTrue(((CheckBox) login.findViewById(R.id.rememberPasswordOption)).isChecked());
	}

	@Test
	public void logoutOfflineShowsTheConnectionFailedMessage() {
		signIn();
		NetworkInfo network = ((ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Marks the active network disconnected and broadcasts CONNECTIVITY_ACTION, so the app's
		// network receiver sees the app as offline.
		shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		try {
			activity().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			Screen.settle(activity(), 5);
			// Dismisses at most three dialogs, stopping as soon as no dialog is on top.
			for (int i = 0; i < 3 && Screen.topDialog() != null; i++) {
				touch(shown("OK")); // the lost-connection notice, and a request's failure when one came with it
			}
			touch(activity().findViewById(R.id.logoutButton));
			shown("Unable to connect. Please check your network connection.");
		} finally {
			// Restores the connection and waits until the receiver reports it available, so the
			// next test starts online.
			shadowOf(network).setConnectionStatus(NetworkInfo.State.CONNECTED);
			activity().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			assertTrue(waitUntil(() -> NetworkReceiver.networkAvailable));
		}
		// The session is still there because the offline logout never reached the server.
		assertTrue(server.sessions.containsKey(DeviceUtils.getUuid()));
	}

	@Test
	public void anExpiredSessionAsksToSignInAndSendsTheRequestAgain() {
		signIn();
		shown("World News");
		// Only the next request is answered as expired. The flag is cleared once used, as checked
		// after the login screen returns.
		server.expireNext = true;
		select("Sports");
		// The category's items are answered 203: the login screen comes back; after sign-in they are asked again.
		LoginDialog login = loginScreen();
		assertFalse(server.expireNext);
		typeAndLogin(login, "viewer@example.com", "secret1");
		shown("Cricket Live");
		// Exactly two requests for the sports items: the refused one and the one sent again after
		// sign-in.
		assertEquals(2, server.requests.stream().filter(r -> r.contains("/items/sports/0/")).count());
	}

	/** Selects the list entry that shows the given text. */
	private void select(String text) {
		touch(shown(text));
	}

	@Test
	public void aLogoutTheServerRefusesTwiceShowsTheSignOutError() {
		signIn();
		// The server has already ended the session: both logout attempts answer failure.
		server.sessions.remove(DeviceUtils.getUuid());
		touch(activity().findViewById(R.id.logoutButton));
		touch(shown("Sign out"));
		shown("Unable to sign out. Please try again.");
		// Two logout requests: the first failure causes one retry, and the error shows after the
		// second.
		assertEquals(2, server.requests.stream().filter(r -> r.contains("/oauth/logout/")).count());
	}

	@Test
	public void backIsIgnoredWhileLoadingAndLeavesFromTheLoginScreen() {
		LoginDialog login = loginScreen();
		// Leaves the forgot-password request waiting for its answer, so back arrives while
		// loading.
		forgotPassword("viewer@example.com");
		activity().onBackPressed();
		assertFalse("ignored while loading", activity().isFinishing());
		touch(shown("Ok"));
		// With only the login screen left, back finishes the activity and dismisses the login
		// screen.
		activity().onBackPressed();
		assertTrue(activity().isFinishing());
		assertFalse(login.isShowing());
	}

	@Test
	public void backDismissesTheSearchResultsThenExits() {
		signIn();
		((EditText) activity().findViewById(R.id.search_popup_box_inputfield)).setText("news");
		touch(activity().findViewById(R.id.searchIcon));
		View results = activity().findViewById(R.id.search_popup_box);
		// Waits until the results are visible and the loading view is no longer shown, so back
		// acts on finished results.
		assertTrue(waitUntil(() -> results.getVisibility() == View.VISIBLE && !activity().findViewById(R.id.loading).isShown()));
		// The first back only hides the results. Only the second leaves the app.
		activity().onBackPressed();
		assertEquals(View.GONE, results.getVisibility());
		assertFalse(activity().isFinishing());
		activity().onBackPressed();
		assertTrue(activity().isFinishing());
	}

	@Test
	public void backClosesAnOpenTierBeforeLeaving() {
		signIn();
		shown("Nornevan Live");
		// Lets the home tabs finish loading before the Flix tab is tapped.
		Screen.settle(activity(), 10);
		touch(activity().findViewById(R.id.flix_tab));
		select("Comedy");
		// A playlist item opens its videos in the single-tier content dialog.
		select("Clip Collection");
		shown("Clip Three");
		View content = activity().findViewById(R.id.singleTierDialogContainer);
		assertEquals(View.VISIBLE, content.getVisibility());
		activity().onBackPressed();
		assertEquals(View.GONE, content.getVisibility());
		// Back hides the content dialog and marks the tier content inactive without finishing the
		// activity.
		assertFalse(activity().tierView.isContentActive());
		assertFalse(activity().isFinishing());
	}
}
