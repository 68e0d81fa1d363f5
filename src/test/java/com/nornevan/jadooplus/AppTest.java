package com.nornevan.jadooplus;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Screen;
import stubserver.StandInServer;

import static org.junit.Assert.assertTrue;

/** Runs the app from its start against the stand-in server; each test class of a job area extends it. */
public abstract class AppTest {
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
		login.findViewById(R.id.loginButton).performClick();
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
		activity().findViewById(tab).performClick();
	}

	/** Waits until the text shows and taps it the way a user does (see tapView). */
	protected void tap(String text) {
		assertTrue(text + " in\n" + Screen.describe(activity()) + server.requests, waitUntil(() -> Screen.find(activity(), text) != null));
		tapView(Screen.find(activity(), text));
	}

	/** Taps a view the way a user does: the first view up from it that has a click listener, else its row of a list or grid. */
	protected static void tapView(View view) {
		for (View v = view; v.getParent() instanceof View; v = (View) v.getParent()) {
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
		throw new AssertionError("nothing to tap at " + view);
	}

	protected boolean waitUntil(java.util.function.BooleanSupplier condition) {
		return Screen.waitUntil(condition, 20);
	}
}
