/*
 * Static device and app helpers: dp conversion, folder sizing, a persistent per-install id, hidden
 * system properties read by reflection, URL assembly, immersive mode, keyboard control, screen
 * size and content-type checks. Building the singleton through getInstance stores the context,
 * loads the device id (from preferences first, then from an INSTALLATION file) and takes a
 * snapshot of the Wi-Fi DHCP addresses. Many static helpers read PlaybackState.activity, and
 * getAppIdentifier reads the static activity field, so these must be set before the helpers are
 * called. getUuid returns null until an instance is built or getInstallationId has run.
 */
package com.nornevan.jadooplus.dialog2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.storage.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.UUID;

public class DeviceUtils {

	/**
	 * Set by the constructor and read by loadDeviceId, loadNetworkInfo, getPackageVersion and
	 * getSystemInfo.
	 */
	static Context appContext = null;
	public static NornevanTVActivity activity = null;
	/**
	 * Shared by getInstallationId and the constructor. The constructor's dash-free upper-case
	 * value replaces the raw file text that getInstallationId leaves here.
	 */
	private static String uuid = null;
	/**
	 * Five dotted addresses joined by "||". It stays null when no WifiManager is available.
	 */
	private String networkDetails = null;

	/**
	 * The context is stored first because loadDeviceId and loadNetworkInfo both read the static
	 * field.
	 */
	public DeviceUtils(Context context) {
		DeviceUtils.appContext = context;

		DeviceUtils.uuid = this.loadDeviceId();
		this.loadNetworkInfo();
	}

