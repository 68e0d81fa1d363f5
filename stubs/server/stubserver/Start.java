// The start of the program on this machine (README): starts the stand-in server, builds NornevanTVActivity with
// Robolectric as the Android host, lets the main looper run until the screen settles and prints what it shows.
// Run with: mvn -B -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
package stubserver;

import com.nornevan.jadooplus.NornevanTVActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		StandInServer.start();
		Screen.prepareDevice();
		NornevanTVActivity activity = Robolectric.buildActivity(NornevanTVActivity.class).setup().get();
		System.out.println(Screen.settle(activity, 30));
	}
}
