/*
 * Runs the live-TV panel: a horizontal channel strip plus a pop-up vertical category list. load
 * must run first, because it reads the categorized flag from bit 4 of visibleButtons and finds
 * every view. setData then installs the channel and category lists and creates the two
 * TierItemAdapters, whose rows CategoryAdapterFactory and ChannelAdapterFactory build from this
 * object's channels, categories and selectedCategoryIndex fields. Picking a category sends command
 * 99 through the PlayerControls callback, picking a new channel sends command 98, and the category
 * button toggles the list. When not categorized, most methods only hide views or return.
 */
package com.nornevan.jadooplus.player.UIController.controlbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.listeners.ValueProvider;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.ZoomingItemListener;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.ZoomingRecyclerView;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners.ChannelClickListener;
import com.nornevan.jadooplus.player.UIController.controlbar.ChannelsList.listeners.ItemClickListener;
import com.nornevan.jadooplus.player.channels.ChannelCache;
import com.nornevan.jadooplus.tier.adapter.TierItemAdapter;

import java.util.ArrayList;

class CategoryChannelBar extends ControlBarBase implements View.OnClickListener, ItemClickListener, ChannelClickListener, ZoomingItemListener {
    private RelativeLayout      liveLayout       = null;
    private RelativeLayout      channelsLayout   = null;
    private LiveControlBar      controller     = null;
    private ImageView           categoryButton   = null;
    private TextView            errorText        = null;
    RecyclerView       categoryList     = null;
    private ZoomingRecyclerView channelsList     = null;
    ProgressBar          progressBar      = null;
    private TierItemAdapter     channelAdapter   = null;
    private TierItemAdapter     categoryAdapter  = null;

    /**
     * These are package-private so the two adapter factories can read them; release sets both to
     * null.
     */
    ArrayList             channels         = null;
    ArrayList             categories       = null;
    /**
     * selectedCategory is the category highlighted in the list and can be browsed without changing
     * playback. activeCategory is the category of the chosen channel, and only onChannelSelected
     * copies the first into the second. getCategory reports activeCategory.
     */
    private String              selectedCategory = null;
    private String              activeCategory   = null;
    /**
     * Title of the current channel, compared case-insensitively with channel titles.
     */
    private String              selectedChannel  = null;
    /**
     * Position of selectedCategory in categories. Each row compares it with its own position to
     * draw the highlight, and the list scrolls to it when opened.
     */
    int                 selectedCategoryIndex = 0;
    private boolean             categorized      = false;

    private ValueProvider categoryListener = new CategoryAdapterFactory(this);
    private ValueProvider channelListener  = new ChannelAdapterFactory(this);


