package com.nornevan.jadooplus;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Screen;
import stubserver.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start and the account jobs, run from the start against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	StandInServer server;
	ActivityController<NornevanTVActivity> app;

	@Before
	public void start() throws Exception {
		server = StandInServer.start();
		Screen.prepareDevice();
		app = Robolectric.buildActivity(NornevanTVActivity.class).setup();
	}

	@After
	public void close() {
		app.pause().stop().destroy();
	}

	LoginDialog loginScreen() {
		assertTrue(Screen.waitUntil(() -> LoginDialog.getInstance(app.get()).isShowing(), 20));
		return LoginDialog.getInstance(app.get());
	}

	void signIn(LoginDialog login, String email, String password) {
		((EditText) login.findViewById(R.id.emailId)).setText(email);
		((EditText) login.findViewById(R.id.passwordValue)).setText(password);
		login.findViewById(R.id.loginButton).performClick();
	}

	@Test
	public void startShowsTheLoginScreenWithThePromotionFromInit() {
		LoginDialog login = loginScreen();
		assertEquals("Watch anywhere", ((TextView) login.findViewById(R.id.promotionTitle)).getText().toString());
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("applb.example/app_v1.0.0.php/init/initialize_app/")));
	}

	@Test
	public void signInOpensTheHomeTabBarAndAWrongPasswordIsRefused() {
		LoginDialog login = loginScreen();
		signIn(login, "viewer@example.com", "wrong");
		TextView error = (TextView) login.findViewById(R.id.loginErrorText);
		assertTrue(Screen.waitUntil(() -> error.getText().toString().equals("Unauthorized"), 20));
		signIn(login, "viewer@example.com", "secret1");
		assertTrue(Screen.waitUntil(() -> !login.isShowing(), 20));
		assertEquals("viewer@example.com", server.sessions.values().iterator().next());
	}

	@Test
	public void anEmptyFieldAsksForTheMissingFields() {
		LoginDialog login = loginScreen();
		signIn(login, "viewer@example.com", "");
		assertEquals("Enter missing fields", ((TextView) login.findViewById(R.id.loginErrorText)).getText().toString());
	}
}
