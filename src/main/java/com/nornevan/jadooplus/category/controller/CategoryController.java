/*
 * Coordinates the category grid and the media panel for each category. showMainView starts a
 * ContentController, and its selection events reach openCategory through SelectionListener.
 * openCategory checks the cached refresh info and then does one of three things: it refreshes at
 * once, asks the user through a two-button dialog, or selects the category in a CategoryPresenter
 * that it creates on first use. The listener classes in this package read and write the
 * package-private fields directly, so dialog, gridView, mediaPanel, reloadPending and
 * currentCategory are shared state.
 */
package com.nornevan.jadooplus.category.controller;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.database.DatabaseManager;
import com.nornevan.jadooplus.cache2.CacheEntry;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.category.view.ContentController;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.tier.model.BaseItem;

public class CategoryController
{
    CategoryPresenter mediaPanel;

    ContentController gridView;

    AppDialog dialog = null;

    private ProgressListener gridListener = new SelectionListener(this);

    Context context = null;

    /**
     * When true, a Back Pressed from the media panel reopens currentCategory instead of returning
     * to the grid; reopenCategory clears it.
     */
    boolean reloadPending = false;

    /**
     * The last category chosen on the grid, written by SelectionListener and reused by
     * reopenCategory.
     */
    BaseItem currentCategory;

    ProgressListener backListener;

    ProgressListener mediaListener = new ErrorListener(this);


    CategoryController(Context context, ProgressListener backListener)
    {
        this.context = context;
        this.backListener = backListener;
        dialog = AppDialog.getInstance(context);
    }

    final void openCategory(final BaseItem category)
    {
        if (mediaPanel == null)
            mediaPanel = new CategoryPresenter(context, mediaListener);

        // Refresh info is keyed by the category's link and cache path; a null entry means the
        // category is simply selected.
        CacheEntry entry = DatabaseManager.getRefreshInfo(category.getLink(), category.getCachePath());

        if (entry != null && entry.needsRefresh())
        {
            // Auto-expired entries refresh without asking and pass false here, while the Yes path
            // of the dialog below passes true.
            if (entry.isAutoExpired())
            {
                mediaPanel.refreshCategory(category, false);
                return;
            }
            else if (entry.isManualMode() && dialog != null)
            {
                // Manual mode asks first: Yes refreshes through RefreshClickListener, and Later
                // stamps the update time and loads through LoadClickListener. Without a dialog,
                // execution falls through to a plain select.
                dialog.showWithTwoButtons("Do you want to refresh this category?", "Yes", "Later");
                dialog.firstButton.setOnClickListener(new RefreshClickListener(this, category));
                dialog.secondButton.setOnClickListener(new LoadClickListener(this, category));
                return;
            }
        }

        mediaPanel.selectCategory(category);
    }

    final void reloadCategory(final BaseItem category)
    {
        // When offline, nothing is selected; the user gets a connection-lost notice whose OK goes
        // through DismissClickListener.
        if (NetworkReceiver.networkAvailable)
        {
            if (dialog != null)
                dialog.dismiss();

            if (mediaPanel != null)
                mediaPanel.selectCategory(category);
        }
        else if (dialog != null)
        {
            dialog.showWithButton(context.getString(R.string.connection_lost_message), "OK");
            dialog.thirdButton.setOnClickListener(new DismissClickListener(this));
        }
    }

    void showMainView()
    {
        if (gridView == null)
            gridView = new ContentController(context, gridListener);

        gridView.start();
    }

    protected boolean stopMedia()
    {
        boolean result = false;

        // Returns true only when a panel existed and was hidden, destroyed and cleared.
        if (mediaPanel != null)
        {
            mediaPanel.hideChannels();
            mediaPanel.destroy();
            mediaPanel = null;
            result = true;
        }

        return result;
    }

    protected void reopenCategory()
    {
        // Drops the current media panel first, so openCategory builds a fresh CategoryPresenter
        // for the reopened category.
        stopMedia();
        reloadPending = false;
        openCategory(currentCategory);
    }

    public boolean isBusy()
    {
        // Precedence is (a && b) || (c && d): a live media panel's handleBackPressed is asked
        // first, and a loading grid counts only if that returns false.
        return mediaPanel != null && mediaPanel.handleBackPressed() || gridView != null && gridView.isLoading();
    }

    public void release()
    {
        // Teardown order is media panel, shared dialog, then grid; each field is nulled, so a
        // second call does nothing.
        if (mediaPanel != null)
        {
            mediaPanel.destroy();
            mediaPanel = null;
        }

        if (dialog != null)
        {
            dialog.dismiss();
            dialog.dismissInstance();
            dialog = null;
        }


        if (gridView != null)
        {
            gridView.stop();
            gridView = null;
        }
    }
}
