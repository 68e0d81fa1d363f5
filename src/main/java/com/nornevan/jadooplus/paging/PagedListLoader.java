/*
 * Loads a list in batches of 50 through a RequestController. Fetched items are buffered in items
 * and copied one batch at a time into the caller's targetList. start only prepares state. advance
 * sends the first request, and each reply comes back through onEvent into onItemsLoaded.
 * onItemsLoaded keeps requesting until 100 items are buffered beyond those shown. A
 * comma-separated id list is walked one id at a time.
 */
package com.nornevan.jadooplus.paging;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.LoadingIndicator;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.request.RequestController;
import com.nornevan.jadooplus.request.RequestFlags;

import java.util.ArrayList;

public class PagedListLoader extends BaseListLoader {

	private int resetState    		= 0;
	private int itemCount 			= 0;
	private int requestType 		= -1;
	private boolean firstLoad 		= true;
	private boolean loading 		= false;
	/**
	 * Grows by resetState (50) per reply, not by the number of items received, and is compared
	 * with maxItems to decide when the current id is exhausted.
	 */
	private int pageItemCount 		= 0;
	private int pageSize 			= 0;
	/**
	 * Set only through setCurrentLoadedItems. While it stays 0, requestNextPage treats the current
	 * id as finished as soon as any item is buffered.
	 */
	private int maxItems 			= 0;
	private int retryCount 			= 0;
	private int displayedCount;
	private int maxRetries;
	private String[] pages = null;
	private boolean hasPages = false;
	private String currentPage = null;
	private int pageIndex = 0;
	private ArrayList targetList = null;
	private String extraParam = null;
	private boolean sortedFlag = false;

	public PagedListLoader(Context context) {
		super(context);
	}
	
	private void prepareBuffers() {
		resetState = 50;
		pageSize = resetState * 2;
		
		if(items!=null)
			items = null;
		
		items = new ArrayList();
	}
	
	/**
	 * Cancels under this object's toString tag, the same tag requestNextPage sends with each
	 * request. pages, pageIndex, targetList and the flags from start keep their values until the
	 * next start.
	 */
	@Override
	public void reset() {
		
		if (request != null) {
			request.cancel(toString());
			request = null;
		}

		if (items != null) {
			items.clear();
			items = null;
		}
		
		listener = null;
		
		displayedCount 	= 0;
		maxItems 		= 0;
		itemCount 		= 0;
		resetState 		= 0;
		pageItemCount 	= 0;
		loading 		= false;
		firstLoad 		= true;
		pageSize 		= 0;
		retryCount 		= 0;

	}
	
	@Override
	public void setCurrentLoadedItems(int size) {		
		maxItems = size;
	}
	
	/**
	 * Re-requests the same page while retryCount is below maxRetries. Otherwise the listener hears
	 * OnFailure only when nothing has been buffered yet, with the message prefixed by a fixed code
	 * string.
	 */
	@Override
	public void onFailure(int errCode, String errMessage) {
		loading = false;
		if (retryCount < maxRetries) {
			loading = true;
			retryCount++;
			requestNextPage();
		} else {
			if (firstLoad)
				firstLoad = false;

			if (itemCount==0) {
				LoadingIndicator loaderIndicator = LoadingIndicator.getInstance(PlaybackState.activity);
				loaderIndicator.hide();

				if(listener!=null)
					listener.dispatch("OnFailure", "0x22110:" + errMessage, errCode );
			}
		}
	}
	
	@Override
	protected void setPlaylistIds(String playlistIds) {
		// Splitting "a,b" gives two ids and turns hasPages on; a string without commas gives one
		// id and leaves it off.
		pages = playlistIds.split(",");

		hasPages = pages.length>1;
		pageIndex = 0;

		currentPage = pages[pageIndex];

	}
	
	/**
	 * No request is sent here. The first one comes from advance, which sees an empty targetList
	 * and itemCount 0.
	 */
	@Override
	public void start(String apiUrl, String itemName, String playlistIds, int requestType, int resultCount, ArrayList catalogList, boolean sorted) {
		
		LoadingIndicator loaderIndicator = LoadingIndicator.getInstance(PlaybackState.activity);
		loaderIndicator.show();
		
		
		this.requestType = requestType;
		
		this.sortedFlag = sorted;
		
		if(request==null)
			request = new RequestController();
		
		targetList = catalogList;
		prepareBuffers();
		setPlaylistIds(playlistIds);
	}
	
