/*
 * Receives events from the login dialog that RequestController opens on session expiry and maps
 * them onto the controller. Login and logout results go to the controller's handlers, and a
 * device-id event shows the UUID in a dialog. The developer-option event re-issues work using the
 * url, code, tag and flags saved by the controller's last request call.
 */
package com.nornevan.jadooplus.request;

import android.os.Build;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.LoginListener;
import com.nornevan.jadooplus.storage.PreferenceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class LoginEventListener implements LoginListener {

	final RequestController controller;

	LoginEventListener(RequestController controller) {
		this.controller = controller;

	}

	@Override
	public void onLoginEvent(String eventName, Object... args) {

		if (eventName.equalsIgnoreCase("OnLoginSuccess")) {
			controller.onLoginSuccess();

		} else if (eventName.equalsIgnoreCase("OnLogoutSuccess")) {
			controller.onLogoutSuccess();

		} else if (eventName.equalsIgnoreCase("OnLogoutFailure")) {
			controller.onLogoutFailure();

		} else if (eventName.equalsIgnoreCase("OnShowDeviceId")) {

			String deviceID = "Device ID: " + DeviceUtils.getUuid();
			AppDialog errorDialog = AppDialog.getInstance(controller.context);
			String[] buttons = { "OK" };

			errorDialog.showWithButton(deviceID, buttons[0]);

		} else if (eventName.equalsIgnoreCase("OnDeveloperOption")) {

			String build = null;

			try {
				// URLEncoder writes spaces as '+', so they are turned into %20 to keep the build
				// string usable inside a URL path.
				build = URLEncoder.encode(Build.DISPLAY, "UTF-8")
						.replace("+", "%20");

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				build = null;
			}

			// Online, the stored request is resent unchanged through the kept RequestManager.
			// Offline, an initialization URL is loaded through the fallback loader with the stored
			// code and flags. That URL is built from the encoded build, the package version, the
			// device UUID and the stored developer-mode preference.
			if (AppConfig.isOnline()) {
				if (controller.requestFactory != null)
					controller.requestFactory.loadUrl(controller.url,
						controller.requestCode, controller.requestTag,
						controller.httpListener, controller.errorListener,
						(RequestFlags.NO_CACHE & controller.flags) > 0,
						(RequestFlags.VERBOSE & controller.flags) > 0);
			} else {
				DeviceUtils utils = new DeviceUtils(controller.context);

				String urlPattern = DeviceUtils.buildUrl(
						"https://backend.example/app_v1.0.0.php/init/initialize_app/" + build + "/"
								+ utils.getPackageVersion(controller.context.getPackageName()),
						-1, null, null, DeviceUtils.getUuid(),
						PreferenceHelper.loadString(PlaybackState.activity,
								"EnableDeveloperOption", null, "DeveloperMode"));

				if (controller.fallbackRequest != null)
					controller.fallbackRequest.load(urlPattern, controller.requestCode,
						controller.flags);
			}
		}
	}
}
