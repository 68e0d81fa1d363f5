/*
 * Handles media-panel events for a ContentController. A Back Pressed with a true first parameter
 * shows an info dialog and stops there, and that dialog's OK resets to the main grid. Otherwise,
 * including when no dialog exists, the event passes to the fragment's listener. The load-error,
 * internet-down and LoadCategory events all reset channels and show the main grid.
 */
package com.nornevan.jadooplus.category.view;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.b.listener.ProgressListener;

class ErrorEventListener implements ProgressListener
{
    final ContentController fragment;


    ErrorEventListener(final ContentController fragment)
    {
        this.fragment = fragment;
    }


    @Override
    public void onProgress(String event, Object... params)
    {
        if (event.equalsIgnoreCase("Back Pressed"))
        {
            // params[0] must be a Boolean when present; a false flag takes the same path as no
            // params.
            if (params != null && params.length > 0 && (Boolean) params[0])
            {
                if (fragment.dialog != null)
                {
                    this.fragment.dialog.showWithButton(fragment.context.getResources().getString(R.string.info_retrieve_xml_message), "OK");
                    this.fragment.dialog.thirdButton.setOnClickListener(new ErrorDismissClickListener(this));
                    return;
                }
            }
            else if (params != null && params.length > 0 && !(Boolean) params[0])
            {
            }

            fragment.listener.onProgress(event, params);
        }
        else if (event.equalsIgnoreCase("CategoryLoadError") || event.equalsIgnoreCase("CategoryRefreshLoadError") || event.equalsIgnoreCase("OnInternetDown") ||
                 event.equalsIgnoreCase("LoadCategory"))
        {
            this.fragment.resetChannels();
            this.fragment.showMainGrid();
        }
    }
}
