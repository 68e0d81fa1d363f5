package com.nornevan.jadooplus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.Screen;

/** Playback: link resolution and every player core (issue 7). */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest extends AppTest {
	@Test
	public void scratch() {
		signIn();
		System.out.println("SCREEN1\n" + Screen.settle(activity(), 10));
		android.view.View tab = Screen.find(activity(), "Nornevan Live");
		System.out.println("TAB " + tab);
		if (tab != null) tab.performClick();
		System.out.println("SCREEN2\n" + Screen.settle(activity(), 10));
	}
}
