package com.nornevan.jadooplus.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;

/**
 * One shared spinner over the activity's loadingContainer. It is hidden when created and on every
 * getInstance call.
 */
public class LoadingIndicator {

    private static LoadingIndicator instance = null;
    public ProgressBar progressBar = null;
    public RelativeLayout container = null;

    /**
     * Constructor: Setup the loading indicator widgets
     */
    public LoadingIndicator(Context context) {
        // The context must be a NornevanTVActivity whose layout has loading and loadingContainer
        // views.
        progressBar = ((NornevanTVActivity) context).findViewById(R.id.loading);
        container = ((NornevanTVActivity) context).findViewById(R.id.loadingContainer);
        container.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Get the instance of the loading indicator
     *
     * @return A singleton loading indicator instance
     */
    public static LoadingIndicator getInstance(Context context) {
        // The context is used only on first creation; later calls ignore it.
        if (instance == null) {
            instance = new LoadingIndicator(context);
        } else if (instance.progressBar != null) {
            instance.container.setVisibility(View.GONE);
            instance.progressBar.setVisibility(View.GONE);
        }

        return instance;
    }

    /**
     * Hides and forgets the shared instance so the next getInstance binds to the current
     * activity's views.
     */
    public void release() {
        instance.hide();
        progressBar = null;
        instance = null;
    }

    /**
     * Shows the loading indicator
     */
    public void show() {
        if (progressBar != null) {
            container.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            // After release, progressBar is null, so the call is passed to a new instance built
            // from PlaybackState.activity.
            release();
            getInstance(PlaybackState.activity).show();
        }
    }

    /**
     * Hides the loading indicator
     */
    public void hide() {
        if (progressBar != null) {
            container.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            release();
            getInstance(PlaybackState.activity).hide();
        }
    }
}
