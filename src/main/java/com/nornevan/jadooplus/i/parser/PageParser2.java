/*
 * Parses one page response, stores its items in CacheManager under the section and sub ids, and
 * notifies the listener. setArgs must run before parse, since its values key every cache call.
 * Top-level items come from Tier1Parser.parseItems and their children from
 * Tier2Parser.mapChildren, and both are written into the cached list and map. With items present
 * the entry is updated, marked active and OnSuccess fires; without them onNoContent fires; on a
 * JSON error with a listener set, the cache entry is removed and OnFailure fires with code -1.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.search.SearchController;
import org.b.JSONException;
import org.b.JSONObject;

import java.util.ArrayList;

public class PageParser2 extends ResponseParser {
	private String sectionId = null;
	private String subId = null;
    private int pageIndex = 0;
    
	public PageParser2() {
		super();
	}

	@Override
	public void reset() {
		sectionId = null;
		subId = null;
		pageIndex = 0;
		
		listener = null;
	}

	@Override
	public void setArgs(Object... args) {
		// Argument order is fixed: Integer page index, then section id, then sub id; a wrong type
		// throws ClassCastException.
		pageIndex = (Integer)args[0];
		sectionId = (String)args[1];
		subId = (String)args[2];
	}

	@Override
	public void parse(JSONObject json) {
		try {
		    JSONObject ini_items=json.getJSONObject("xml").getJSONObject("ini_items");
		    JSONObject page=json.getJSONObject("xml").getJSONObject("page");
		    JSONObject Tier_1=page.getJSONObject("Tier_1");
		    
			
			if(ini_items.optJSONObject("items")!=null){
				ArrayList items=Tier1Parser.parseItems(
						CacheManager.getItems(sectionId, subId),
						ini_items.getJSONObject("items"));
				Tier2Parser.mapChildren(items, CacheManager.getMap(sectionId, subId));
				
			    String content_type = null;
			    JSONObject node = null;
			    // The first tier node found, in the order CategoryTier, GridTier, GroupTier,
			    // supplies max_items as the pagination limit and, for one app, content_type.
			    if(page.has("CategoryTier")) {
			    	node = page.getJSONObject("CategoryTier");
			    } else if(page.has("GridTier")) {
			    	node = page.getJSONObject("GridTier");
			    } else if (page.has("GroupTier")) {
			    	node = page.getJSONObject("GroupTier");
			    }
			    
			    if(CacheManager.appName.equalsIgnoreCase("Nornevan Live")){
					SearchController.setSearchSource(page.getJSONObject("search_links").getString("dropdown_link"),page.getJSONObject("search_links").getString("results_link"));
				} else if(CacheManager.appName.equalsIgnoreCase("MyNornevan")){
					content_type = node.has("content_type") ? node.getString("content_type") : null;
				}
			    
			    if(page.has("channel_list")){
			    	PlaybackState.deviceName = page.getString("channel_list");
				}
				int max_pagination = node.getInt("max_items");
				
			    CacheManager.updateItems(
			    		sectionId, subId,
			    		null,
			    		Tier_1.optString("items_link"),
			    		Tier_1.optInt("total_items"),
			    		Tier_1.getInt("max_items"),
			    		items,
			    		max_pagination,
			    		pageIndex,
			    		content_type
			    					);
			    
			    	CacheManager.setActive(sectionId, subId, true);
			    	if (listener!= null) listener.onNamedEvent("OnSuccess");
			} else {
				if (listener!= null) listener.onNamedEvent("onNoContent");
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
			if (listener!= null) {
				CacheManager.removeCache(sectionId, subId, null);
				listener.onNamedEvent("OnFailure", -1, ex.getMessage());
			}
		}
	}
}
