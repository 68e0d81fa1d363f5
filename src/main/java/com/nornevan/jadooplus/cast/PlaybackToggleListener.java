/*
 * On click, disables the dialog's play/pause control and asks the cast manager to toggle playback.
 * The control is re-enabled here only if the toggle throws.
 */
package com.nornevan.jadooplus.cast;

import android.util.Log;
import android.view.View;

class PlaybackToggleListener implements View.OnClickListener
{
	final CastControllerDialog dialog;

	PlaybackToggleListener(CastControllerDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		if (this.dialog.castManager == null)
		{
			return;
		}
		try
		{
			this.dialog.setPlaybackToggleEnabled(false);
			this.dialog.castManager.togglePlayback();
		}
		catch (Exception e)
		{
			this.dialog.setPlaybackToggleEnabled(true);
			Log.d("MediaRouteDialog", "Failed to toggle playback");
		}
	}
}
