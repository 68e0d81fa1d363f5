package com.nornevan.jadooplus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Screen;

/** The player's screens (issue 8). */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest extends AppTest {
	@Test
	public void scratch() {
		signIn();
		System.out.println("HOME\n" + Screen.settle(activity(), 10));
		Screen.find(activity(), "Nornevan Live").performClick();
		System.out.println("LIVE\n" + Screen.settle(activity(), 10));
	}
}