    public CategoryChannelBar(Context ctx){
        context = ctx;
    }
    /**
     * A null or empty message hides the error text; any other message shows it. Before load has
     * found the view, both cases do nothing.
     */
    void showError(String message){
        if(message == null || message.equalsIgnoreCase("")){
            if(errorText != null){
                errorText.setVisibility(View.GONE);
            }
            return;
        }
        if(errorText != null){
            errorText.setText(message);
            errorText.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Called only from setData after cats was checked non-null, which the count from
     * categories.size() depends on.
     */
    private void refreshCategories(){
        if(categorized) {
            if (categoryAdapter == null) {
                categoryAdapter = new TierItemAdapter();
            }
            // The dispatcher is set again on every call, even when the existing adapter is reused.
            categoryAdapter.setDispatcher(categoryListener);
            categoryAdapter.setCount(categories.size());

            categoryList.setAdapter(categoryAdapter);
        }
    }

    /**
     * When categorized, null channels show none. The adapter is created once and reused.
     */
    private void refreshChannels(){
        if(categorized) {
            if (channelAdapter == null) {
                channelAdapter = new TierItemAdapter();
            }
            channelAdapter.setDispatcher(channelListener);
            channelAdapter.setCount(channels == null ? 0 : channels.size());
            channelsList.setAdapter(channelAdapter);
        }
    }

    private void hideChannelPanel(){
        if(channelsLayout != null){
            channelsLayout.setVisibility(View.GONE);
        }
        if(categoryList != null){
            categoryList.setVisibility(View.GONE);
        }
    }
    private void showChannelPanel(){
        // When categorized, the panel opens only once channels have arrived, and the strip's g
        // receives the index of selectedChannel within channels. Otherwise the list and the strip
        // are both hidden.
        if(categorized) {
            if (channels != null && channelsLayout != null) {
                channelsLayout.setVisibility(View.VISIBLE);
                if(channelsList != null){
                    channelsList.g(ChannelCache.indexOfCategory(channels, selectedChannel));
                }
            }
        }else{
            categoryList.setVisibility(View.GONE);
            if(channelsLayout != null){
                channelsLayout.setVisibility(View.GONE);
            }
        }
    }




    @Override
    public String getCategory(){
        return activeCategory;
    }
    @Override
    public void onChannelSelected(int position){
        // Without a callback the choice is dropped and selectedChannel stays unchanged.
        if(callback == null)
            return;

        BaseItem selected = (BaseItem)channels.get(position);
        String selectedTitle = selected.getTitle();

        // Picking the channel that is already current, by title and ignoring case, sends nothing.
        if(selectedChannel == null || !selectedChannel.equalsIgnoreCase(selectedTitle)){
            selectedChannel  = selectedTitle;


            // A new channel makes the browsed category the active one. For example, picking a
            // channel while browsing "News" during "Sports" playback sets activeCategory to
            // "News", and command 98 carries both titles.
            activeCategory = selectedCategory;
            callback.sendCommand(98, activeCategory, selectedChannel);
        }

    }

    /*
        Category is selected when user clicks on category item
     */
    @Override
    public void onItemClick(View view, int position) { //CATEGORY SELECTED
        // Tapping the row that is already highlighted does nothing, and the list stays open.
        if(categories == null || position == selectedCategoryIndex)
            return;
        MediaEntry selected = (MediaEntry)categories.get(position);
        String selectedTitle = selected.getTitle();
        selectedCategory = selectedTitle;
        selectedCategoryIndex = position;

        // selectedCategoryIndex is updated first so that this rebind moves the highlight to the
        // tapped row.
        categoryAdapter.notifyDataSetChanged();
        if(callback != null) {
            callback.sendCommand(99, selectedCategory);
        }
        if(channelsList != null){
            // The strip is reset from whatever channels holds at this moment. A null or empty list
            // only sets the count to 0 and attaches no adapter.
            channelAdapter.setCount(channels == null ? 0 : channels.size());
            if(channels != null && !channels.isEmpty()) {
                channelsList.setAdapter(channelAdapter);
                // Returning to the active category passes the playing channel's index to g; any
                // other category passes 0.
                if(activeCategory.equalsIgnoreCase(selectedCategory)){
                    channelsList.g(ChannelCache.indexOfCategory(channels, selectedChannel));
                }else{
                    channelsList.g(0);
                }
            }
        }
        // The list closes after every accepted tap.
        categoryList.setVisibility(View.GONE);
    }

    @Override
    public void load(String category, String selectedItem, int visibleButtons) {
        // Bit 4 selects categorized mode. For example, visibleButtons 6 (binary 110) enables it
        // and 2 does not.
        categorized      = ((visibleButtons & 4) > 0);
        liveLayout       = (RelativeLayout)((NornevanTVActivity)context).findViewById(R.id.liveChannelsLayout);
        channelsLayout   = (RelativeLayout)((NornevanTVActivity)context).findViewById(R.id.channelsListLayout);
        // In categorized mode the channel panel stays hidden until setData shows it.
        if(categorized) {
            channelsLayout.setVisibility(View.GONE);
        }

        controller = new LiveControlBar(context);
        controller.setCategorized(categorized);

        // The active and browsed categories both start as the given one, so getCategory returns it
        // until a channel is picked.
        activeCategory   = category;
        selectedChannel  = selectedItem;
        selectedCategory = category;

        categoryButton = (ImageView)((NornevanTVActivity)context).findViewById(R.id.playerCategoryButton);
        categoryButton.setOnClickListener(this);

        errorText      = (TextView)((NornevanTVActivity)context).findViewById(R.id.channelsListErrorMsg);
        progressBar    = (ProgressBar)((NornevanTVActivity)context).findViewById(R.id.channelsListProgressBar);
        categoryList   = (RecyclerView)((NornevanTVActivity)context).findViewById(R.id.categoryListView);
        channelsList   = (ZoomingRecyclerView)((NornevanTVActivity)context).findViewById(R.id.channelsListView);

        // Categories scroll vertically and channels horizontally. The horizontal orientation is
        // passed to the constructor and then set again.
        LinearLayoutManager catlayoutMgr = new LinearLayoutManager(context);
        catlayoutMgr.setOrientation(LinearLayoutManager.VERTICAL);

        categoryList.setLayoutManager(catlayoutMgr);
        LinearLayoutManager chnlLayoutMgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        chnlLayoutMgr.setOrientation(LinearLayoutManager.HORIZONTAL);

        channelsList.setLayoutManager(chnlLayoutMgr);
        // This bar receives the strip's item events as its ZoomingItemListener.
        channelsList.setItemListener(this);
        channelsList.a(true,true);

    }
    @Override
    public void setChannels(ArrayList items){
        // Channel lists that arrive before setData has created the channel adapter are neither
        // stored nor shown.
        if(!categorized || channelAdapter == null){
            return;
        }
        channels = items;
        // The spinner is hidden only for a non-empty list; a null list gives a count of 0.
        if(items != null && !channels.isEmpty() && progressBar != null){
            progressBar.setVisibility(View.GONE);
        }
        int count = 0;
        if(items != null)
            count = channels.size();

        channelAdapter.setCount(count);

        if(channelsList != null) {
            channelsList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setData(ArrayList items, ArrayList cats, boolean loading) {
        // When not categorized, or before load has found the panel, the panel is hidden and no
        // data is kept.
        if(!categorized || channelsLayout == null){
            if(channelsLayout != null){
                channelsLayout.setVisibility(View.GONE);
            }
            return;
        }
        channelsLayout.setVisibility(View.VISIBLE);
        showError(null);
        // Data is used only when a category list is present and ChannelCache reports loaded.
        // Otherwise the panel shows a spinner while loading is true, or an error when it is false,
        // and the strip becomes invisible with a count of 0.
        if(cats != null && ChannelCache.loaded) {
            channels = items;
            categories = cats;
            // The highlight is recomputed from the browsed category's title, so it follows that
            // category across reloads.
            selectedCategoryIndex = ChannelCache.indexOfCategory(categories, selectedCategory);

            refreshCategories();
            refreshChannels();

            // These calls rely on the two refresh calls above having created both adapters.
            categoryAdapter.notifyDataSetChanged();
            channelAdapter.notifyDataSetChanged();
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if(channelsList != null) {
                channelsList.setVisibility(View.VISIBLE);
            }
        }else{
            if(loading){
                if(channelsLayout != null){
                    channelsLayout.setVisibility(View.VISIBLE);
                }
                if(progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }else{

                if(channelsLayout != null){
                    channelsLayout.setVisibility(View.VISIBLE);
                }
                if(progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }

                showError("Unable to get required information.");
            }
            if(channelsList != null) {
                channelsList.setVisibility(View.INVISIBLE);
            }
            if(channelAdapter != null) {
                channelAdapter.setCount(0);
            }
        }
    }
    @Override
    public void setPlayerState(int... states){
        // Only the first state is forwarded, wrapped in a new one-element array.
        if(controller != null) {
            controller.setPlayerState(new int[]{states[0]});
        }
    }

    @Override
    public boolean isTouchOnBar(MotionEvent event){
        int x = (int)event.getX();
        int y = (int)event.getY();

        // Only the category list counts as this bar's touch area. The coordinates are truncated to
        // whole pixels.
        return (DeviceUtils.isPointInsideView(categoryList, x, y));
    }

    @Override
    public void show(){
        showChannelPanel();
        if(liveLayout != null) {
            liveLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void hide(){
        hideChannelPanel();
        if(liveLayout != null) {
            liveLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void release(){
        // The lists are dropped and each adapter is detached from its view before being reset and
        // nulled, so later setChannels calls return early.
        channels = null;
        categories = null;


        if(controller != null) {
            controller.release();
            controller = null;

        }

        if(channelsList != null){
            channelsList.setAdapter(null);
        }
        if(channelAdapter != null){
            channelAdapter.reset();
            channelAdapter = null;
        }

        if(categoryList != null) {
            categoryList.setAdapter(null);
            categoryList.setVisibility(View.GONE);
        }
        if(categoryAdapter != null) {
            categoryAdapter.reset();
            categoryAdapter = null;
        }
        if(channelsLayout != null) {
            channelsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // The button toggles the list: a visible list is closed. It opens only when the category
        // adapter has rows and the list is GONE, or when the list is INVISIBLE.
        if(categoryList.getVisibility() == View.VISIBLE){
            categoryList.setVisibility(View.GONE);
        }else if((categoryAdapter != null && categoryAdapter.getItemCount() > 0 &&
                categoryList.getVisibility() == View.GONE) || categoryList.getVisibility() == View.INVISIBLE) {
            int playerTop = 0;
            if(callback != null){
                // getFavoriteStatus gives the info bar's bottom edge. Without a callback it stays
                // 0, so the list starts at the top of the screen.
                playerTop = callback.getFavoriteStatus();
            }
            int pos[] = new int[2];
            // pos[1] is the button's top edge in screen coordinates.
            categoryButton.getLocationOnScreen(pos);
            // The list is placed at Y equal to the info bar's bottom and stretches down to 15
            // dp above the category button. Example: a button top of 900 px, a bar bottom of 200,
            // and 15 dp as 45 px at density 3 give a height of 655 px.
            int newHeight = pos[1] - (playerTop + DeviceUtils.dpToPx(15));

            RelativeLayout.LayoutParams newParams = (RelativeLayout.LayoutParams)categoryList.getLayoutParams();

            newParams.height = newHeight;

            // Both the position and the height are set, so the list fills exactly the space
            // between the bar and the button.
            categoryList.setY(playerTop);
            categoryList.setLayoutParams(newParams);

            categoryList.setVisibility(View.VISIBLE);

            // The scroll to the highlighted category runs on the main thread 250 ms after the list
            // is shown and resized.
            new Handler(Looper.getMainLooper()).postDelayed(new ScrollToCategoryTask(this), 250);
        }
    }

}