	/**
	 * Scales by the current display density and truncates the result, e.g. 15dp at density 1.5
	 * gives 22.5, which becomes 22.
	 */
	public static int dpToPx(int dp) {
		Resources cResources = PlaybackState.activity.getResources();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, cResources.getDisplayMetrics());
	}

	/**
	 * Adds file lengths and recurses into every non-file entry. A null directory, or a listing
	 * that returns null (as for a plain file or an unreadable folder), adds 0.
	 */
	public static long folderSize(File directory) {
	    long length = 0;

	    if(directory != null) {	    	
	    	File[] files = directory.listFiles();
		    if (files != null) {
			    for (File file : files) {
			        if (file.isFile())
			            length += file.length();
			        else
			            length += folderSize(file);
			    }
		    }
	    }
	    
	    return length;
	}

	public static String getUuid() {
		return uuid;
	}

	/**
	 * Create uuid for single time
	 * 
	 * @return string
	 */
	public synchronized static String getInstallationId(Context context) {

		// Synchronized, so only one thread creates the file. Once uuid is set, by this method or
		// by the constructor, the file is not read again.
		if (uuid == null) {
			final String INSTALLATION = "INSTALLATION";
			// Kept in the app's private files directory, so the same id comes back on every launch
			// until app data is cleared. Any I/O failure is rethrown as a RuntimeException.
			File installation = new File(context.getFilesDir(), INSTALLATION);
			try {
				if (!installation.exists()) {
					writeUuidFile(installation);
				}
				uuid = readFile(installation);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return uuid;
	}

	/**
	 * Get's a system property from the class android.os.SystemProperties.
	 * 
	 * @param propertyName
	 *            the property to retrieve
	 * @param defaultValue
	 *            if the property does not exist or if there is an error
	 * @return the property string value
	 */
	public static String getSystemProperty(Context context,
			String propertyName, String defaultValue) {

		// Loads android.os.SystemProperties through the context's class loader and calls its
		// static get(String, String); the receiver passed to invoke is ignored for a static
		// method. IllegalArgumentException is rethrown. Any other failure, including a
		// NullPointerException from a null argument, returns defaultValue.
		String value = defaultValue;

		try {
			ClassLoader cl = context.getClassLoader();
			@SuppressWarnings("rawtypes")
			Class systemProperties = cl
					.loadClass("android.os.SystemProperties");
			// Parameters Types
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = { String.class, String.class };
			Method get = systemProperties.getMethod("get", paramTypes);

			// Parameters
			Object[] params = { new String(propertyName),
					new String(defaultValue) };
			value = (String) get.invoke(systemProperties, params);
		} catch (IllegalArgumentException iAE) {
			throw iAE;
		} catch (Exception e) {
			value = defaultValue;
			// TODO: log exception
		}

		return value;
	}

	public static String buildUrl(String urlBase, int videoID, String uuid, String type, String queryString, String ReportType) {
		if(urlBase.charAt(urlBase.length() - 1) == '/')
			urlBase = urlBase.substring(0, urlBase.length() - 1);

		if(videoID != -1)
			urlBase += "/" + videoID;
		
		if (uuid != null) {
			urlBase += "/" + uuid;
		}
		
		if (type != null) {
			urlBase += "/" + type;
		}
		
		if (queryString != null) {
			urlBase += "/" + queryString;
		}
		
		if (ReportType != null) {
			urlBase += "/" + ReportType;
		}
		return urlBase.replace(" ", "");
	}

	/**
	 * Appends to PlaybackState.playlistUrl as is. The URL-encoded part list comes first, so that
	 * base must end where a part value can follow directly. The page token is appended without
	 * encoding.
	 */
	public static String buildPlaylistItemsUrl(String playListID,
			String pageToken, int MaxResults) {

		String playListUrl = PlaybackState.playlistUrl;
		String part = "contentDetails,id,snippet,status";

		try {
			playListUrl += URLEncoder.encode(part, "UTF-8");
			playListUrl += "&playlistId=" + URLEncoder.encode(playListID, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		playListUrl += "&maxResults=" + MaxResults;

		if (pageToken != null && !pageToken.isEmpty()) {
			playListUrl += "&pageToken=" + pageToken;
		}
		playListUrl += "&key=YOUR_YOUTUBE_API_KEY";

		return playListUrl;
	}

	/**
	 * setSystemUiVisibility replaces the whole flag set, so exitImmersiveMode brings the
	 * navigation bar back by passing only the fullscreen flag.
	 */
	public static void enterImmersiveMode(Activity activity) {
		if(activity != null)
			((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}

	/**
	 * Does nothing when the activity has no focused view.
	 */
	public static void showKeyboard(View view) {		 
		if(PlaybackState.activity.getCurrentFocus() != null) {
			final InputMethodManager imm = (InputMethodManager) PlaybackState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * Compares raw screen coordinates with the view's on-screen rectangle. A null view, or one
	 * that is not VISIBLE, never contains the point. Rect.contains excludes the right and bottom
	 * edges: for a 50x40 view at (100,200), (149,239) is inside and (150,239) is not.
	 */
	public static boolean isPointInsideView(View view, int x, int y) {
		boolean isInside = false;
		if(view != null && view.getVisibility() == View.VISIBLE) {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			int viewX = location[0];
			int viewY = location[1];

			//point is inside view bounds
			isInside = new Rect(viewX, viewY, viewX + view.getWidth(), viewY + view.getHeight()).contains(x, y);
		}
		
		return isInside;
	}

	/**
	 * Lazy singleton without locking. Only the first caller's context is kept; later arguments are
	 * ignored.
	 */
	public static DeviceUtils getInstance(Context applicationContext) {
		if(instance == null)
			instance = new DeviceUtils(applicationContext);

		return instance;
	}

	private String intToIp(int i) {

		return (i & 0xFF) + "."
				+ ((i >> 8) & 0xFF) + "."
				+ ((i >> 16) & 0xFF) + "."
				+ (i >> 24 & 0xFF);
	}

	/**
	 * Reads the whole file into a buffer sized by its length and decodes it with the platform
	 * default charset.
	 */
	private static String readFile(File aFile) throws IOException {
		RandomAccessFile f = new RandomAccessFile(aFile, "r");
		byte[] bytes = new byte[(int) f.length()];
		f.readFully(bytes);
		f.close();
		return new String(bytes);
	}
	
	public static void exitImmersiveMode(Activity activity) {
		if(activity != null)
			((Activity) activity).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	/**
	 * A null type throws NullPointerException instead of returning false.
	 */
	public static boolean isLiveType(String type) {
		if(type.equalsIgnoreCase("liveRTMP") || 
				type.equalsIgnoreCase("liveWMV") ||
						type.equalsIgnoreCase("livePlaylist") ||
								type.equalsIgnoreCase("liveHLS"))
			return true;
		else
			return false;
	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	public static Point getScreenSize() {
		Point size;
		
		// API 13 and later use Display.getSize. Older versions use the deprecated width and height
		// getters. Both report pixels of the default display.
		if(getSdkVersion() >= 13) {
			Display display = ((WindowManager) PlaybackState.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			size = new Point();
			display.getSize(size);
		}
		else {
			Display display = ((WindowManager) PlaybackState.activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			
			size = new Point(width, height);
		}
		
		return size;
	}

	/**
	 * Returns "" when the package lookup fails.
	 */
	public static String getAppVersion(Context context)
	{
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e){}
		return version;
	} 	  
	/**
	 * Create uuid for single time
	 * 
	 * @throws IOException
	 */
	private static void writeUuidFile(File installation) throws IOException {
		FileOutputStream out = new FileOutputStream(installation);
		String id = UUID.randomUUID().toString();
		out.write(id.getBytes());
		out.close();
	}

	public static boolean isCategoryType(String type) {
		if(type.equalsIgnoreCase("container") || type.equalsIgnoreCase("youtubePlaylist") || type.equalsIgnoreCase("dailyMotionPlaylist") || type.equalsIgnoreCase("category") || type.equalsIgnoreCase("vodCategory") || type.equalsIgnoreCase("movieCategory"))
			return true;
		else
			return false;
	}

	/**
	 * Produces "PSAPP-" + device id + "-" + versionName.
	 */
	public static String getAppIdentifier() {
		return "PSAPP-" + getUuid() + "-" + getAppVersion(activity.getApplicationContext()); 
	}

	/**
	 * The substring starts with "&", so split element 0 is empty and element 1 is "type=value".
	 * Example: "id=7&type=live&x=1" gives "live". With "&type=" and no value, split("=") yields
	 * one element, so "" is returned.
	 */
	public static String extractTypeParam(String rowID) {
		String typeParam = "";
		if(rowID.contains("&type=")) {
			String[] params = rowID.substring(rowID.indexOf("&type="), rowID.length()).split("&")[1].split("=");
				
			if(params.length > 1) {
				typeParam = params[1];
			}
		}
		
		return typeParam;
	}

	public static boolean isDeveloperMode(Context context) {
		// Defaults to "", so developer mode is on only when the stored value equals
		// "check_server", ignoring case.
		String devMode = PreferenceHelper.loadString(context, "EnableDeveloperOption", "", "DeveloperMode");
		if(devMode.equalsIgnoreCase("check_server"))
			return true;
		else
			return false;
	}


	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public static void hideKeyboard() {
		// Hides the keyboard through the focused view's window token, and only when a view has
		// focus.
		if(PlaybackState.activity.getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) PlaybackState.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(PlaybackState.activity.getCurrentFocus().getWindowToken(), 0);
		}
	}

	private String loadDeviceId()
	{
		// A stored id is returned unchanged. Otherwise the install id has its dashes removed and
		// is upper-cased, turning 36 characters into 32, then saved under "UUID_ID".
		String deviceid = PreferenceHelper.loadString(DeviceUtils.appContext, "UUID_ID", null, "UUID");

		if (deviceid == null) {
			deviceid = DeviceUtils.getInstallationId(DeviceUtils.appContext);

			if (deviceid != null)
				deviceid = deviceid.replaceAll("-", "");
			if (deviceid != null)
				deviceid = deviceid.toUpperCase();

			PreferenceHelper.saveString(DeviceUtils.appContext, "UUID_ID", deviceid, "UUID");
		}

		return deviceid;
	}

	private void loadNetworkInfo() {
		WifiManager wm = (WifiManager) DeviceUtils.appContext.getSystemService(Context.WIFI_SERVICE);

		if(wm != null) {
			DhcpInfo d = wm.getDhcpInfo();  

			this.networkDetails = this.intToIp(d.ipAddress) + "||" + 
					  this.intToIp(d.netmask) + "||" + 
					  this.intToIp(d.gateway) + "||" + 
					  this.intToIp(d.dns1) + "||" +
					  this.intToIp(d.dns2);
		}
	}

	/**
	 * Returns "N/A" when the named package is not installed.
	 */
	public String getPackageVersion(String packageName) {
		String version = "N/A";
		try {
			version = DeviceUtils.appContext.getPackageManager().getPackageInfo(packageName, 0).versionName;
		} 
		catch (PackageManager.NameNotFoundException e) {}
		
		return version;
	}

	public String getSystemInfo() {
		// Example result: "9 / ABC123" for release "9" and a build display of "ABC 123". "1.0.0"
		// is used when the property cannot be read.
		return getSystemProperty(appContext, "ro.build.version.release", "1.0.0") + " / " + android.os.Build.DISPLAY.replace(" ", "");
	}
	
	public String getNetworkDetails() {
		return this.networkDetails;
	}
	
	private static DeviceUtils instance = null;
}
