/*
 * An abstract presenter for one tier of the TV browsing screen that finds the tier-1 arrow, tier-1
 * container and tier-3 views in the activity. Data, login, retry and signal callbacks arrive as
 * case-insensitive string keys and are routed to overridable hooks, and unknown keys are ignored.
 * Selecting an item opens a nested TierSelectionPage held in contentTier, which reports back here.
 * closeTier unwinds those nested pages one level per call and restores the cache selection from
 * tab, section and subsection. Subclasses supply reloadContent, which runs after a successful
 * login.
 */
package com.nornevan.jadooplus.tier;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.listeners.DataListener;
import com.nornevan.jadooplus.listeners.LoginListener;
import com.nornevan.jadooplus.listeners.RetryListener;
import com.nornevan.jadooplus.listeners.SignalListener;
import com.nornevan.jadooplus.listeners.TimeoutListener;
import com.nornevan.jadooplus.login.LoginDialog;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier2.TierSelectionPage;
import com.nornevan.jadooplus.tier2.TopTierFavoritesController;

abstract public class BaseTierPresenter implements View.OnClickListener, DataListener, LoginListener, TimeoutListener, RetryListener, SignalListener {
    protected Activity activity = null;
    /**
     * Set to true when onClick collapses tier 1 and to false when it expands it, so true means the
     * last toggle collapsed the tier.
     */
    protected boolean expanded = false;
    private LinearLayout tier3Container = null;
    private ImageView leftArrow = null;
    private ImageView rightArrow = null;
    protected Button topCatButton = null;
	/**
	 * Assigned only by initTopCategoryButton when the app is not MyNornevan;
	 * TopCategoryClickListener reads it, so it stays null otherwise.
	 */
	public ListView categoryList = null;
	/**
	 * The nested page opened by onRetry("OnItemSelected"); its listener is this presenter, so its
	 * close signals come back to onSignal here.
	 */
	protected TierSelectionPage contentTier = null;
	protected boolean flag = false;	
	private View tier1ArrowContainer = null;
	private RelativeLayout tier1Container = null;
	protected FragmentManager fragmentManager = null;
	protected LoginDialog loginDialog = null;
	protected String section = null;
	protected String tab = null;
	public String subsection = null;
	/**
	 * Receives the signals that onData forwards.
	 */
	public SignalListener listener = null;
	private AppDialog deviceIdDialog = null;
	
	// Which single-tier dialog container to show again when this tier closes
	protected String fragmentType = null;
	
	public BaseTierPresenter(NornevanTVActivity activity) {
	    this.activity = activity;
	    // Clicks on the tier-1 arrow go to onClick, which toggles tier 1 between collapsed and
	    // expanded.
	    this.activity.findViewById(R.id.tier1ArrowContainer).setOnClickListener(this);
	    tier3Container = (LinearLayout)this.activity.findViewById(R.id.tier3Container);
	    leftArrow = (ImageView)this.activity.findViewById(R.id.tier3LeftArrow);
	    rightArrow = (ImageView)this.activity.findViewById(R.id.tier3RightArrow);
	    tier1ArrowContainer = this.activity.findViewById(R.id.tier1ArrowContainer);
	    tier1Container = (RelativeLayout)this.activity.findViewById(R.id.tier1Container);
		// The activity must also be a FragmentActivity, or this cast throws ClassCastException.
		fragmentManager = ((FragmentActivity)this.activity).getSupportFragmentManager();
	}
	
	public void onPageChanged(int page) {
	}
	
	public void setListener(SignalListener listener) {
		this.listener = listener;
	}
	
	protected void onPlayerStopped(String id) {
	}
	
	public void onContentSelected(String tab, String section, String category, String subCategory, int page) {
	}
	
	@Override
	public void onData(String key, Object... args) {
		if (key.equalsIgnoreCase("onSessionExpire")) {
			showLoginDialog();
		} else if (key.equalsIgnoreCase("onDialogTierClose")) {
			// A dialog-tier close is passed up as "onSingleTierDialogClose" with the same args;
			// when the listener is a BaseTierPresenter, its onSignal turns that into closeTier.
			if (listener != null) { 
				listener.onSignal("onSingleTierDialogClose", args);
			}
		} else if (key.equalsIgnoreCase("UpdateFavorites")) {
			if (listener != null) {
				// The received args are not forwarded; the listener gets a one-element array
				// holding null.
				listener.onSignal("UpdateFavorites", new Object[] {null});
			}
		} else if (key.equalsIgnoreCase("onSessionRestored")) {
			onSessionRestored();
		}
	}
	
