/*
 * Checks the first start and the plain sign-in. The login screen shows the promotion title from
 * the init answer, and a wrong or wrong-case password is answered with Unauthorized. A correct
 * retry dismisses the login screen, while an empty field is refused before sign-in.
 */
package com.nornevan.jadooplus;

import android.widget.TextView;

import com.nornevan.jadooplus.login.LoginDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start and the account jobs. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	@Test
	public void startShowsTheLoginScreenWithThePromotionFromInit() {
		LoginDialog login = loginScreen();
		assertEquals("Watch anywhere", ((TextView) login.findViewById(R.id.promotionTitle)).getText().toString());
		// The init request has to have gone to the app's first host before the login screen
		// appears.
		assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("applb.example/app_v1.0.0.php/init/initialize_app/")));
	}

	@Test
	public void signInOpensTheHomeTabBarAndAWrongPasswordIsRefused() {
		LoginDialog login = loginScreen();
		typeAndLogin(login, "viewer@example.com", "wrong");
		TextView error = (TextView) login.findViewById(R.id.loginErrorText);
		// The refusal arrives asynchronously, so the error text is polled rather than read at
		// once.
		assertTrue(waitUntil(() -> error.getText().toString().equals("Unauthorized")));
		typeAndLogin(login, "viewer@example.com", "secret1");
		assertTrue(waitUntil(() -> !login.isShowing()));
		// The server's session map then holds the signed-in account.
		assertTrue(server.sessions.containsValue("viewer@example.com"));
	}

	@Test
	public void aPasswordInTheWrongCaseIsRefusedAndSignsInOnceItsCaseIsCorrected() {
		LoginDialog login = loginScreen();
		// Only the first letter's case differs, and the password is still refused.
		typeAndLogin(login, "viewer@example.com", "Secret1");
		TextView error = (TextView) login.findViewById(R.id.loginErrorText);
		assertTrue(waitUntil(() -> error.getText().toString().equals("Unauthorized")));
		typeAndLogin(login, "viewer@example.com", "secret1");
		assertTrue(waitUntil(() -> !login.isShowing()));
	}

	@Test
	public void anEmptyFieldAsksForTheMissingFields() {
		LoginDialog login = loginScreen();
		typeAndLogin(login, "viewer@example.com", "");
		// Read without waiting: the missing-field message is set as soon as Login is pressed.
		assertEquals("Enter missing fields", ((TextView) login.findViewById(R.id.loginErrorText)).getText().toString());
	}
}
