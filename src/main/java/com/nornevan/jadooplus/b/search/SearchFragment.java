/*
 * Shows a one-column grid of search results and lets the user add one of them. Results come from
 * SearchResultCache or, when the cache has none, from a network fetch handled by
 * SearchResponseHandler. An add runs as a chain of steps joined by dialog buttons: confirmAddItem,
 * downloadItem, DownloadResponseHandler, validateFile, ValidationResponseHandler, submitItem,
 * AddItemResponseHandler, and finally CategoryEventHandler. The package-private busy flag blocks
 * further taps while a prompt or result dialog waits for the user. initialize must run before the
 * fragment resumes, because it sets the context, adapter, dialog and callback that everything else
 * uses.
 */
package com.nornevan.jadooplus.b.search;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornevan.jadooplus.NornevanTVActivity;
import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.AppDialog;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.NetworkReceiver;
import com.nornevan.jadooplus.cache.SearchResultCache;
import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.download.Decompressor;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.download.ListAdapter;
import com.nornevan.jadooplus.download.MasterDownloader;
import com.nornevan.jadooplus.download.ResponseHandler;
import com.nornevan.jadooplus.b.listener.CallbackListener;
import com.nornevan.jadooplus.b.listener.EventListener;
import com.nornevan.jadooplus.b.listener.MessageListener;
import com.nornevan.jadooplus.b.listener.StatusListener;
import com.nornevan.jadooplus.b.parser.M3uChannelParser;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

public class SearchFragment extends Fragment {
	/**
	 * Set by a tap on a search item and again by submitItem; the buttons and handlers that end a
	 * step clear it. While it is true, ItemClickListener ignores taps.
	 */
	boolean busy = false;
    private RelativeLayout downArrowLayout;
    private RelativeLayout upArrowLayout;
    /**
     * This is the holder of the row being created or rebound. bindItem reads whichever holder was
     * set last, so the adapter must send setTag or useTag for a view before it sends setData.
     */
    private ItemViewHolder2 viewHolder;
    GridView gridView;
    private ListAdapter adapter;
    /**
     * Raw list of BaseItem results; it stays null until it is loaded from the cache or the fetch.
     */
    ArrayList items;
    /**
     * Item currently going through the add flow, kept so that confirmPendingItem and
     * RetryAddClickListener can use it again.
     */
    BaseItem pendingItem = null;
    AppDialog dialog;
	/**
	 * Created the first time the cache has no results, and reused for later fetches.
	 */
	private ResponseHandler searchRequest = null;
	/**
	 * The running download; it is released and nulled when the download finishes or in
	 * onDestroyView.
	 */
	MasterDownloader downloadTask = null;
	/**
	 * The latest validation; on success, ValidationResponseHandler reads its data file path from
	 * here.
	 */
	Decompressor validationTask = null;
	/**
	 * Index of the grid selection. SelectionListener and the arrow buttons keep it in step, and
	 * refreshList clamps it.
	 */
	protected int selectedPosition; 
	private final int searchType = 1;
	Context context;
    static public String getDecodedString() {
		String s = FileUtils.extractEvenBytes("M.I:I{C[d{g[I+B)A1D>A.N;B0g8k5q3hqkriyGi9uwo00B7AfQsEwFrAcAnSlChA&m%A#wzgvgnJlchA&g%E@A_A2o/G<B,AoN9X7R5G7g4M2S?LtSuBp79zhtdSapw");
		return s;
    }
    
    public SearchFragment(){
    	super();
    }

    /**
     * The fragment's listener fields are field initializers, so viewBinder already exists when it
     * is handed to the adapter here. This method also sets the context and callback used by every
     * later step.
     */
    public void initialize(Context context, EventListener eventListener){
		this.context = context;
		this.callback = eventListener;
		
		SearchResultCache.init(context);
		adapter = new ListAdapter(context, R.layout.emedia_search_item_layout);
		adapter.setItemCallback(viewBinder);
		
		// This is the shared AppDialog instance; onDestroyView dismisses it, calls dismissInstance
		// on it and drops the reference.
		dialog = AppDialog.getInstance(context);         
	}
	
    /**
     * Uses the cached results whenever getCachedResults returns a list, even an empty one, which
     * refreshList then reports as "noItemToShow". Otherwise it shows the loading indicator and
     * starts a fetch whose result goes to searchCallback, which hides the indicator again.
     */
    private void loadItems() {
    	items = SearchResultCache.getCachedResults();
    	if(items != null)
    		refreshList();
    	else{
    		LoadingIndicator.getInstance(context).show();
			if(searchRequest == null){
				searchRequest = new ResponseHandler();			
			}
			// The current category from CategoryPresenter is passed along with the request.
			searchRequest.fetch(context, "https://api.github.com/search/repositories?q=nornevan_eMedia_xml", 1006, 0, searchCallback, toString(), false, false, false, CategoryPresenter.currentCategory);
    	}    		
	}
    
