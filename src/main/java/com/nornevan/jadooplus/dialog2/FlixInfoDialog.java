/*
 * Shows a full-screen detail panel for one item of a list, with previous and next arrows, swipe
 * navigation, watch and resume buttons, and a row of song thumbnails fetched for the item.
 * showVideo sets up the window and views, then populateDetails fills them and, when the item's
 * getGenre() value is non-empty, starts a RequestController request whose results come back
 * through onEvent to addSongs or showSongsError. The listeners in this package read and write
 * currentIndex, totalItems and asyncRequest directly, cancel the pending request by this dialog's
 * toString() tag, and report user actions to eventDispatcher as named notifications.
 */
package com.nornevan.jadooplus.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.listeners.NotifyListener;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;
import com.nornevan.jadooplus.i.callback.EventCallback;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class FlixInfoDialog extends Dialog implements EventCallback {

    /**
     * Package-visible so the listeners can cancel it; each place that replaces or clears it first
     * cancels it by the tag toString().
     */
    RequestController asyncRequest = null;
    /**
     * Index of the shown item; listeners keep it within 0..totalItems-1, and the arrows hide at
     * either end.
     */
    int currentIndex = 0;
    int totalItems = 0;
    Context context;
    /**
     * The constructor casts its Object argument to NotifyListener, so anything else fails with
     * ClassCastException at construction.
     */
    NotifyListener eventDispatcher;
    /**
     * Songs received for the current item; null until the first batch arrives, and reset to null
     * when another item is populated or the dialog is dismissed.
     */
    private ArrayList songs = null;
    private Button watchButton, resumeButton;
    /**
     * Thumbnail size and left spacing in pixels, read from dimension resources in onCreate; they
     * stay 0 until then.
     */
    private float itemWidth = 0, itemHeight = 0, itemMarginLeft = 0;
    /**
     * How many songs of the next batch addSongs turns into views; set through the
     * setCurrentLoadedItems event.
     */
    private int loadedItemCount;
    private ImageView spinner;
    private TextView errorView;

    public FlixInfoDialog(Context context, Object eventDispatcher) {

        super(context);
        this.context = context;
        this.eventDispatcher = (NotifyListener) eventDispatcher;

        // Must come before setContentView, which showVideo calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Same positional mapping as setMargins: the third argument is the left margin, then top,
     * right and bottom, all in pixels.
     */
    private android.widget.LinearLayout.LayoutParams createLayoutParams(int width, int height,
                                                                        int topMargin, int rightMargin, int bottomMargin, int leftMargin) {
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(width,
                height);
        parms.setMargins(topMargin, rightMargin, bottomMargin, leftMargin);

        return parms;
    }

    /**
     * Turns a seconds count into hours and whole minutes, dropping leftover seconds: "5430" gives
     * 5430/3600 = 1 hour, remainder 1830, 1830/60 = 30, so "1hr 30min". An empty string gives "Not
     * Available"; a non-numeric string makes parseInt throw NumberFormatException.
     */
    private String formatDuration(String duration) {

        String formattedDuration = "";

        if (duration.isEmpty()) {
            formattedDuration = "Not Available";
            return formattedDuration;
        }
        int durationInSeconds = Integer.parseInt(duration);
        int hours = durationInSeconds / 3600;
        int remainder = durationInSeconds % 3600;
        int mins = remainder / 60;
        formattedDuration = hours + "hr" + " " + mins + "min";

        return formattedDuration;
    }

    /**
     * Appends one thumbnail to songs_layout: the image sized itemWidth by itemHeight, wrapped in a
     * RelativeLayout with a centered play icon half the item width on each side. Clicking the
     * image reports position through SongClickListener.
     */
    private void createSongView(BaseItem item, final int position) {

        LinearLayout layout = (LinearLayout) findViewById(R.id.songs_layout);
        ImageView songImg = new ImageView(context);
        LinearLayout.LayoutParams parms;
        parms = new LinearLayout.LayoutParams((int) itemWidth, (int) itemHeight);
        parms.setMargins((int) itemMarginLeft, 0, 0, 0);
        songImg.setLayoutParams(parms);
        String url = item.getPath();
        try {
            // Picasso loads in the background, so this catch sees only exceptions thrown while
            // starting the load; those leave this image blank without stopping the rest of the
            // row.
            Picasso.with(context).load(url).resize((int) itemWidth, (int) itemHeight)
                    .into(songImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        songImg.setOnClickListener(new SongClickListener(this, position));

        RelativeLayout songLayout = new RelativeLayout(context);
        songLayout.setPadding((int) itemMarginLeft, 0, 0, DeviceUtils.dpToPx(5));
        RelativeLayout.LayoutParams playIconParms;

        playIconParms = new RelativeLayout.LayoutParams((int) itemWidth / 2, (int) itemWidth / 2);
        playIconParms.addRule(RelativeLayout.CENTER_IN_PARENT);

        songLayout.addView(songImg);
        ImageView playIconImg = new ImageView(context);
        playIconImg.setLayoutParams(playIconParms);
        // Alpha 70 of 255 keeps the play icon faint over the artwork; setImageAlpha is used above
        // API 16 and setAlpha otherwise.
        if (android.os.Build.VERSION.SDK_INT > 16) {
            playIconImg.setImageAlpha(70);
        } else {
            playIconImg.setAlpha(70);
        }
        playIconImg.setBackgroundResource(R.drawable.play_icon);
        songLayout.addView(playIconImg);

        layout.addView(songLayout);
    }

    /**
     * Returns a copy, so listeners that receive it are unaffected when this dialog clears its
     * list; songs must be non-null here, since new ArrayList(null) throws NullPointerException.
     */
    protected List getSongs() {
        return new ArrayList(songs);
    }

    public void setCurrentLoadedItems(int startIndex) {
        this.loadedItemCount = startIndex;
    }

    /**
     * Failure path of the song request: stops the spinner, empties the song row and shows the
     * youtube_error string, read through PlaybackState.activity's resources, centered in the row.
     */
    public void showSongsError(int code, String message) {
        spinner.clearAnimation();
        spinner.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) findViewById(R.id.songs_layout);
        // Removing all views also detaches errorView if an earlier call added it, since a view can
        // have only one parent.
        layout.removeAllViews();
        errorView.setVisibility(View.VISIBLE);
        errorView.setText(PlaybackState.activity.getResources().getText(R.string.youtube_error));
        errorView.setLayoutParams(createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(50), 0,
                DeviceUtils.dpToPx(5), 0, 0));
        layout.setGravity(Gravity.CENTER);
        layout.addView(errorView);
    }

    /**
     * Lays out the dialog, records the item's index and the list size, wires the close, arrow and
     * swipe handlers, fills the details and shows. Later populateDetails calls and song events
     * rely on the spinner and errorView assigned here.
     */
    public void showVideo(BaseItem item, boolean isResumable, int pos, int totalItems) {

        setContentView(R.layout.flix_info_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // The fullscreen flag hides the status bar while the dialog is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        currentIndex = pos;
        this.totalItems = totalItems;
        ImageView closeImg = (ImageView) findViewById(R.id.close_btn);
        spinner = (ImageView) findViewById(R.id.spinner);

        // A fresh error view per call; it is added to songs_layout only when songs cannot be
        // shown.
        errorView = new TextView(context);
        errorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, context.getResources()
                .getInteger(R.integer.flix_info_playlist_error_text_size));

        // Drops a request still running from an earlier showVideo before the views are rebuilt.
        if (asyncRequest != null) {
            asyncRequest.cancel(toString());
            asyncRequest = null;
        }
        closeImg.setOnClickListener(new CloseDismissListener(this));
        ImageView prevArrow = (ImageView) findViewById(R.id.prev_arrow);
        prevArrow.setOnClickListener(new PreviousItemListener(this, this));
        ImageView nextArrow = (ImageView) findViewById(R.id.next_arrow);
        nextArrow.setOnClickListener(new NextItemListener(this, this));

        findViewById(R.id.flix_info).setOnTouchListener(new FlixSwipeListener(this, context, this));
        // pos is passed as 0; populateDetails sets the arrows from currentIndex, assigned above.
        populateDetails(item, isResumable, 0, false);

        show();

    }

    /**
     * Fills the labels, poster, arrows and buttons for item, then reloads its song row. It can be
     * called again on the same layout to switch items; each call clears the previous songs and
     * cancels the previous request, and the arrows follow currentIndex and totalItems rather than
     * pos.
     */
    public void populateDetails(BaseItem item, boolean isResumable, int pos, boolean isFromSwipe) {

        TextView genreText = (TextView) findViewById(R.id.genre_text);
        genreText.setLayoutParams(createLayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0,
                DeviceUtils.dpToPx(10), 0));
        genreText.setText(item.getExtraInfo());

        TextView durationText = (TextView) findViewById(R.id.duration_text);
        durationText.setLayoutParams(createLayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0,
                DeviceUtils.dpToPx(10), 0));
        durationText.setText(formatDuration(item.getMetadata()));

        TextView viewsText = (TextView) findViewById(R.id.views_text);
        viewsText.setLayoutParams(createLayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0,
                DeviceUtils.dpToPx(10), 0));
        viewsText.setText(item.getAuthor());

        TextView castText = (TextView) findViewById(R.id.cast_text);
        castText.setLayoutParams(createLayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0,
                DeviceUtils.dpToPx(10), 0));
        castText.setText(item.getDescription());

        TextView ratingText = (TextView) findViewById(R.id.Rating_text);
        ratingText.setLayoutParams(createLayoutParams(
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
                android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 0, 0,
                DeviceUtils.dpToPx(10), 0));
        ratingText.setText(item.getCover());

        ImageView poster = (ImageView) findViewById(R.id.poster_view);
        try {
            // The placeholder is set only when starting the load throws, for example on an empty
            // path.
            Picasso.with(context).load(item.getSubtitleText()).into(poster);

        } catch (Exception e) {
            poster.setBackgroundResource(R.drawable.placeholder);

        }
        ImageView prevArrow = (ImageView) findViewById(R.id.prev_arrow);
        // With totalItems 5, index 0 hides the previous arrow and index 4 hides the next one;
        // INVISIBLE keeps their space, so the panel does not shift.
        if (currentIndex == 0) {
            prevArrow.setVisibility(View.INVISIBLE);
        } else {
            prevArrow.setVisibility(View.VISIBLE);
        }
        ImageView nextArrow = (ImageView) findViewById(R.id.next_arrow);
        if (currentIndex == totalItems - 1) {
            nextArrow.setVisibility(View.INVISIBLE);
        } else {
            nextArrow.setVisibility(View.VISIBLE);
        }
        watchButton = (Button) findViewById(R.id.watchMovieBtn);
        watchButton.setBackgroundResource(R.drawable.dialog_button);
        watchButton.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= 21)
            watchButton.setTransformationMethod(null);
        watchButton.setOnClickListener(new WatchButtonListener(this, this));

        resumeButton = (Button) findViewById(R.id.resumeMovieBtn);
        resumeButton.setBackgroundResource(R.drawable.dialog_button);
        resumeButton.setTextColor(Color.WHITE);
        if (Build.VERSION.SDK_INT >= 21)
            resumeButton.setTransformationMethod(null);
        resumeButton.setOnClickListener(new ResumeButtonListener(this, this));

        // GONE frees the resume button's space, unlike the arrows' INVISIBLE.
        if (isResumable) {
            resumeButton.setVisibility(View.VISIBLE);
        } else {
            resumeButton.setVisibility(View.GONE);
        }

        LinearLayout layout = (LinearLayout) findViewById(R.id.songs_layout);
        // Old thumbnails and any error view are removed before the new item's songs arrive.
        layout.removeAllViews();

        // Clearing empties the list object itself; copies already handed out by getSongs keep
        // their contents.
        if (songs != null) {
            songs.clear();
            songs = null;
        }
        // A non-empty getGenre() value is used as the playlist identifier for the song request; an
        // empty one skips the request and shows a fixed message instead.
        if (!item.getGenre().isEmpty()) {
            startSpinner();
            layout.setGravity(Gravity.LEFT);

            // Only one request runs at a time: the previous one is cancelled by this dialog's tag
            // before a new one is created under the same tag.
            if (asyncRequest != null) {
                asyncRequest.cancel(toString());
                asyncRequest = null;
            }
            asyncRequest = new RequestController();
            // The request is tagged with toString() and reports back to this dialog through
            // onEvent; the item's getGenre() value is also passed along.
            asyncRequest.request(PlaybackState.activity, DeviceUtils.buildUrl(
                            DeviceUtils.buildPlaylistItemsUrl(item.getGenre(), "", 25), -1,
                            null, null, null, null), 18, 0, this, toString(),
                    RequestFlags.DEFAULT, item.getGenre());
        } else {
            spinner.clearAnimation();
            spinner.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            errorView.setText("Songs Playlist Not Available!");
            layout.setGravity(Gravity.CENTER);
            errorView.setLayoutParams(createLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DeviceUtils.dpToPx(50), 0,
                    DeviceUtils.dpToPx(5), 0, 0));
            layout.addView(errorView);
        }
    }

    /**
     * Handles the song request's callbacks by name, ignoring case: OnSuccess expects an ArrayList
     * in data[0], OnFailure an int code and a String message, and setCurrentLoadedItems an int.
     * Other names are ignored, and a wrong type in data throws ClassCastException.
     */
    @Override
    public void onEvent(String eventName, Object... data) {

        if (eventName.equalsIgnoreCase("OnSuccess")) {

            addSongs((ArrayList) data[0]);
        } else if (eventName.equalsIgnoreCase("OnFailure")) {

            showSongsError((int) data[0], (String) data[1]);
        } else if (eventName.equalsIgnoreCase("setCurrentLoadedItems")) {

            setCurrentLoadedItems((int) data[0]);
        }

    }

    /**
     * Appends the batch to songs, then builds views for the first loadedItemCount entries of this
     * batch; each view's position is its index within the batch.
     */
    public void addSongs(ArrayList pendingSongs) {

        if (songs == null) {
            songs = new ArrayList();
        }
        songs.addAll(pendingSongs);

        errorView.setVisibility(View.GONE);
        try {
            // If loadedItemCount exceeds the batch size, the out-of-range get is caught: a count
            // of 25 with 10 songs builds 10 views and stops, and a count of 0 builds none.
            for (int i = 0; i < loadedItemCount; i++) {
                createSongView((BaseItem) pendingSongs.get(i), i);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        // The spinner stops after the loop, whether or not any views were built.
        spinner.clearAnimation();
        spinner.setVisibility(View.GONE);
    }

    /**
     * One full turn per 1000 ms around the image's center, at constant speed, repeating until
     * clearAnimation is called in showSongsError, addSongs or the no-songs branch of
     * populateDetails.
     */
    public void startSpinner() {
        spinner.setVisibility(View.VISIBLE);
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);

        // Start animating the image
        spinner.setAnimation(anim);
        spinner.startAnimation(anim);
    }

    @Override
    public void dismiss() {

        // Once the window is closed, the pending song request is cancelled by this dialog's tag
        // and the song list is released.
        super.dismiss();
        if (asyncRequest != null) {
            asyncRequest.cancel(toString());
            asyncRequest = null;
        }
        if (songs != null) {
            songs.clear();
            songs = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not close the panel; only the close button or a
        // dismiss call does.
        this.setCancelable(false);
        // getDimension returns pixels already scaled for the screen density.
        itemWidth = context.getResources().getDimension(R.dimen.flix_info_song_width);
        itemHeight = context.getResources().getDimension(R.dimen.flix_info_song_height);
        itemMarginLeft = context.getResources().getDimension(R.dimen.flix_info_song_margin_left);
    }

}
