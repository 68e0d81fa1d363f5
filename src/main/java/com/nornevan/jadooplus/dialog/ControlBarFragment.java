/*
 * Bottom bar of tabs that loads the list of top-level items and turns tab clicks into play or
 * tier-view requests. loadTiers creates the selection helper and the item list and issues a
 * request whose result returns through onEvent. On success, the items are appended and a click is
 * simulated on the tab chosen by PlaybackState.selectedIndex; on failure, a retry dialog is shown.
 * Tab clicks move the highlight through SelectedItemHelper, then play the matching item, route it
 * through a disclaimer, or ask for a tier view. Outcomes go to the StatusListener given to
 * setListeners.
 */
package com.nornevan.jadooplus.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.app.MediaRouteDialogFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cast.MediaRouteDialogFactoryProvider;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.listeners.DataListener;
import com.nornevan.jadooplus.listeners.StatusListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.storage.PreferenceHelper;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

public class ControlBarFragment extends Fragment
        implements View.OnClickListener, EventCallback {

    RelativeLayout liveTab;
    /**
     * Receives play, pause, ready and video-info notices; set by setListeners.
     */
    StatusListener controlBarListener;
    private RelativeLayout flixTab;
    private RelativeLayout vodTab;
    private RelativeLayout myNornevanTab;
    private RelativeLayout favTab;
    private RelativeLayout infoTab;
    private RelativeLayout emediaTab;
    /**
     * Top-level items in tab order, where entry n belongs to tier index n + 1. It is null before
     * loadTiers and after release.
     */
    private ArrayList tierItems;
    /**
     * Tier index of the highlighted tab. It starts at -1 so the first click is never treated as a
     * repeat.
     */
    private int selectedTab;
    private DataListener sessionListener;
    int selectedIndex;
    private MediaRouteButton mediaRouteButton;
    SelectedItemHelper tierHelper;
    /**
     * Created lazily, and kept so release can cancel the request tagged with toString().
     */
    RequestController apiClient;

    public ControlBarFragment() {
        liveTab = null;
        flixTab = null;
        vodTab = null;
        myNornevanTab = null;
        favTab = null;
        infoTab = null;
        emediaTab = null;
        tierItems = null;
        selectedTab = -1;
        sessionListener = null;
        selectedIndex = 0;
        mediaRouteButton = null;
        tierHelper = null;
        apiClient = null;
    }

    /**
     * Hides the loading indicator first. Codes 203 and 440 are passed on as a session expiry with
     * no dialog. Code -2 and all other codes send different report codes and show a Retry/Cancel
     * dialog with that code and the message, where Retry reloads the items.
     */
    private void handleFailure(int i, String s) {
        AppDialog appdialog;
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        if (i == 203 || i == 440) {
            if (sessionListener != null) {
                sessionListener.onData("onSessionExpire");
            }
        } else {
            String s1;
            if (i == -2) {
                s1 = "0x20020";
                RemoteRequest.sendReport(s1, "Control Bar", "");
            } else {
                s1 = "0x20010";
                RemoteRequest.sendReport(s1, "Control Bar", "");
            }
            appdialog = AppDialog.getInstance(PlaybackState.activity);
            appdialog.showWithTwoButtons((new StringBuilder()).append(s1).append(":").append(s).toString(), "Retry", "Cancel");
            appdialog.firstButton.setOnClickListener(new RetryClickListener(this, appdialog));
            appdialog.secondButton.setOnClickListener(new DismissClickListener(this, appdialog));
        }
    }

    /**
     * Labeled items show a popup built from their label fields instead of playing. A first label
     * of "blocking" gives one button and reports Blocking-PopUp to the listener; any other label
     * gives two buttons whose handlers receive the item. Unlabeled items go straight to
     * onVideoInfo.
     */
    private void playItem(BaseItem baseitem) {
        AppDialog appdialog;
        if (baseitem.isLabeled()) {
            appdialog = AppDialog.getInstance(PlaybackState.activity);
            if (baseitem.getLabelOne().equals("blocking")) {
                appdialog.showWithButton(baseitem.getLabelTwo(), baseitem.getLabelThree());
                if (controlBarListener != null) {
                    controlBarListener.onVideoInfo(baseitem.getLink(), "Blocking-PopUp", "Empty", baseitem.getPosition(), baseitem.getTitle(), selectedIndex);
                }
            } else {
                appdialog.showWithTwoButtons(baseitem.getLabelTwo(), baseitem.getLabelThree(), baseitem.getLabelFour());
                appdialog.firstButton.setOnClickListener(new ItemActionClickListener(this, appdialog, baseitem));
                appdialog.secondButton.setOnClickListener(new BlockingPopupClickListener(this, appdialog, baseitem));
            }
        } else if (controlBarListener != null) {
            controlBarListener.onVideoInfo(baseitem.getLink(), baseitem.getThumbnail(), baseitem.getDisplayName(), baseitem.getPosition(), baseitem.getTitle(), selectedIndex);
        }
    }

    /**
     * Each case calls onClick, so the full click path runs, including playback. -1 and any value
     * outside 0 to 5 fall back to the live tab.
     */
    private void onTiersLoaded(ArrayList arraylist) {
        tierItems.addAll(arraylist);
        switch (PlaybackState.selectedIndex) {
            case -1:
                onClick(liveTab);
                break;

            case 0:
                onClick(liveTab);
                break;

            case 1:
                onClick(flixTab);
                break;

            case 2:
                onClick(vodTab);
                break;

            case 3:
                onClick(myNornevanTab);
                break;

            case 4:
                onClick(favTab);
                break;

            case 5:
                onClick(infoTab);
                break;

            default:
                onClick(liveTab);
                break;
        }

    }

    /**
     * A stored value of 1 for the disclaimer preference lets the item play at once. Otherwise a
     * Yes/No dialog is shown, and its Yes handler is given the item.
     */
    void checkDisclaimer(BaseItem baseitem) {
        AppDialog appdialog = AppDialog.getInstance(PlaybackState.activity);
        if (PreferenceHelper.loadInt(
                getActivity(), "disclaimer", 0, "myNornevanDisclaimer") == 1) {
            playItem(baseitem);
        } else {
            appdialog.showWithTwoButtons(AppConfig.disclaimerMessage, "Yes", "No");
            appdialog.firstButton.setOnClickListener(new DisclaimerClickListener(this, appdialog, baseitem));
            appdialog.secondButton.setOnClickListener(new ProxyClickListener(this, appdialog));
        }
    }

    private MediaRouteDialogFactory createDialogFactory() {
        return new MediaRouteDialogFactoryProvider();
    }

    /**
     * Compares s with each item's link, ignoring case, and returns the title of the first match,
     * or null when nothing matches.
     */
    public String getItemIdByName(String s) {
        int i = 0;
        String s1 = null;
        do {
            if (i >= tierItems.size()) {
                return s1;
            }
            if (((BaseItem) tierItems.get(i)).getLink().equalsIgnoreCase(s)) {
                s1 = ((BaseItem) tierItems.get(i)).getTitle();
                return s1;
            }
            i++;
        } while (true);
    }

    /**
     * Must run before any tab click, since onClick relies on tierHelper and tierItems. The request
     * is tagged with toString() so release can cancel it.
     */
    public void loadTiers() {
        tierHelper = new SelectedItemHelper(this);
        tierItems = new ArrayList();
        if (apiClient == null) {
            apiClient = new RequestController();
        }
        String s = (new StringBuilder()).append(AppConfig.baseUrl).append("/0/").append(AppConfig.sessionPath).append("/").append(DeviceUtils.getUuid()).append("/")
                .append("nosessionforsearverteam")
                .toString();
        apiClient.request(PlaybackState.activity,
                DeviceUtils.buildUrl(AppConfig.baseUrl, 0, AppConfig.endpointPath, null, DeviceUtils.getUuid(), null), 3, 0, this,
                toString(), RequestFlags.FLAG_PRIMARY | RequestFlags.FLAG_SECONDARY, new Object[]{null});
    }

    /**
     * selectedTab is stored as i + 1; for example, i of 2 highlights getTabView(2) and stores 3.
     * Calling again with the same i changes nothing.
     */
    public void selectTab(int i) {
        selectedIndex = i;
        if (selectedTab != selectedIndex + 1) {
            tierHelper.deselect();
            tierHelper.bind(getTabView(selectedIndex));
            tierHelper.select();
            selectedTab = selectedIndex;
            selectedTab = selectedTab + 1;
        }
    }

    /**
     * obj must implement both StatusListener and DataListener.
     */
    public void setListeners(Object obj) {
        controlBarListener = (StatusListener) obj;
        sessionListener = (DataListener) obj;
    }

    @Override
    public void onEvent(String s, Object aobj[]) {
        if (s.equalsIgnoreCase("OnSuccess")) {
            onTiersLoaded((ArrayList) aobj[0]);
        } else if (s.equalsIgnoreCase("OnFailure")) {
            handleFailure((Integer) aobj[0], (String) aobj[1]);
        }
    }

    public MediaRouteButton getMediaRouteButton() {
        return mediaRouteButton;
    }

    /**
     * Unknown indexes return the live tab, and emediaTab has no index here.
     */
    public View getTabView(int i) {
        RelativeLayout relativelayout = null;
        switch (i) {
            default:
                relativelayout = liveTab;
                break;

            case 0:
                relativelayout = liveTab;
                break;

            case 1:
                relativelayout = flixTab;
                break;

            case 2:
                relativelayout = vodTab;
                break;

            case 3:
                relativelayout = myNornevanTab;
                break;

            case 4:
                relativelayout = favTab;
                break;

            case 5:
                relativelayout = infoTab;
                break;
        }
        return relativelayout;
    }

    /**
     * Unlike loadTiers, this keeps the existing helper and item list and only sends the request
     * again.
     */
    public void reloadItems() {
        if (apiClient == null) {
            apiClient = new RequestController();
        }
        apiClient.request(PlaybackState.activity,
                DeviceUtils.buildUrl(AppConfig.baseUrl, 0, AppConfig.endpointPath, null, DeviceUtils.getUuid(), null), 3, 0, this,
                toString(), RequestFlags.FLAG_PRIMARY | RequestFlags.FLAG_SECONDARY, new Object[]{null});
    }

    /**
     * Cancels the tagged request, then drops the items and both listeners, so later callbacks
     * reach no listener.
     */
    public void release() {
        if (apiClient != null) {
            apiClient.cancel(toString());
        }
        if (tierItems != null) {
            tierItems.clear();
            tierItems = null;
        }
        controlBarListener = null;
        sessionListener = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Clicks on the already selected tab are ignored. Tabs past the loaded items send their title
     * as a tier-view request instead of an item. The "MyNornevan" link goes through the disclaimer
     * first.
     */
    @Override
    public void onClick(View view) {
        LoadingIndicator.getInstance(PlaybackState.activity).hide();
        selectedIndex = tierHelper.getTierIndex(view);
        if (selectedTab != selectedIndex) {
            if (controlBarListener != null) {
                // The listener is paused before the new tab's action starts.
                controlBarListener.onPause2();
            }
            selectedTab = selectedIndex;
            tierHelper.deselect();
            tierHelper.bind(view);
            tierHelper.select();
            // Tier indices are one higher than item positions; for example, tier 3 uses tierItems
            // entry 2.
            selectedIndex = selectedIndex - 1;
            if (selectedIndex < tierItems.size()) {
                BaseItem baseitem = (BaseItem) tierItems
                        .get(selectedIndex);
                String s = baseitem.getLink();
                if (s.equalsIgnoreCase("MyNornevan")) {
                    checkDisclaimer(baseitem);
                } else {
                    playItem(baseitem);
                }
            } else {
                // Tabs beyond the loaded items send the helper's title as a tier-view request.
                String s1 = tierHelper.getTitle();
                if (controlBarListener != null) {
                    controlBarListener.onVideoInfo(s1, (new StringBuilder()).append(s1).append("-TierView").toString(), "NULL", 0, null, selectedIndex);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // onReady fires only if setListeners ran before the fragment was created.
        if (controlBarListener != null) {
            controlBarListener.onReady();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View view = layoutinflater.inflate(R.layout.controlbar, viewgroup, false);
        liveTab = (RelativeLayout) view.findViewById(R.id.live_tab);
        liveTab.setOnClickListener(this);
        flixTab = (RelativeLayout) view.findViewById(R.id.flix_tab);
        vodTab = (RelativeLayout) view.findViewById(R.id.vod_tab);
        myNornevanTab = (RelativeLayout) view.findViewById(R.id.myjadoo_tab);
        favTab = (RelativeLayout) view.findViewById(R.id.fav_tab);
        infoTab = (RelativeLayout) view.findViewById(R.id.info_tab);
        emediaTab = (RelativeLayout) view.findViewById(R.id.emedia_tab);
        flixTab.setOnClickListener(this);
        vodTab.setOnClickListener(this);
        myNornevanTab.setOnClickListener(this);
        favTab.setOnClickListener(this);
        infoTab.setOnClickListener(this);
        emediaTab.setOnClickListener(this);
        mediaRouteButton = (MediaRouteButton) view.findViewById(R.id.media_route_button);
        mediaRouteButton.setDialogFactory(createDialogFactory());
        // onPlay fires once all tab views exist and have click handlers.
        if (controlBarListener != null) {
            controlBarListener.onPlay();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