	@Override
	public void onLoginEvent(String event, Object... args) {
		if (event.equalsIgnoreCase("OnLoginSuccess")) {
			onLoginSuccess();
		} else if (event.equalsIgnoreCase("OnLogoutSuccess")) {
			onLogoutSuccess();
		} else if (event.equalsIgnoreCase("OnLogoutFailure")) {
			onLogoutFailure();
		} else if (event.equalsIgnoreCase("OnShowDeviceId")) {
			deviceIdDialog = AppDialog.getInstance(activity);
            deviceIdDialog.showWithButton("Device ID: " + DeviceUtils.getUuid(), "OK");
		}
	}
	
	@Override
	public void onTimeout(String event, Object... args) {
	}
	
	abstract public void reloadContent();
	
	@Override
	public void onRetry(String event, Object... args) {
		if (event.equalsIgnoreCase("OnItemSelected")) {
			// The caller must pass a BaseItem in args[0] and a String in args[1]; other types
			// throw ClassCastException, and fewer arguments throw ArrayIndexOutOfBoundsException.
			BaseItem item = (BaseItem)args[0];
			String type = item.getCategory();
			if (contentTier != null) {
				contentTier = null;
			}
	    		contentTier = new TierSelectionPage((NornevanTVActivity)activity);
	    		// Playlist items keep this tier's tab and section and pass the item type as the
	    		// first detail, while every other category passes null tab and section and uses
	    		// the title instead.
	    		if (type.equalsIgnoreCase("dailymotionplaylist") || type.equalsIgnoreCase("youtubeplaylist")) {
	    			contentTier.onContentSelected(tab, section, item.getTitle(), item.getDisplayName(), item.getPosition());
	    			contentTier.setItemDetails(item.getType(), item.getLink(), type, (String)args[1]);
	    		} else {
	    			contentTier.onContentSelected(null, null, item.getTitle(), item.getDisplayName(), item.getPosition());
	    			contentTier.setItemDetails(item.getTitle(), item.getLink(), type, (String)args[1]);
	    		}
    		// Wiring this presenter as the listener lets the nested page's "onDialogTierClose"
    		// reach closeTier here.
    		contentTier.setListener(this);	
			contentTier.reloadContent();
		} else if (event.equalsIgnoreCase("onPlayerStopped")) {
			onPlayerStopped((String)args[0]);
		}
	}
	
	public void dismissContent() {
		if (contentTier != null) {
			contentTier.dismissContent();
		}
	}
	
	@Override
	public void onSignal(String signal, Object... args) {
		if (signal.equalsIgnoreCase("onSingleTierDialogClose")) {
			closeTier();
		} else if (signal.equalsIgnoreCase("UpdateFavorites")) {
			// Only a favorites controller reacts; other presenters ignore "UpdateFavorites".
			if (this instanceof TopTierFavoritesController) {
				((TopTierFavoritesController)this).refreshFavorites();
			}
		}
	}
	
	public void hideTier1Arrow() {
	    tier1ArrowContainer.setVisibility(View.INVISIBLE);
	}

	public void showTier1Arrow() {
	    tier1ArrowContainer.setVisibility(View.VISIBLE);
	}
	
	public void initTopCategoryButton() {
	    // The button is found through PlaybackState.activity, not this.activity, so that static
	    // must already be set.
	    topCatButton = (Button)PlaybackState.activity.findViewById(R.id.topCatButton);
		topCatButton.setTransformationMethod(null);
		topCatButton.setText("Preference");
		// For MyNornevan the button and divider are hidden, no click listener is attached and
		// categoryList stays null.
		if (CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
			topCatButton.setVisibility(android.view.View.GONE);
			activity.findViewById(R.id.preferenceDivider).setVisibility(android.view.View.GONE);
		} else {
			topCatButton.setVisibility(android.view.View.VISIBLE);
			activity.findViewById(R.id.preferenceDivider).setVisibility(android.view.View.VISIBLE);
		    categoryList = (ListView)PlaybackState.activity.findViewById(R.id.top_catagory_list);
		    topCatButton.setOnClickListener(new TopCategoryClickListener(this));
		}
	}
	
	public void hideTier3() {
		if (tier3Container != null) {
			tier3Container.setVisibility(View.INVISIBLE);
		}
	}
	
	public void showTier3() {
		if (tier3Container != null) {
			// Flix and MyNornevan hide the paging arrows, On Demand shows them, and any other app
			// name leaves them as they were.
			if (CacheManager.appName.equalsIgnoreCase("Nornevan Flix") || CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
				leftArrow.setVisibility(View.INVISIBLE);
				rightArrow.setVisibility(View.INVISIBLE);
			} else if (CacheManager.appName.equalsIgnoreCase("On Demand")) {
				leftArrow.setVisibility(View.VISIBLE);
				rightArrow.setVisibility(View.VISIBLE);
			}
			tier3Container.setVisibility(View.VISIBLE);
		}
	}
	
