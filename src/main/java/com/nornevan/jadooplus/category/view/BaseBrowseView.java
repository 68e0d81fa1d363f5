/*
 * Base for a view that loads a category's items and shows them in a child tier view. An
 * onCategorySelection event stores the category and calls loadCategory. Most categories are
 * fetched through a ResponseHandler whose callbacks go to ItemDataListener, which fills the
 * category and calls showCategory; the two playlist category values go straight to showCategory.
 * showCategory picks Tier1View or Tier2View by the thumbnail string and passes this view to the
 * child. The context must be a NornevanTVActivity, because titles and back controls are looked up
 * on it.
 */
package com.nornevan.jadooplus.category.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.ProgressListener;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.tier.model.BaseItem;

public class BaseBrowseView implements EventListener, ProgressListener
{
    /**
     * At most one child tier view is held; a new open replaces it, and back or release nulls it.
     */
    private BaseBrowseView childView = null;

    protected Context context;

    BaseItem category = null;

    private CallbackListener dataListener = new ItemDataListener(this);

    /**
     * The fetch in progress, tagged with this view's toString; openMediaList cancels it before
     * starting another.
     */
    private ResponseHandler player = null;

    /**
     * Set once handleBack finds no child and releases this view; a parent reads it through
     * isFinished.
     */
    private boolean finished = false;

    private boolean pendingLoad = false;

    protected ProgressListener listener;

    private View.OnClickListener backClickListener = new BackClickListener(this);


    public BaseBrowseView(Context context, ProgressListener listener)
    {
        this.context = context;
        this.listener = listener;
    }

    public static String getKeyString()
    {
        return FileUtils.extractEvenBytes("+&3%O@d;o{x=0+S3A/d>8.f,A;h]p=C5O2j/Q<Uucoz9t7hfMa7w9rqw/tkuopFkOhEdlaz@TxCvlnE_a(8&/$I^k$k!ax+]U-w_k(7?N<J,1}j977b4O2U4L1W?+.Wi");
    }

    public void onEnter()
    {
    }

    public void onCategory(BaseItem baseItem)
    {
    }

    protected void onPlayerStopped(String playerName)
    {
    }

    @Override
    public void onEvent(String event, Object... params)
    {
        // Dispatches by case-insensitive event name; any event not named here is forwarded to the
        // listener, if one is still set.
        if (event.equalsIgnoreCase("Back Pressed"))
            handleBackPressed(params);
        else if (event.equalsIgnoreCase("Item Clicked"))
            onItemClicked();
        else if (event.equalsIgnoreCase("onPlayerStopped"))
            onPlayerStopped((String) params[0]);
        else if (event.equalsIgnoreCase("onCategorySelection"))
        {
            // params[0] must be a BaseItem; it becomes the category that ItemDataListener later
            // fills.
            category = (BaseItem) params[0];
            loadCategory();
        }
        else if (listener != null)
            listener.onProgress(event, params);
    }

    @Override
    public void onProgress(String event, Object... params)
    {
        // the child view was closed with its back button
        if (event.equalsIgnoreCase("Back Pressed"))
        {
            childView.release();
            childView = null;
            onSecondaryClosed();
        }
    }

    public void onReset()
    {
    }

    public void onStop()
    {
    }

    public void onVisibilityChanged(boolean visible)
    {
    }


    protected void onHide()
    {
    }

    protected void onItemClicked()
    {
    }

    public void onSecondaryClosed()
    {
    }

    protected void openMediaList(BaseItem baseItem)
    {
        if (player != null)
        {
            player.cancel(toString());
            player = null;
        }

        // view type code passed to the loader
        int viewType = 0;

        // Maps the view string to the code passed to fetch: 1-tierView and 3-tierView give 1002,
        // 2-tierView gives 1003, and anything else stays 0. For example, a 2-tierView item is
        // fetched with 1003.
        if (baseItem.getThumbnail().equalsIgnoreCase("1-tierView") || baseItem.getThumbnail().equalsIgnoreCase("3-tierView"))
            viewType = 1002;
        else if (baseItem.getThumbnail().equalsIgnoreCase("2-tierView"))
            viewType = 1003;

        player = new ResponseHandler();
        // CategoryPresenter.currentCategory is read statically and must be set before this runs.
        // Its flag and the item's title go with the request, and replies arrive on dataListener.
        player.fetch(context, baseItem.getDisplayName(), viewType, 0, dataListener, toString(),
                     CategoryPresenter.currentCategory.isFlagged(), true, false, CategoryPresenter.currentCategory, baseItem.getTitle());
    }