	/**
	 * This is declared after loadItems, but as a field initializer it is set at construction,
	 * before any fetch starts.
	 */
	CallbackListener searchCallback = new SearchResponseHandler(this);
	
	/**
	 * With a non-empty list it updates the adapter count and clamps selectedPosition to the last
	 * index (for example, 9 with 4 items becomes 3), then restores focus and selection. With a
	 * null or empty list it hides the grid and sends "noItemToShow", so callback must already be
	 * set.
	 */
	public void refreshList(){
		if(items != null && items.size() > 0){
			gridView.setVisibility(View.VISIBLE);
			adapter.setItemCount(items.size());
			adapter.notifyDataSetChanged();
			
			if (selectedPosition >= items.size())
				selectedPosition = items.size() - 1;
			gridView.requestFocus();
			gridView.setSelection(selectedPosition);
			if(DeviceUtils.getSdkVersion() >= 14)
				updateArrowVisibility();
		}
		else{
			gridView.setVisibility(View.GONE);
			callback.onEvent("noItemToShow");
		}
	}

	/**
	 * Shows the up arrow only when the grid can scroll up (direction -1), and the down arrow only
	 * when it can scroll down. INVISIBLE keeps the space the arrows take. Callers check for SDK 14
	 * first.
	 */
	@TargetApi(14) 
	final void updateArrowVisibility() {
		if(items != null && items.size() > 0 && gridView != null){
			if (gridView.canScrollVertically(-1)) {
		        upArrowLayout.setVisibility(View.VISIBLE);
		    } 
		    else {
		        upArrowLayout.setVisibility(View.INVISIBLE);
		    }
	
		    if (gridView.canScrollVertically(1)) {
		    	downArrowLayout.setVisibility(View.VISIBLE);
		    } 
		    else {
		    	downArrowLayout.setVisibility(View.INVISIBLE);
		    }
		}
	}
	
	/**
	 * Writes the item's link into the label of the current viewHolder. Any exception, such as a
	 * position beyond the end of items, is printed and the row is left as it was.
	 */
	public void bindItem(int position, View view) {	
		try{
			viewHolder.position = position;
			BaseItem item = (BaseItem)items.get(position);
			viewHolder.label.setText(item.getLink());			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}	

	private StatusListener viewBinder = new ItemViewBinder(this);
	
	/**
	 * The view's tag must be an ItemViewHolder2 stored by createViewHolder, or the cast fails.
	 */
	public void restoreViewHolder(View rootView){		
		viewHolder = (ItemViewHolder2)rootView.getTag();
	}
	
	/**
	 * Builds a holder for a new row view and stores it as the view's tag, so that
	 * restoreViewHolder can fetch it when the view is reused.
	 */
	public void createViewHolder(View rootView, int itemCount){	
		viewHolder = new ItemViewHolder2();		
		viewHolder.label = (TextView)rootView.findViewById(R.id.searchItemName);	
	
		rootView.setTag(viewHolder);
	}

	private View.OnClickListener closeClickListener = new CloseClickListener(this);
	
	private AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
	
	/**
	 * Remembers the item for confirmPendingItem. Above LOLLIPOP_MR1 without storage write
	 * permission, it requests permission (code 200) instead of asking and clears busy so the click
	 * can be repeated. In that case context must be a NornevanTVActivity.
	 */
	protected void confirmAddItem(final BaseItem item){
		pendingItem = item;
		// The runtime permission check applies only above API 22; older versions go straight to
		// the prompt.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1){
			if(getContext().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
				String[] permission = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
				((NornevanTVActivity)context).requestPermissions(permission, 200);
				busy = false;
			}
			else if(dialog != null){
				// busy stays true while the prompt is open; Yes and No each clear it.
				dialog.showWithTwoButtons("Do you want to add current selected item?", "Yes", "No");
				dialog.firstButton.setOnClickListener(new AddConfirmClickListener(this, item));
				dialog.secondButton.setOnClickListener(new CancelClickListener(this));
			}
		}
		else if(dialog != null){
			dialog.showWithTwoButtons("Do you want to add current selected item?", "Yes", "No");
			dialog.firstButton.setOnClickListener(new AddConfirmClickListener(this, item));
			dialog.secondButton.setOnClickListener(new CancelClickListener(this));
		}
	}
	
