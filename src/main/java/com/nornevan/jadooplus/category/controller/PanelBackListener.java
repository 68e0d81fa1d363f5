/*
 * Receives Back Pressed forwarded from the grid through SelectionListener and queries the panel's
 * hasActiveMedia without acting on the result; other events are ignored.
 */
package com.nornevan.jadooplus.category.controller;

import com.nornevan.jadooplus.b.listener.ProgressListener;

class PanelBackListener implements ProgressListener
{
    final BrowsePanel panel;


    PanelBackListener(final BrowsePanel panel)
    {
        this.panel = panel;
    }

    @Override
    public void onProgress(String event, Object... params)
    {
        if (event.equalsIgnoreCase("Back Pressed"))
        {
            panel.hasActiveMedia();
        }
    }
}
