/*
 * Hosts the playback control bar fragment and relays its status callbacks to the activity. The
 * constructor calls reloadContent at once. reloadContent points the relay at the activity, builds
 * a new ControlBarFragment with this object as its listener, releases any fragment already tagged
 * "controlbar", puts the new one in R.id.controlBar and shows the loading indicator. Each callback
 * is passed on only while the relay is set. dismissContent releases and removes the bar and clears
 * the relay, so later callbacks do nothing.
 */
package com.nornevan.jadooplus.tier2;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.MediaRouteButton;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog.ControlBarFragment;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.listeners.StatusListener;
import com.nornevan.jadooplus.tier.BaseTierPresenter;

public class ControlBarPage extends BaseTierPresenter implements StatusListener{
    
    /**
     * The activity, cast to StatusListener in reloadContent; it is null after dismissContent.
     */
    private StatusListener listener2;
    private ControlBarFragment controlBar;
    private FragmentManager fragmentManager2 = null;
    
    public ControlBarPage(NornevanTVActivity activity) {
        super(activity);
        reloadContent();
    }
    
    @Override
    public void onReady() {
        if(listener2!=null)
            listener2.onReady();
    }
    
    @Override
    public void onVideoInfo(String videoId, String videoName, String videoUrl,
            int position, String genre, int channelId) {
        if (listener2 != null) {
            listener2.onVideoInfo(videoId, videoName, videoUrl, position, genre, channelId);
        }
    }
    
    /**
     * Returns null when no bar exists, as after dismissContent.
     */
    public String getSetting(String item) {
        if(controlBar!=null)
            return controlBar.getItemIdByName(item);
        return null;       
    }
    
    @Override
    public void onPlay() {
        if (listener2 != null) {
            listener2.onPlay();
        }
    }
    
    /**
     * Does nothing when no bar exists.
     */
    public void setLevel(int level) {
        
        if (controlBar != null) {
           controlBar.selectTab(level);
        }
    }
    
    @Override
    public void onPause2() {
        if (listener2 != null) {
            listener2.onPause2();
        }
    }
    
    @Override
    public void onComplete() {
        if (listener2 != null) {
            listener2.onComplete();
        }
    }
    
    @Override
    public void reloadContent() {
        // Both casts throw ClassCastException unless the activity implements StatusListener and
        // extends FragmentActivity.
        listener2 = (StatusListener) activity;
        controlBar = new ControlBarFragment();
        controlBar.setListeners(this);
        fragmentManager2 = ((FragmentActivity) activity).getSupportFragmentManager();
        
        if (fragmentManager2.findFragmentByTag("controlbar") != null) {

            ControlBarFragment oldBar = (ControlBarFragment) fragmentManager2
                    .findFragmentByTag("controlbar");
            oldBar.release();
            fragmentManager2.beginTransaction().remove(oldBar);

        }
        
        // Replacing by container id swaps out whatever fragment occupies R.id.controlBar, and the
        // tag lets later calls find this bar.
        fragmentManager2.beginTransaction().replace(R.id.controlBar, controlBar, "controlbar").commit();
        LoadingIndicator.getInstance(PlaybackState.activity).show();
    }
    
    @Override
    public void dismissContent() {
        super.dismissContent();
        if (controlBar != null) {

            if ((fragmentManager2 != null)
                    && (fragmentManager2.findFragmentByTag("controlbar")) != null) {

                controlBar.release();
                // The removal is committed only while the fragment is still attached.
                if (controlBar.isAdded()) {
                    fragmentManager2.beginTransaction().remove(controlBar).commit();
                }
            }
            controlBar = null;
        }
        listener2 = null;
    }

    public void loadTiers() {
        if (controlBar != null) {
            controlBar.loadTiers();
        }
    }

    /**
     * Requires a bar: after dismissContent, controlBar is null and this call throws
     * NullPointerException.
     */
    public MediaRouteButton getCastButton() {
        return controlBar.getMediaRouteButton();
    }
}
