// Stand-in for a device's screen and main loop on the JVM: runs Robolectric's main looper (and its clock)
// while the app's background threads talk to the stand-in server, and reads what the screen shows.
package stubserver;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

public final class Screen {
	private Screen() {
	}

	/**
	 * Makes the device one the app runs on: the network details a connected device has (its DHCP lease on
	 * the loopback network), and Google Play services and the Play Store installed, signed with the
	 * certificate that play-services-basement knows as Google's.
	 */
	public static void prepareDevice() throws Exception {
		DhcpInfo lease = new DhcpInfo();
		lease.ipAddress = 0x0100007f;
		lease.netmask = 0x000000ff;
		shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
		Field known = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
		known.setAccessible(true);
		Method bytes = Class.forName("com.google.android.gms.common.GoogleCertificates$CertData").getDeclaredMethod("getBytes");
		bytes.setAccessible(true);
		Signature google = new Signature((byte[]) bytes.invoke(((Object[]) known.get(null))[0]));
		for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
			PackageInfo info = new PackageInfo();
			info.packageName = name;
			info.versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE;
			info.signatures = new Signature[] {google};
			info.applicationInfo = new ApplicationInfo();
			info.applicationInfo.packageName = name;
			info.applicationInfo.enabled = true;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		}
	}

	/** Runs the main looper, 100 ms of its clock at a time, until the condition holds or the seconds pass. */
	public static boolean waitUntil(BooleanSupplier condition, double seconds) {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return true;
			}
			if (System.currentTimeMillis() > end) {
				return false;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
	}

	/** Lets the screen settle: runs until what it shows has not changed for a second (at most the seconds given). */
	public static String settle(Activity activity, double seconds) {
		final String[] last = {describe(activity)};
		final long[] since = {System.currentTimeMillis()};
		waitUntil(() -> {
			String now = describe(activity);
			if (!now.equals(last[0])) {
				last[0] = now;
				since[0] = System.currentTimeMillis();
			}
			return System.currentTimeMillis() - since[0] > 1000;
		}, seconds);
		return last[0];
	}

	/** The dialog on top, if one shows. */
	public static Dialog topDialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing()) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The texts on screen, top dialog first, one line each. */
	public static String describe(Activity activity) {
		StringBuilder out = new StringBuilder();
		Dialog dialog = topDialog();
		if (dialog != null && dialog.getWindow() != null) {
			out.append("[dialog]\n");
			texts(dialog.getWindow().getDecorView(), out);
		}
		out.append("[activity]\n");
		texts(activity.getWindow().getDecorView(), out);
		return out.toString();
	}

	/** The first shown view, in the top dialog or else the activity, whose text is the given one. */
	public static View find(Activity activity, String text) {
		Dialog dialog = topDialog();
		View found = dialog != null ? find(dialog.getWindow().getDecorView(), text) : null;
		return found != null ? found : find(activity.getWindow().getDecorView(), text);
	}

	static View find(View view, String text) {
		if (!view.isShown()) {
			return null;
		}
		if (view instanceof TextView && text.equalsIgnoreCase(((TextView) view).getText().toString().trim())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	static void texts(View view, StringBuilder out) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