	/**
	 * Called with the path of the validated data file. It sets busy again and parses the file, and
	 * the result goes to fetchCallback. The path is given both as the parser's source and to load.
	 */
	protected void submitItem(String path){
		busy = true;
		LoadingIndicator.getInstance(context).show();
		
		M3uChannelParser parser = new M3uChannelParser(context);		
		parser.setListener(fetchCallback);
		parser.setSource(new Object[] { path});
		parser.load(path);
	}
	
	CallbackListener fetchCallback = new AddItemResponseHandler(this);
	
	/**
	 * Closes the prompt and starts a MasterDownloader whose results go to a new
	 * DownloadResponseHandler. The task is kept in downloadTask so it can be released when it
	 * finishes or when the view is torn down. When offline, the connection-lost message replaces
	 * the prompt.
	 */
	protected void downloadItem(BaseItem item){
		if(NetworkReceiver.networkAvailable){
			dialog.dismiss();
			downloadTask = new MasterDownloader(context, new DownloadResponseHandler(this));
			downloadTask.downloadMaster(item);	
		}
		else{
			if(dialog != null){
				dialog.showWithButton(context.getString(R.string.connection_lost_message), "OK");
				busy = false;
			}
		}
	}

	// Asks again whether to add the item remembered by confirmAddItem.
	public void confirmPendingItem(){
		dialog.showWithTwoButtons("Do you want to add current selected item?", "Yes", "No");
		// The retry reads pendingItem when the button is clicked, not when this prompt is built.
		dialog.firstButton.setOnClickListener(new RetryAddClickListener(this));
		dialog.secondButton.setOnClickListener(new DismissClickListener(this));
	}

	/**
	 * Runs after a finished download. The loading indicator stays up until
	 * ValidationResponseHandler reports a failure, or until AddItemResponseHandler hides it after
	 * parsing.
	 */
	protected void validateFile(){
		LoadingIndicator.getInstance(context).show();
	
		validationTask = new Decompressor();
		validationTask.setListener(new ValidationResponseHandler(this));
		validationTask.unzip();
	}

	/**
	 * Passed to PlaylistStore.save; CategoryEventHandler turns the messages it receives into the
	 * final dialogs.
	 */
	MessageListener categoryCallback = new CategoryEventHandler(this);
	
	private AbsListView.OnScrollListener scrollListener = new ScrollListener(this);
   
	private AdapterView.OnItemSelectedListener selectionListener = new SelectionListener(this);

	/**
	 * The arrow listeners page by seven rows; the grid has one column, so seven rows means seven
	 * items.
	 */
	View.OnClickListener upClickListener = new PageUpClickListener(this);
   
	View.OnClickListener downClickListener = new PageDownClickListener(this);
   
	/**
	 * Wires up the close button, the arrows and the grid. The adapter it attaches must already
	 * have been built by initialize.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.emedia_search_fragment_layout, container, false);
		
		ImageView closeButton = (ImageView)rootView.findViewById(R.id.emediaSearchCloseButton);
		closeButton.setOnClickListener(closeClickListener);      
		upArrowLayout = (RelativeLayout)rootView.findViewById(R.id.searchUpArrowLayout);
		upArrowLayout.setOnClickListener(upClickListener);      
		downArrowLayout = (RelativeLayout)rootView.findViewById(R.id.searchDownArrowLayout);
		downArrowLayout.setOnClickListener(downClickListener);
		
		gridView = (GridView)rootView.findViewById(R.id.searchItemsGridView);
		gridView.setOnItemClickListener(itemClickListener);      
		gridView.setOnScrollListener(scrollListener);
		gridView.setOnItemSelectedListener(selectionListener);    
		
		gridView.setAdapter(adapter);
		gridView.setNumColumns(1);
			
		return rootView;
	}
	
	/**
	 * Tears down the dialog, then the download, then the validation. Each is nulled, so a repeated
	 * teardown skips it and handlers that check dialog for null show nothing.
	 */
	@Override   
	public void onDestroyView() {      
		if(dialog != null){
			dialog.dismiss();
			dialog.dismissInstance();
			dialog = null;
		}
		
		if (downloadTask != null) {
			downloadTask.release();
			downloadTask = null;
		} 

		if(validationTask != null){
			validationTask.clear();
			validationTask = null;
		}   
   
		super.onDestroyView();
	}

	/**
	 * Reloads on every resume; when the cache has results, this only refreshes the list.
	 */
	@Override
	public void onResume() {         
		super.onResume(); 
		loadItems();
	}
	
	/**
	 * Receives the fragment's outgoing events, such as "closeDialog", "noItemToShow" and the add
	 * results. It is set by initialize.
	 */
	EventListener callback;

}