    public void collapseTier1() {
    		activity.findViewById(R.id.top_catagory_list).setVisibility(View.GONE);
		activity.findViewById(R.id.topCatButton).setVisibility(View.GONE);
		activity.findViewById(R.id.t1FragmentContainer).setVisibility(View.GONE);
		activity.findViewById(R.id.preferenceDivider).setVisibility(View.GONE);
		// INVISIBLE rather than GONE keeps the container's space in the layout, and the arrow
		// image then points right to invite expanding.
		tier1Container.setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.tier1ArrowImage).setBackgroundResource(R.drawable.tier1_arrow_right);
    }
    
    public void expandTier1() {
	    	// Expanding does not show top_catagory_list again; the list stays hidden until the
	    	// preference button toggles it.
	    	if (CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
	    	} else {
	    		activity.findViewById(R.id.topCatButton).setVisibility(View.VISIBLE);
	    		activity.findViewById(R.id.preferenceDivider).setVisibility(View.VISIBLE);
	    	}
	    	activity.findViewById(R.id.t1FragmentContainer).setVisibility(View.VISIBLE);
	    	activity.findViewById(R.id.tier1ArrowImage).setBackgroundResource(R.drawable.tier1_arrow_left);
	    	tier1Container.setVisibility(View.VISIBLE);
    }
    
    public boolean isContentActive() {
    	return (contentTier != null && contentTier.isOpen());
    }
    
    public void closeTier() {
    	if (contentTier != null) {
    		// Only the innermost open level is closed per call: with A→B→C open, A.closeTier asks
    		// B, and B dismisses C, drops it and restores its own cache selection; A's page B
    		// stays until the next call.
    		if (contentTier.isContentActive()) {
    			contentTier.closeTier();
    		} else {
    			contentTier.dismissContent();
    			contentTier = null;
    			CacheManager.selectCache(tab, section, subsection);
    		}
    	}
    	// A nested page shows again the single-tier container recorded in fragmentType; a null or
    	// unrecognised value shows nothing.
    	if(this instanceof TierSelectionPage){
    		if(fragmentType != null && fragmentType.equalsIgnoreCase("categoryFragment")){
    			RelativeLayout singleTierCategoriesDialogContainer = (RelativeLayout) ((NornevanTVActivity)activity).findViewById(R.id.singleTierCategoriesDialogContainer);
			singleTierCategoriesDialogContainer.setVisibility(View.VISIBLE);
    		}else if(fragmentType != null && fragmentType.equalsIgnoreCase("contentFragment")){
    			RelativeLayout singleTierDialogContainer = (RelativeLayout) ((NornevanTVActivity)activity).findViewById(R.id.singleTierDialogContainer);
    			singleTierDialogContainer.setVisibility(View.VISIBLE);
    		}
    	}
    }
    
    // Toggles the first tier between collapsed and expanded
    @Override
    public void onClick(View v) {
	    	if (!expanded) {
	    		expanded = true;
	    		collapseTier1();
	    	} else {
	    		expanded = false;
	    		expandTier1();
	    	}
    }
    
    public void showLoginDialog() {
    		// The report is sent on every call, even when the login view is already showing.
    		RemoteRequest.sendReport("0x24014", "Login", "");
    		// The same LoginDialog is reused for later session expiries.
    		if (loginDialog == null) {
    			loginDialog = LoginDialog.getInstance(activity);
    		}
    		loginDialog.setListener(this);
    		if (!loginDialog.isShowing()) {
    			loginDialog.showLoginView();
    		}
    }
    
    public void onSessionRestored() {
    }
    
    public void onLoginSuccess() {
    		// loginDialog is assigned only in showLoginDialog, so a login success before that call
    		// throws NullPointerException.
    		loginDialog.dismiss();
    		LoadingIndicator.getInstance(PlaybackState.activity).hide();
    		dismissContent();
    		// Open nested pages are dismissed before reloading, so content is fetched again under
    		// the restored session.
    		reloadContent();
    }
    
    public void onLogoutSuccess() {
    }
    
    public void onLogoutFailure() {
    }

    public void onTierSwitch() {
    }
    
    public void saveSession() {
    		// Records this tier's tab, section and subsection as the current cache selection.
    		CacheManager.selectCache(tab, section, subsection);
    }
}
