/*
 * Hosts the category browser inside a RelativeLayout passed in by the caller. show makes the
 * container visible and inflates the layout into it once. It then initializes the shared playlist
 * store and app config and starts a CategoryController, which displays the main grid. hide
 * reverses this: it hides the container and tears down the loading indicator, dialog, store,
 * config flag and controller, so the next show starts a fresh controller. PlaybackState.activity
 * must be set before show, because it supplies both the inflater and the context.
 */
package com.nornevan.jadooplus.category.controller;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.playlist.store.PlaylistStore;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;

public class BrowsePanel
{
    private CategoryController controller = null;

    private AppDialog dialog = null;

    private Context context;

    private RelativeLayout container = null;

    /**
     * Guards the one-time inflation and is never reset, so later show calls do not inflate the
     * layout again, even with a different container.
     */
    private boolean inflated = false;


    private void startController()
    {
        // Reached only from show, which has already checked controller for null, so a controller
        // is normally built here and then asked for its main view.
        if (controller == null)
            controller = new CategoryController(PlaybackState.activity, new PanelBackListener(this));

        controller.showMainView();
    }

    private void stopController()
    {
        LoadingIndicator.getInstance(context).hide();

        if (dialog != null)
        {
            dialog.dismiss();
            dialog.dismissInstance();
            dialog = null;
        }

        PlaylistStore.clear();
        AppConfig.initialized = false;

        // The controller is released after the store and config are cleared, and it is nulled so
        // the next show builds a new one.
        if (controller != null)
        {
            controller.release();
            controller = null;
        }
    }

    public boolean hasActiveMedia()
    {
        return controller != null && controller.isBusy();
    }

    public void hide()
    {
        container.setVisibility(View.GONE);
        stopController();
    }

    public void show(RelativeLayout container)
    {
        this.container = container;
        container.setVisibility(View.VISIBLE);

        if (!inflated)
        {
            PlaybackState.activity.getLayoutInflater().inflate(R.layout.emedia_activity_main_new, container);
            inflated = true;
        }

        context = PlaybackState.activity;

        PlaylistStore.init(PlaybackState.activity);
        AppConfig.initialize(context);

        if (controller == null)
            startController();
    }
}