    protected void openSingleTierView(BaseItem baseItem)
    {
        // The child gets this view as its listener, the item's link as page title, and a visible
        // back button before onEnter runs.
        childView = new Tier2View(context, this, baseItem);
        childView.setTitle(baseItem.getLink());
        childView.showBackButton();
        childView.onEnter();
    }

    protected void openTwoTierView(BaseItem baseItem)
    {
        childView = new Tier1View(context, this, baseItem);
        childView.setTitle(baseItem.getLink());
        childView.showBackButton();
        childView.onEnter();
        // Unlike the single-tier path, the two-tier child is also told it is visible.
        childView.onVisibilityChanged(true);
    }

    public void release()
    {
        // Releases the child chain depth-first before hiding this view, clearing the title and
        // dropping the listener.
        if (childView != null)
        {
            childView.release();
            childView = null;
        }

        onHide();
        setTitle("");
        listener = null;
    }

    public void setTitle(final String title)
    {
        // context must be a NornevanTVActivity, or the cast throws.
        TextView textView = (TextView) ((NornevanTVActivity) context).findViewById(R.id.page_title);
        textView.setText(title);
        textView.setVisibility(View.VISIBLE);
    }

    protected void showBackButton()
    {
        // The icon and the label share one click listener, so either one triggers
        // handleBackPressed.
        ImageView backButton = (ImageView) ((NornevanTVActivity) context).findViewById(R.id.emedia_channels_view_back_btn);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(backClickListener);

        TextView backLabel = (TextView) ((NornevanTVActivity) context).findViewById(R.id.backButtonLabel);
        backLabel.setOnClickListener(backClickListener);
        backLabel.setVisibility(View.VISIBLE);
    }

    public boolean handleBack()
    {
        // Returns true unless a child returns otherwise. With a child open, the back goes to the
        // child, and once the child reports finished it is dropped and onSecondaryClosed runs.
        // With no child, this view releases itself and marks itself finished, so its parent drops
        // it in turn.
        boolean result = true;

        if (childView != null)
        {
            result = childView.handleBack();

            if (childView.isFinished())
            {
                childView = null;
                onSecondaryClosed();
            }
        }
        else
        {
            release();
            finished = true;
        }

        return result;
    }

    public boolean isFinished()
    {
        return finished;
    }

    protected final void handleBackPressed(Object... params)
    {
        ((NornevanTVActivity) context).findViewById(R.id.emedia_channels_view_back_btn).setVisibility(View.GONE);
        ((NornevanTVActivity) context).findViewById(R.id.backButtonLabel).setVisibility(View.GONE);

        if (listener != null)
            listener.onProgress("Back Pressed", params);
    }

    protected void loadCategory()
    {
        LoadingIndicator.getInstance(context).show();

        // A category whose value matches neither playlist name is fetched first, while the two
        // playlist types are shown directly. The indicator shown above is hidden by showCategory,
        // or by ItemDataListener on failure.
        if (!category.getCategory().equalsIgnoreCase("youtubePlaylist") && !category.getCategory().equalsIgnoreCase("dailyMotionPlaylist"))
            openMediaList(category);
        else
            showCategory(category);
    }

    protected void showCategory(BaseItem baseItem)
    {
        // onReset runs before the child is built; 1-tierView and 3-tierView both open a
        // single-tier child, and 2-tierView opens a two-tier one.
        onReset();

        if (baseItem.getThumbnail().equalsIgnoreCase("1-tierView"))
            openSingleTierView(baseItem);
        else if (baseItem.getThumbnail().equalsIgnoreCase("2-tierView"))
            openTwoTierView(baseItem);
        else if (baseItem.getThumbnail().equalsIgnoreCase("3-tierView"))
            openSingleTierView(baseItem);
        else
            throw new IllegalArgumentException("Wrong category_view='" + baseItem.getThumbnail() + "'. Check XML.");

        // Reached only after a child opened; for an unknown view string the
        // IllegalArgumentException above propagates, and this line is skipped.
        LoadingIndicator.getInstance(this.context).hide();
    }
}
