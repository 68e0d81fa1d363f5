/*
 * Builds the media-control row of the cast route dialog and keeps its play/pause button in step
 * with the cast session, whose state comes from CastManager. The row is built once in
 * onCreateMediaControlView, and setPlaybackToggleEnabled does nothing until then. Disabling the
 * button schedules its own re-enable, and each enable redraws the icon from the current playback
 * state.
 */
package com.nornevan.jadooplus.cast;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.MediaRouteControllerDialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.nornevan.jadooplus.R;

/**
 * Controller dialog of the cast route button: play/pause, stop and close below the route title.
 * The play/pause button is disabled while a toggle is sent and comes back a second later showing
 * the new state.
 */
public class CastControllerDialog extends MediaRouteControllerDialog
{
	CastManager castManager;
	private ImageButton playPauseButton = null;

	public CastControllerDialog(Context context)
	{
		super(context);
		// The manager comes from CastManager.getInstance, and its playing-or-buffering state picks
		// the icon in setPlaybackToggleEnabled.
		castManager = CastManager.getInstance(context);
	}

	@Override
	public View onCreateMediaControlView(Bundle savedInstanceState)
	{
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.HORIZONTAL);

		playPauseButton = new ImageButton(getContext());
		playPauseButton.setOnClickListener(new PlaybackToggleListener(this));
		layout.addView(playPauseButton);

		Button stopButton = new Button(getContext());
		stopButton.setText("Stop");
		stopButton.setOnClickListener(new StopClickListener(this));
		layout.addView(stopButton);

		Button closeButton = new Button(getContext());
		closeButton.setText("Close");
		closeButton.setOnClickListener(new CloseClickListener(this));
		layout.addView(closeButton);

		// playPauseButton is set by now, so the null guard passes and the button starts enabled
		// with the icon for the current state.
		setPlaybackToggleEnabled(true);
		return layout;
	}

	public void setPlaybackToggleEnabled(boolean enabled)
	{
		// Before onCreateMediaControlView runs there is no button, so the call does nothing and
		// schedules no re-enable.
		if (playPauseButton == null)
		{
			return;
		}
		playPauseButton.setEnabled(enabled);
		if (enabled)
		{
			// Buffering counts as playing, so the button offers pause while a stream is still
			// loading.
			playPauseButton.setImageResource(castManager.isPlayingOrBuffering() ? R.drawable.pause : R.drawable.play);
		}
		else
		{
			// A disabled button re-enables itself 1000 ms later by calling back with true, which
			// also redraws the icon. A second disable within that second posts a second runnable,
			// so each disable gets its own re-enable.
			playPauseButton.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					setPlaybackToggleEnabled(true);
				}
			}, 1000);
		}
	}
}
