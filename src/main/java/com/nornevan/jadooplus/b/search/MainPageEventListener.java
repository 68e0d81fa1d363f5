/*
 * Adapter row callback for MainPageFragment: setTag builds a holder for a new row, useTag reuses
 * the holder stored on a recycled row, and setData binds a category into the current holder. One
 * of the holder steps must come before setData.
 */
package com.nornevan.jadooplus.b.search;

import android.view.View;

import com.nornevan.jadooplus.b.listener.StatusListener;

class MainPageEventListener implements StatusListener {

    final MainPageFragment mainFragment;

    MainPageEventListener(MainPageFragment mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void onStatus(String event, Object... params) {
        if (event.equalsIgnoreCase("setTag")) {
            mainFragment.createViewHolder((View) params[0], (int) params[1]);
        } else if (event.equalsIgnoreCase("useTag")) {
            mainFragment.restoreViewHolder((View) params[0]);
        } else if (event.equalsIgnoreCase("setData")) {
            mainFragment.bindItem((int)params[0], (View) params[1]);
        }
    }
}