	@Override
	public void onEvent(String tag, Object ...args) {
		if ( tag.equalsIgnoreCase("OnSuccess") ) {
			if(args.length>1 && args[1] != null)
				onItemsLoaded((ArrayList) args[0], (String) args[1]);
					
		} else if ( tag.equalsIgnoreCase("setCurrentLoadedItems") ) {
			setCurrentLoadedItems(Integer.parseInt(args[0].toString()));
				
		} else if ( tag.equalsIgnoreCase("OnFailure") ) {
			onFailure((Integer)args[0], (String) args[1]);
		}
	}
	
	/**
	 * Example: a first reply of 50 items with nothing shown gives 100 > 50 - 0, so the next page
	 * is requested at once. Because firstLoad is still set, advance is also called to show that
	 * first batch.
	 */
	public void onItemsLoaded(ArrayList newItems, String param) {
		
		if(itemCount==0) {
			LoadingIndicator loaderIndicator = LoadingIndicator.getInstance(PlaybackState.activity);
			loaderIndicator.hide();
		}

		extraParam = param;
		loading = false;

		items.addAll(newItems);
		itemCount = items.size();
		pageItemCount += resetState;

		// keep fetching while fewer than pageSize items are buffered ahead
		if (pageSize > (itemCount - displayedCount)) {
			if ((pageItemCount < maxItems) || hasPages) {
				loading = true;
				requestNextPage();
			}
		}
		
		if (firstLoad) {
			firstLoad = false;
			advance();
		}
	}
	
	@Override
	public void advance() {

		if ( (targetList.size() == itemCount) || (targetList.size()==0)) {
			firstLoad = true;

			if (pageSize > (itemCount - displayedCount)) {
				if (((pageItemCount < maxItems) || (itemCount == 0)) || hasPages) {
					if (!loading) {
						loading = true;
						requestNextPage();
					}
				}
			}
		}

		// move the next batch from the buffer into the displayed list
		if (displayedCount < items.size()) {
			// Example: with 50 shown and 120 buffered, indices 50 to 99 are copied; with 70
			// buffered the loop stops after index 69.
			for (int i=displayedCount; i<(displayedCount + resetState); i++) {
				if (i < itemCount) {
					targetList.add(i, items.get(i));
				} else
					break;
			}
		}

		displayedCount = targetList.size();

		if (displayedCount!=0 && listener!=null)
			listener.dispatch("OnItemsLoaded");
	}
	
	/**
	 * Once the current id has been counted out, this moves to the next id and resets the counter.
	 * With a single id, or past the last one, no request is sent and the loading flag set by the
	 * caller is left as it is.
	 */
	public void requestNextPage() {
		
		if((itemCount!=0) && (pageItemCount >= maxItems)) {

			// current playlist exhausted: continue with the next one
			if(hasPages) {
				pageItemCount = 0;
				pageIndex++;

				if (pageIndex<pages.length) {
					currentPage = pages[pageIndex];
			
					request.request( PlaybackState.activity,
							DeviceUtils.buildUrl(DeviceUtils.buildPlaylistItemsUrl(currentPage, extraParam, resetState), -1, null, null, null, null), requestType, 0,
							this, this.toString(), RequestFlags.SHOW_PROGRESS | (sortedFlag ? RequestFlags.CACHE : RequestFlags.SKIP_CACHE), new Object[] { currentPage });
				}
			}

		} else {
			request.request( PlaybackState.activity,
					DeviceUtils.buildUrl(DeviceUtils.buildPlaylistItemsUrl(currentPage, extraParam, resetState), -1, null, null, null, null), requestType, 0,
					this, this.toString(), RequestFlags.SHOW_PROGRESS | (sortedFlag ? RequestFlags.CACHE : RequestFlags.SKIP_CACHE), new Object[] { currentPage });
		}
	}
}
