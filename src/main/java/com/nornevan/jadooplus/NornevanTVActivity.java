/*
 * Hosts the main screen. onCreate sets up the window, the TLS provider, views, the splash dialog,
 * an HTTP cache and the login dialog, then sends an initialize request whose success or failure
 * leads into the login flow. After login a ControlBarPage becomes the home tier. onVideoInfo picks
 * a tier presenter from a tier-type string and saves its arguments, so reapplyTier can rebuild the
 * same tier after a cache clear or a MyNornevan reload. onResponse turns numeric codes from other
 * components into PlayerController calls, and stored promotions go to the PromotionHandler at a
 * few fixed points. Static fields here and in PlaybackState and DeviceUtils share state between
 * components, and releaseResources tears down most of it before the activity finishes or restarts.
 */
package com.nornevan.jadooplus;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.nornevan.jadooplus.GCM.PromotionHandler;
import com.nornevan.jadooplus.GCM.PromotionMessage;
import com.nornevan.jadooplus.GCM.PromotionState;
import com.nornevan.jadooplus.GCM.PromotionStore;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.cast.CastManager;
import com.nornevan.jadooplus.category.controller.BrowsePanel;
import com.nornevan.jadooplus.b.search.SearchFragment;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.Analytics;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingDialog;
import com.nornevan.jadooplus.dialog2.LoadingDialog2;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.TlsSocketFactory;
import com.nornevan.jadooplus.listeners.ErrorListener;
import com.nornevan.jadooplus.listeners.LoginListener;
import com.nornevan.jadooplus.listeners.MessageListener;
import com.nornevan.jadooplus.listeners.ResponseHandler;
import com.nornevan.jadooplus.listeners.SignalListener;
import com.nornevan.jadooplus.listeners.StatusListener;
import com.nornevan.jadooplus.login.LoginDialog;
import com.nornevan.jadooplus.login.OauthStorage;
import com.nornevan.jadooplus.player.PlayerController;
import com.nornevan.jadooplus.player.PlayerEventListener;
import com.nornevan.jadooplus.player.core.youtube.YoutubeFragment;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.i.callback.StateCallback;
import com.nornevan.jadooplus.i.parser.FavoriteStore;
import com.nornevan.jadooplus.i.parser.XmlLoader;
import com.nornevan.jadooplus.search.SearchController;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.BaseTierPresenter;
import com.nornevan.jadooplus.tier2.ControlBarPage;
import com.nornevan.jadooplus.tier2.InfoPage;
import com.nornevan.jadooplus.tier2.Tier2Presenter;
import com.nornevan.jadooplus.tier2.Tier3Presenter;
import com.nornevan.jadooplus.tier2.TopTierFavoritesController;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class NornevanTVActivity extends FragmentActivity implements
        View.OnClickListener, StatusListener, MessageListener, LoginListener, ResponseHandler,
        ErrorListener, SignalListener, EventCallback, StateCallback {

    /**
     * Static so SplashDismisser can write it. Together with loginDone it decides who closes the
     * splash: whichever of the one-second timer and onLoginSuccess runs second.
     */
    static boolean splashTimeElapsed = false;
    static boolean loginDone = false;

    String logTag = "Activity";
    /**
     * Presenter of the tier on screen. onVideoInfo replaces it for each recognised presenter type,
     * and clearViews, clearCacheAndReload and reloadMyNornevan set it to null after
     * dismissContent.
     */
    BaseTierPresenter tierView = null;

    private IntentFilter connectivityFilter = new IntentFilter(
            ConnectivityManager.CONNECTIVITY_ACTION);

    private NetworkReceiver connectivityReceiver;

    /**
     * True from connectAndLoad until the next onLoginSuccess. While it is true, onLoginSuccess
     * hides the indicator and reloads the MyNornevan tier instead of building a new home tier.
     * isReloading reports this flag.
     */
    private boolean initializing = false;

    protected LinearLayout searchContainer = null;

    private SearchController searchPopup = null;

    protected RelativeLayout searchPopupBox = null;

    private LoginDialog loginDialog;

    private View contentView = null;

    private View controlContainer = null;

    DeviceUtils utils;

    LoadingDialog loadingDialog;

    AppDialog messageDialog = null;

    /**
     * These four fields and tierPosition hold the last arguments passed to onVideoInfo, and
     * reapplyTier replays them. tierPosition also restores the home tier level after a cache
     * clear, and onDestroy copies it to PlaybackState.selectedIndex.
     */
    private String tierType = null;

    private String tierTitle = null;

    private int tierIndex = 1;

    private String tierData = null;

    private int tierPosition = 0;

    private Button logoutButton;

    private ControlBarPage homeTier = null;

    /**
     * Set in onPause once isFinishing is true. onDestroy then skips its own teardown and only does
     * it when the activity is destroyed without finishing.
     */
    private boolean finishing = false;

    CastManager castManager = null;

    private PlayerController player = null;

    private PromotionHandler pushManager = null;

    /**
     * When true, the next onResume makes this activity the promotion listener again and handles
     * any stored promotion. onPause and onNewIntent set it; initPush and onResume clear it.
     */
    private boolean needsPushRefresh = true;

    private RequestController networkRequest = null;

    /**
     * Created on the first EMedia-TierView selection and kept after that. clearViews only hides
     * it.
     */
    private BrowsePanel eMediaView = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 500 is acted on and requestCode is ignored, so any activity that returns
        // 500 closes the player.
        switch (resultCode) {
            case 500:
                if (player != null)
                    player.closePlayer();

                break;
        }
    }

    /**
     * A field initializer runs at construction, before onCreate, so the listener holds this
     * activity from the start. initLogoutButton attaches it.
     */
    private View.OnClickListener logoutListener = new LogoutClickListener(this);

    /**
     * Runs login again with initializing set, so onLoginSuccess takes its reload branch. When
     * offline it only shows the connection-failed dialog and leaves initializing unchanged.
     */
    final void connectAndLoad() {
        if (NetworkReceiver.networkAvailable) {
            initializing = true;

            loginDialog.setListener(this);
            loginDialog.reload();
            LoadingIndicator.getInstance(this).show();
        } else {
            messageDialog = AppDialog.getInstance(this);
            messageDialog.showWithButton((String) getResources().getText(R.string.connection_failed_message), "Ok");
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored entirely while the loading view is on screen.
        if (findViewById(R.id.loading).isShown()) {
            return;
        }

        // With the login dialog open, back closes the dialog and exits the activity after the same
        // cast and resource teardown as the last branch.
        if (LoginDialog.getInstance(this).isShowing()) {
            LoginDialog.getInstance(this).dismiss();
            if (castManager != null) {
                castManager.stopDiscovery();
                CastManager.release();
                castManager = null;
            }
            releaseResources();
            super.onBackPressed();
            return;
        }

        // The player can consume back only when the control container is absent or hidden. If it
        // does consume it, a stored promotion is acted on and the activity stays.
        if ((controlContainer == null || controlContainer.getVisibility() != View.VISIBLE)
                && player.onBackPressed()) {
            PromotionMessage msg = PromotionStore.getPromotion(this);
            if (pushManager != null && msg != null) {
                pushManager.onAction(msg.type);
            }

            return;
        }

        // EMedia, then the tier, then the search popup each get to absorb back in turn before the
        // activity exits.
        if (eMediaView != null && eMediaView.hasActiveMedia()) {
            return;
        }

        if (tierView != null && tierView.isContentActive()) {
            tierView.closeTier();
            return;
        }

        if (searchPopupBox != null && searchPopupBox.getVisibility() == View.VISIBLE) {
            searchPopup.dismissSearch();
            return;
        }

        // Nothing else consumed back, so cast and resources are released and the default behaviour
        // finishes the activity.
        if (castManager != null) {
            castManager.stopDiscovery();
            CastManager.release();
            castManager = null;
        }
        releaseResources();
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Taps on the content root reach here because onCreate registers this activity on
        // android.R.id.content.
        searchPopup.resetSearch();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // null is passed instead of the saved state, so FragmentActivity restores no fragments
        // from an earlier instance.
        super.onCreate(null);

        // Window features have to be requested before setContentView; Android throws if content is
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        // Runs before initializeApp issues the first HTTPS request.
        installTlsProvider();

        // These static handles let other components reach the current activity. onResume and
        // releaseResources set the PlaybackState one again.
        PlaybackState.activity = this;
        DeviceUtils.activity = this;
        contentView = findViewById(android.R.id.content);
        contentView.setOnClickListener(this);

        controlContainer = findViewById(R.id.controlCustomFragmentContainer);

        // initComponents has to run before initializeApp, because it creates utils, which
        // initializeApp reads for the package version. It also creates the loginDialog that the
        // init-success path uses.
        initComponents();
        initializeApp();

        CacheManager.init();
        // onResume dereferences pushManager, so initPush has to run during onCreate.
        initPush();
        initPlayer();

        PlaylistStore.init(this);
    }

    /**
     * Acts only below API level 21. It asks Google Play services to update the security provider.
     * If that fails, a TLSv1.2 SSLContext wrapped in TlsSocketFactory becomes the default
     * HttpsURLConnection socket factory. Errors in the fallback are only printed.
     */
    private void installTlsProvider() {
        if (android.os.Build.VERSION.SDK_INT < 21) {
            try {
                ProviderInstaller.installIfNeeded(getApplicationContext());

            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                // The security provider could not be updated; fall back to a TLSv1.2 socket factory
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                    // The null arguments select the default key managers, trust managers and
                    // random source.
                    sslContext.init(null, null, null);
                    HttpsURLConnection.setDefaultSSLSocketFactory(new TlsSocketFactory(sslContext.getSocketFactory()));

                } catch (NoSuchAlgorithmException | KeyManagementException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Runs only when onPause did not see the activity finishing. The tier position is kept in
        // PlaybackState.selectedIndex, the cast manager is reset rather than released, and
        // resources are freed.
        if (!finishing) {
            PlaybackState.selectedIndex = tierPosition;

            if (castManager != null) {
                castManager.stopDiscovery();
                castManager.reset();
                castManager = null;
            }

            releaseResources();
        }

        super.onDestroy();

        // The connectivity receiver was already unregistered in onPause; here only its dialog is
        // dismissed.
        if (connectivityReceiver != null) {
            connectivityReceiver.dismissDialog();
            connectivityReceiver = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Makes the next onResume handle stored promotions again, and also acts at once on any
        // promotion stored now.
        needsPushRefresh = true;

        PromotionMessage msg = PromotionStore.getPromotion(this);
        if (msg != null) {
            pushManager.onAction(msg.type);
        }
    }

    @Override
    public void onPause() {
        // Mirrors onResume. The push and connectivity receivers are unregistered, and appVisible
        // and autoPlay are switched off while the screen is hidden.
        DeviceUtils.hideKeyboard();

        if (pushManager != null) {
            pushManager.unregisterReceiver();
            pushManager.dismissDialog();
        }
        needsPushRefresh = true;

        PromotionState.appVisible = false;

        super.onPause();

        PlaybackState.autoPlay = false;

        // This pairs with registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(connectivityReceiver);

        if (isFinishing()) {
            finishing = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // For request code 200, a grant makes the fragment tagged searchFragment confirm its
        // pending item. A denial, or an empty result from an interrupted request, shows a dialog
        // explaining the write permission.
        switch (requestCode) {
            case 200:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    SearchFragment fragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("searchFragment");
                    fragment.confirmPendingItem();
                } else {
                    AppDialog.getInstance(this).showWithButton("StreamPlus needs Write permission to store downloaded data. To change permissions in the future allow app permission from Settings -> Apps -> StreamPlus -> Permissions.", "OK");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Points the shared handle at this instance and turns autoplay back on for as long as the
        // activity is visible.
        PlaybackState.activity = this;
        PlaybackState.autoPlay = true;

        registerReceiver(connectivityReceiver, connectivityFilter);

        PromotionState.appVisible = true;
        pushManager.registerReceiver();

        // On the first resume after onCreate this is false because initPush cleared it, so stored
        // promotions are handled again only after a pause or a new intent.
        if (needsPushRefresh) {
            pushManager.setListener(this);
            pushManager.handleStoredPromotion();
            needsPushRefresh = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The loading indicator is released on every stop, not only on destroy.
        LoadingIndicator.getInstance(this).release();
    }

    /**
     * From API 14 the installed HttpResponseCache deletes itself. Below that, the http directory
     * under the cache dir is removed from disk.
     */
    public void clearCacheDirectory() {
        if (DeviceUtils.getSdkVersion() >= 14) {
            clearResponseCache();
        } else {
            deleteRecursive(new File(getCacheDir(), "http"));
        }
    }

    /**
     * Depth-first: children go before their directory, and the first child that fails stops the
     * walk and returns false, leaving the rest in place. An exception while listing, for example
     * the null array that list returns on an I/O error, also gives false. A plain file is just
     * deleted.
     */
    public boolean deleteRecursive(File file) {
        boolean success;
        if (file == null)
            return false;

        try {
            if (file.isDirectory()) {
                for (String child : file.list()) {
                    success = deleteRecursive(new File(file, child));
                    if (!success)
                        return false;
                }
            }
        } catch (Exception e) {
            return false;
        }
        success = file.delete();
        return success;
    }

    private void initComponents() {
        // Builds the objects the rest of onCreate depends on. The login dialog gets this activity
        // as its listener here, before any init result arrives.
        messageDialog = AppDialog.getInstance(this);
        connectivityReceiver = new NetworkReceiver(this);

        initViews();

        showSplash();

        // 50 megabytes: installHttpCache turns this into 50 * 1024 * 1024 = 52,428,800 bytes.
        installHttpCache(50);

        initLogoutButton();

        FavoriteStore.init(this);

        loginDialog = LoginDialog.getInstance(this);
        loginDialog.setListener(this);

        utils = new DeviceUtils(this);
    }

    /**
     * Called only from onInitSuccess, so castManager stays null until initialization succeeds.
     * That is why every cast teardown checks for null.
     */
    private void initCastManager() {
        castManager = CastManager.getInstance(this);
    }

    private void initLogoutButton() {
        logoutButton = (Button) findViewById(R.id.logoutButton);
        logoutButton.setOnClickListener(logoutListener);
    }

    /**
     * Same cast and resource teardown as the exit paths of onBackPressed and onComplete, followed
     * by finish. onPause then sees isFinishing, so onDestroy does not release a second time.
     */
    public void finishActivity() {
        if (castManager != null) {
            castManager.stopDiscovery();
            CastManager.release();
            castManager = null;
        }

        releaseResources();

        finish();
    }

    @TargetApi(14)
    private boolean clearResponseCache() {
        boolean success = false;
        try {
            HttpResponseCache cache;
            cache = HttpResponseCache.getInstalled();
            if (cache != null) {
                cache.delete();
            }
            success = true;
        } catch (Exception e) { }

        return success;
    }

    /**
     * Hides the unsubscribe button and the no-content message and drops the current tier. The home
     * tier is not touched here, so releaseResources dismisses it separately.
     */
    private void clearViews() {
        findViewById(R.id.unsub_btn).setVisibility(View.GONE);
        findViewById(R.id.no_content_msg).setVisibility(View.GONE);

        if (tierView != null) {
            tierView.dismissContent();
            tierView = null;
        }

        if (searchPopup != null)
            searchPopup.resetSearch();

        if (eMediaView != null) {
            eMediaView.hide();
        }
    }

    /**
     * The loading indicator is skipped when the app is Favorites. The search results and current
     * tier are closed, CacheManager is released and initialised again around the wipe of the disk
     * cache, and the home tier goes back to the saved position. reapplyTier then rebuilds the
     * tier.
     */
    public void clearCacheAndReload() {
        if (!CacheManager.appName.equalsIgnoreCase("Favorites")) {
            LoadingIndicator.getInstance(this).show();
        }

        AppDialog.getInstance(this).dismiss();

        if (searchPopup != null && searchPopup.hasResults())
            searchPopup.closeSearch();

        if (tierView != null) {
            tierView.dismissContent();
            tierView = null;
        }

        CacheManager.release();
        clearCacheDirectory();
        CacheManager.init();

        if (homeTier != null)
            homeTier.setLevel(tierPosition);

        reapplyTier();
    }

    /**
     * Dismisses and nulls views, dialogs, the pending request, the player and push handling.
     * Callers release the cast manager themselves first. Each object teardown is null-checked, so
     * a second call only repeats clearViews, FavoriteStore.clear and the loading releases.
     */
    final void releaseResources() {
        PlaybackState.activity = this;

        if (homeTier != null) {
            homeTier.dismissContent();
            homeTier = null;
        }

        clearViews();

        FavoriteStore.clear();

        if (networkRequest != null) {
            // Requests are issued with this activity's toString as their tag, so cancelling by
            // that tag covers the ones started here.
            networkRequest.cancel(toString());
            networkRequest = null;
        }

        utils = null;

        if (loadingDialog != null) {
            if (loadingDialog.isShowing())
                loadingDialog.dismiss();
            loadingDialog = null;
        }

        logoutButton = null;

        searchContainer = null;
        searchPopup = null;
        searchPopupBox = null;

        contentView = null;

        LoadingIndicator.getInstance(this).release();
        LoadingDialog2.release();

        if (loginDialog != null) {
            if (loginDialog.isShowing()) {
                loginDialog.dismiss();
            }
            loginDialog.release();
            loginDialog = null;
        }

        if (player != null) {
            // Undoes the lifecycle registration made in initPlayer before the player is destroyed.
            RequestController.unregisterLifecycle(this);
            player.destroy();
            player = null;
        }

        if (messageDialog != null) {
            messageDialog.dismiss();
            messageDialog.dismissInstance();
            messageDialog = null;
        }

        if (pushManager != null) {
            pushManager.stop();
            pushManager = null;
        }
    }

    private void initPlayer() {
        // An existing player is kept, but the lifecycle registration runs every time.
        if (player == null)
            player = new PlayerController();
        RequestController.registerLifecycle(this);
    }

    private void initPush() {
        pushManager = PromotionHandler.getInstance();
        pushManager.start(this);
        pushManager.setListener(this);

        // Cleared because the listener was just set, so the first onResume after onCreate does not
        // repeat that setup.
        needsPushRefresh = false;
    }

    /**
     * HttpResponseCache is reached by reflection, so a missing class or install method ends up in
     * the catch and is only logged. megs is a long, so the byte size cannot overflow int; 50 gives
     * 52,428,800 bytes under getCacheDir()/http.
     */
    private void installHttpCache(long megs) {
        long size = megs * 1024 * 1024;

        try {
            File httpCacheDir = new File(getCacheDir(), "http");
            Class.forName("android.net.http.HttpResponseCache")
                    .getMethod("install", File.class, long.class)
                    .invoke(null, httpCacheDir, size);

        } catch (Exception httpResponseCacheNotAvailable) {
            Logger.log(logTag, "Unable to enable HTTP Response cache.");
        }
    }

    /**
     * Uses the current CacheManager.appName together with the saved tier fields.
     */
    public void reapplyTier() {
        onVideoInfo(CacheManager.appName, tierType, tierTitle, tierIndex,
                tierData, tierPosition);
    }

    private void initViews() {
        searchContainer = (LinearLayout) findViewById(R.id.searchActionContainer);
        searchPopupBox = (RelativeLayout) findViewById(R.id.search_popup_box);

        searchPopup = new SearchController(this);
        searchPopup.initViews();
    }

    /**
     * Build.DISPLAY is URL-encoded and each '+' becomes %20, so a display string "ABC 1.0" becomes
     * "ABC%201.0". The encoded build and the package version are joined into the request path. If
     * encoding failed, the segment would be the text null. The developer-mode preference goes in
     * as the last buildUrl argument.
     */
    private void initializeApp() {
        String encodedBuild = null;
        try {
            encodedBuild = URLEncoder.encode(Build.DISPLAY, "UTF-8")
                    .replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (networkRequest == null) {
            networkRequest = new RequestController();
        }

        networkRequest.request(this, DeviceUtils.buildUrl("https://applb.example/app_v1.0.0.php/init/initialize_app/" +
                        encodedBuild + "/" + utils.getPackageVersion(getPackageName()), -1, null, null,
                        DeviceUtils.getUuid(),
                        PreferenceHelper.loadString(this, "EnableDeveloperOption", null, "DeveloperMode")),
                2, 2, this, this.toString(),
                RequestFlags.FLAG_PRIMARY | RequestFlags.FLAG_SECONDARY, new Object[]{null});
    }

    @Override
    public void onComplete() {
        if (castManager != null) {
            castManager.stopDiscovery();
            CastManager.release();
            castManager = null;
        }
        releaseResources();
        finish();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the login dialog, the loading view or the control container is showing, touches
        // only get normal dispatch. Otherwise a YouTube fragment that is still initializing gets
        // the event first. If it is not initializing, a playing player may consume the event, and
        // forwardTouch gets it when it does not. Normal dispatch follows in every case.
        if (LoginDialog.getInstance(this).isShowing() ||
                findViewById(R.id.loading).isShown() ||
                (controlContainer != null && controlContainer.getVisibility() == View.VISIBLE)) {
            return super.dispatchTouchEvent(ev);
        }

        YoutubeFragment frag = (YoutubeFragment) YoutubeFragment.getInstance();

        if (frag.isInitializing()) {
            frag.dispatchTouch(ev);
        } else {
            if (player.isPlaying()) {
                if (!player.consumeTouch(ev)) {
                    player.forwardTouch(ev);
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onEvent(String eventType, Object... args) {
        // Event names match case-insensitively. OnInitialize carries a URL string in args[0], and
        // unknown events are ignored.
        if (eventType.equalsIgnoreCase("OnSuccess")) {
            onInitSuccess();
        } else if (eventType.equalsIgnoreCase("OnFailure")) {
            onInitFailure();
        } else if (eventType.equalsIgnoreCase("OnInitialize")) {
            onInitialize((String) args[0]);
        }
    }

    @Override
    public void onErrorEvent(String eventType, Object... args) {
        PlaybackState.activity = this;

        // Only onSearchResultsClose is handled. The tier saves its session and switches, and
        // ActivityCloseRunnable is posted to run 300 ms later.
        if (eventType.equalsIgnoreCase("onSearchResultsClose")) {
            tierView.saveSession();
            tierView.onTierSwitch();
            new Handler().postDelayed(new ActivityCloseRunnable(this), 300);

            return;
        }
    }

    @Override
    public void onVideoInfo(final String appName, String tier, String link,
                            int viewType, String targetId, int tierLevel) {
        // Every parameter is stored so that reapplyTier can rebuild the same tier after a cache
        // clear or a reload. A null targetId is stored as null.
        CacheManager.appName = appName;
        tierType = tier;
        tierTitle = link;
        tierIndex = viewType;
        tierData = targetId;
        tierPosition = tierLevel;

        logClick(appName, link, tier);

        // Tier types match case-insensitively. The 2-tier presenter receives targetId as its
        // second argument to onContentSelected, the 3-tier one as its first.
        if (tierType.equalsIgnoreCase("2-TierView")) {
            tierView = new Tier2Presenter(this);
            tierView.onContentSelected(null, targetId, null, link, viewType);

            tierView.setListener(null);

            searchContainer.setVisibility(View.VISIBLE);
        } else if (tierType.equalsIgnoreCase("3-TierView")) {
            tierView = new Tier3Presenter(this);

            tierView.setListener(null);

            // Only the 3-tier presenter for the MyNornevan app gets this activity as its listener,
            // and search is hidden for it. The other presenters are given null.
            if (appName.equalsIgnoreCase("MyNornevan")) {
                tierView.setListener(this);
                searchContainer.setVisibility(View.INVISIBLE);
            } else {
                searchContainer.setVisibility(View.VISIBLE);
            }

            tierView.onContentSelected(targetId, null, null, link, viewType);

        } else if (tierType.equalsIgnoreCase("Favorites-TierView")) {
            tierView = new TopTierFavoritesController(this);

            tierView.setListener(null);

            searchContainer.setVisibility(View.INVISIBLE);
        } else if (tierType.equalsIgnoreCase("Info-TierView")) {
            tierView = new InfoPage(this);
            searchContainer.setVisibility(View.INVISIBLE);
        } else if (tierType.equalsIgnoreCase("Blocking-PopUp")) {
            findViewById(R.id.no_content_msg).setVisibility(View.VISIBLE);
            findViewById(R.id.tier3Container).setVisibility(View.INVISIBLE);

            searchContainer.setVisibility(View.INVISIBLE);
            return;
        } else if (tierType.equalsIgnoreCase("EMedia-TierView")) {
            if (eMediaView == null) {
                eMediaView = new BrowsePanel();
            }
            eMediaView.show((RelativeLayout) findViewById(R.id.eMediaContainer));

            searchContainer.setVisibility(View.INVISIBLE);

            return;
        }

        tierView.reloadContent();

        // A "clearCache" promotion is handled only after the content reloads. Every other
        // promotion type waits for onPlay or onLoginSuccess.
        PromotionMessage msg = PromotionStore.getPromotion(this);
        if (msg != null && msg.type.equals("clearCache")) {
            pushManager.onAction(msg.type);
        }
    }

    @Override
    public void onReady() {
        // Before login succeeds homeTier is null, so this does nothing.
        if (homeTier != null)
            homeTier.loadTiers();
    }

    @Override
    public void onPlay() {
        // Cast UI and discovery start only after onInitSuccess has created the cast manager. The
        // route button comes from the home tier.
        if (castManager != null) {
            castManager.setupCastUi(findViewById(R.id.castDeviceListViewContainer));
            castManager.setRouteButton(homeTier.getCastButton());
            castManager.startDiscovery();
        }

        PromotionMessage msg = PromotionStore.getPromotion(this);
        if (msg != null && !msg.type.equals("clearCache")) {
            pushManager.onAction(msg.type);
        }
    }

    @Override
    public void onSessionExpired() {
        if (player != null)
            player.onSessionExpired();
    }

    /**
     * onLoginSuccess calls this last to tell the player the session is restored.
     */
    @Override
    public void onStop2() {
        if (player != null)
            player.onSessionRestored();
    }

    /**
     * Numeric codes pick player operations. Arguments are positional and cast without checks, so a
     * caller must send exactly the types read here. For example, 300 expects a List, an int, two
     * Strings and two booleans, plus an optional seventh boolean that counts as false when absent.
     * Codes 300, 302, 303, 305, 306 and 308 require the player to exist. Unknown codes are
     * ignored.
     */
    @Override
    public void onResponse(int responseCode, Object... args) {
        switch (responseCode) {
            case 186:
                if (player != null)
                    player.refreshFavoriteState();

                break;

            case 300:
                player.saveProgress();
                player.startPlayback(this, (List) args[0],
                        (int) args[1], (String) args[2], (String) args[3],
                        (boolean) args[4], (boolean) args[5],
                        args.length > 6 && (boolean) args[6]);
                break;

            case 302:
                player.setListener((PlayerEventListener) args[0]);
                break;

            case 303:
                player.loadAndPlay();
                break;

            case 304:
                if (player != null) {
                    player.closePlayer();
                    player.hideBackground();
                }
                break;

            case 305:
                player.setLoading((boolean) args[0]);
                break;

            case 306:
                player.setResumePosition((int) args[0]);
                break;
            case 307:
                if (player != null)
                    player.attachContext((boolean) args[0], this);
                break;
            case 308:
                player.restoreResume((String) args[0], (boolean) args[1]);
                break;

        }
    }

    @Override
    public void onSignal(String eventType, Object... args) {
        // Only the case-insensitive "reload" signal is acted on, and it rebuilds the tier only
        // when the app is MyNornevan.
        if (eventType.equalsIgnoreCase("reload")) {
            reloadMyNornevan();
        }
    }

    public boolean isReloading() {
        return initializing;
    }

    public boolean isPlayerActive() {
        return player != null && player.isPlaying();
    }

    public boolean reloadMyNornevan() {
        // Only the app named "MyNornevan" is reloaded. The current tier is torn down and rebuilt from
        // the saved parameters.
        if (CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
            tierView.dismissContent();
            tierView = null;

            LoadingIndicator.getInstance(this).show();

            reapplyTier();

            return true;
        }

        return false;
    }

    @Override
    public void onMessage(String data) {
        // clearCache rebuilds the tier in place, while onRestartApp restarts the whole activity
        // with playSong true. Other messages are ignored.
        if (data.equals("clearCache")) {
            clearCacheAndReload();
        } else if (data.equals("onRestartApp")) {
            restartApp(true);
        }
    }

    /**
     * When playSong is true, the restart URL is loaded through an XmlLoader first. Cast and push
     * are then stopped, resources released, and the activity finished and started again from its
     * own launch intent, so onCreate runs afresh.
     */
    public void restartApp(boolean playSong) {

        if (playSong) {
            XmlLoader externalParser = new XmlLoader();
            externalParser.load(DeviceUtils.buildUrl(AppConfig.RESTART_URL, -1, null, null,
                    DeviceUtils.getUuid(), null), 0, 0);
        }

        if (castManager != null) {
            castManager.stopDiscovery();
            CastManager.release();
            castManager = null;
        }

        if (pushManager != null) {
            pushManager.stop();
            pushManager = null;
        }

        releaseResources();

        finish();
        startActivity(getIntent());
    }

    @Override
    public boolean isHandled(String event) {
        return player != null && player.hasResume(event);
    }

    @Override
    public void onPause2() {
        clearViews();
    }

    /**
     * Cancels any request under this activity's tag and starts a new controller. The
     * server-supplied url is used as a plain prefix with no separator added, so "…/init/" gives
     * "…/init/ABC%201.0/" followed by the version.
     */
    public void onInitialize(String url) {
        if (networkRequest != null) {
            networkRequest.cancel(this.toString());
            networkRequest = null;
        }
        networkRequest = new RequestController();

        String encodedBuild = null;
        try {
            encodedBuild = URLEncoder.encode(Build.DISPLAY, "UTF-8")
                    .replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        networkRequest.request(this, DeviceUtils.buildUrl(
                url + encodedBuild + "/" + utils
                .getPackageVersion(getPackageName()),
                -1, null, null, DeviceUtils.getUuid(), null),
                2, 0, this, this.toString(),
                RequestFlags.FLAG_PRIMARY | RequestFlags.FLAG_SECONDARY, new Object[]{null});
    }

    /**
     * Login events match case-insensitively. OnDeveloperOption repeats the initialize request with
     * the developer-mode preference, but passes 0 where initializeApp passes its second 2 and
     * sends only FLAG_PRIMARY.
     */
    @Override
    public void onLoginEvent(String event, Object... args) {
        if (event.equalsIgnoreCase("OnLoginSuccess")) {
            onLoginSuccess();
        } else if (event.equalsIgnoreCase("OnLogoutSuccess")) {
            onLogoutSuccess();
        } else if (event.equalsIgnoreCase("OnLogoutFailure")) {
            onLogoutFailure();
        } else if (event.equalsIgnoreCase("OnShowDeviceId")) {
            //Show Device ID
            messageDialog = AppDialog.getInstance(this);
            messageDialog.showWithButton("Device ID: " + DeviceUtils.getUuid(), "OK");
        } else if (event.equalsIgnoreCase("OnDeveloperOption")) {
            //Developer Mode
            String encodedBuild = null;
            try {
                encodedBuild = URLEncoder.encode(Build.DISPLAY, "UTF-8")
                        .replace("+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (networkRequest == null) {
                networkRequest = new RequestController();
            }

            networkRequest.request(this, DeviceUtils.buildUrl("https://applb.example/app_v1.0.0.php/init/initialize_app/" +
                            encodedBuild + "/" + utils.getPackageVersion(getPackageName()), -1, null, null,
                            DeviceUtils.getUuid(),
                            PreferenceHelper.loadString(this, "EnableDeveloperOption", null, "DeveloperMode")),
                    2, 0, this, this.toString(), RequestFlags.FLAG_PRIMARY, new Object[]{null});
        }
    }

    /**
     * Creates the cast manager. Analytics starts only when the config flag is "1" and analytics is
     * enabled. The login view is skipped only when both an OAuth token and a secret are stored.
     */
    public void onInitSuccess() {
        initCastManager();

        Logger.log(logTag, "Initialize Success");

        if (AppConfig.ANALYTICS_ENABLED.equalsIgnoreCase("1") && Analytics.isEnabled()) {
            Analytics.init();
            Analytics.track(AppConfig.ANALYTICS_PREFIX + DeviceUtils.getUuid());
        }

        // If we have cached an auth token, skip the login view
        if (OauthStorage.getOauthToken(NornevanTVActivity.this) != null
                && OauthStorage.getOauthSecret(NornevanTVActivity.this) != null) {
            onLoginSuccess();
        } else {
            loginDialog.showLoginView();
        }
    }

    public void onInitFailure() {
        Logger.log(logTag, "Initialize Failed");

        // The failure dialog shows the device UUID below the message. Its third button is wired to
        // ActivityExitListener.
        messageDialog = AppDialog.getInstance(NornevanTVActivity.this);
        messageDialog.showWithButton(
                getResources().getText(R.string.Initialize_failed_message) + "\n\nDevice ID: " + DeviceUtils.getUuid(),
                (String) getResources().getText(R.string.close_button));
        messageDialog.thirdButton.setOnClickListener(new ActivityExitListener(this));

    }

    /**
     * On the first login the home tier is built and the loading indicator shown. A login reached
     * through connectAndLoad instead hides the indicator and rebuilds the MyNornevan tier. When
     * that rebuild happens, promotions other than clearCache are not acted on here. The method
     * always ends by telling the player the session is restored.
     */
    public void onLoginSuccess() {
        boolean reloaded = false;

        loginDialog.dismiss();

        loginDone = true;
        // Connectivity dialogs are enabled only from the first successful login on.
        connectivityReceiver.setShowDialogs(true);

        // If the splash timer has already run, the splash closes here. Otherwise SplashDismisser
        // later sees loginDone and closes it.
        if (splashTimeElapsed) {
            loadingDialog.dismiss();
            splashTimeElapsed = false;
        }
        if (!initializing) {
            LoadingIndicator.getInstance(this).show();

            homeTier = new ControlBarPage(this);
            // Published through PlaybackState.mediaInfo so other components can reach the home
            // tier.
            PlaybackState.mediaInfo = homeTier;
        } else {
            LoadingIndicator.getInstance(this).hide();
            initializing = false;
            reloaded = reloadMyNornevan();
        }

        if (!reloaded) {
            PromotionMessage msg = PromotionStore.getPromotion(this);
            if (msg != null && !msg.type.equals("clearCache")) {
                pushManager.onAction(msg.type);
            }
        }
        onStop2();
    }

    public void onLogoutSuccess() {
        // The player is told the session expired, and the login view comes back.
        onSessionExpired();
        messageDialog = AppDialog.getInstance(NornevanTVActivity.this);
        loginDialog.showLoginView();
    }

    public void onLogoutFailure() {
        LoadingIndicator.getInstance(this).hide();
        messageDialog = AppDialog.getInstance(NornevanTVActivity.this);
        messageDialog.showWithButton((String) getResources().getText(R.string.logout_error), "OK");
    }

    /**
     * Logs only when Logger is enabled. The link and the tier type are added only in VIEW_XML
     * mode.
     */
    private void logClick(String name, String link, String type) {
        if (Logger.enabled) {
            Logger.log(logTag, name + " Clicked");
            if (Logger.mode == PlaybackAction.VIEW_XML) {
                Logger.log(logTag, name + " Link:" + link);
                Logger.log(logTag, name + " ViewType:" + type);
            }
        }
    }

    /**
     * Resets both splash flags, shows the full-screen loading dialog and posts SplashDismisser for
     * 1000 ms later. The splash is dismissed by whichever of the timer and onLoginSuccess comes
     * second.
     */
    private void showSplash()
    {
        loginDone = splashTimeElapsed = false;
        loadingDialog = new LoadingDialog(NornevanTVActivity.this, R.style.full_screen_dialog);
        loadingDialog.show();
        new Handler().postDelayed(new SplashDismisser(this), 1000);
    }


}
