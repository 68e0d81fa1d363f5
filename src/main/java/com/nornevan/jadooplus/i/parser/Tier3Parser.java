/*
 * Builds third-tier BasicItem objects from an items node and reports them to the listener. parse
 * picks parseAlternateItems for one app and parseItems for the others. Both accept item as an
 * array or a single object, fill the caller's list through addItem and return the raw nodes in the
 * same order. Each item also gets popup data from ResponseParser.parsePopup.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.BasicItem;
import org.b.JSONArray;
import org.b.JSONException;
import org.b.JSONObject;

import java.util.ArrayList;

public class Tier3Parser extends ResponseParser {
	ArrayList items = null;

	public Tier3Parser() {
		super();
	}

	/**
	 * Keeps items and the returned nodes index-aligned.
	 */
	public static ArrayList parseItems(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
        ArrayList nodes=new ArrayList();
        
        if( old.optJSONArray("item")!=null) {
			JSONArray ja=old.getJSONArray("item");
			
			for(int i=0; i<ja.length(); i++) {
				JSONObject nd=ja.getJSONObject(i);
				addItem(items, nd);
				nodes.add(nd);
			}
		} else {
			JSONObject nd=old.getJSONObject("item");
			addItem(items, nd);
			nodes.add(nd);
		}
        return nodes;
    }
        
    /**
     * Example: items A, B, C come out as B, A, C.
     */
    public static ArrayList parseAlternateItems(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
    	ArrayList nodes=new ArrayList();
    	
    	if( old.optJSONArray("item")!=null) {
			JSONArray ja=old.getJSONArray("item");
			JSONObject free=null;
			
			for(int i=0; i<ja.length(); i++) {
				if(i==0){
					free=ja.getJSONObject(i);
				} else if(i==1){
					// the second item is placed before the first one
					JSONObject nd=ja.getJSONObject(i);
					addItem(items, nd);
					nodes.add(nd);
					
					addItem(items, free);
					nodes.add(free);
					free=null;
				} else {
					JSONObject nd=ja.getJSONObject(i);
					addItem(items, nd);
					nodes.add(nd);
				}
			}
		} else {
			JSONObject nd=old.getJSONObject("item");
			addItem(items, nd);
			nodes.add(nd);
		}
    				    	
        return nodes;
    }
    
    

	private static void addItem(ArrayList<BaseItem> items, JSONObject nd) throws JSONException {
		BaseItem bi=new BasicItem();
		
		// An absent or empty total_items counts as 0, so "" gives 0 and "25" gives 25; only the
		// second setDetails call uses it.
		int total_items= nd.has("total_items") ? 
				(!nd.getString("total_items").isEmpty() ?
						Integer.valueOf(nd.getString("total_items")): 
							0): 
								0;
		// MyNornevan items carry link and subscription with no cache or total. Other apps pass
		// items_link, cache and total_items, and null for the last argument.
		if(CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
			bi.setDetails(
					nd.getString("id"), 
					nd.getString("name"), 
					nd.getString("type"), 
					nd.getString("view"), 
					nd.getString("link"),
					null,
					0,
					-1,
					nd.getString("subscription")
				);
		} else {
			// cache is required here and must be an int; view and link are required in both
			// branches.
			bi.setDetails(
					nd.getString("id"), 
					nd.getString("name"), 
					nd.getString("type"), 
					nd.getString("view"), 
					nd.optString("items_link"), 
					nd.getString("link"), 
					nd.getInt("cache"), 
					total_items,
					null
					);
		}
		ResponseParser.parsePopup(nd, bi);
		items.add(bi);
	}
	
	@Override
	public void reset() {
		items = null;
		listener = null;
	}

	@Override
	public void parse(JSONObject json) {
		try {
			if(items != null)items = null;
			items = new ArrayList();
			JSONObject json1 = json.getJSONObject("xml").getJSONObject("items");
			// MyNornevan lists take the swapped order from parseAlternateItems.
			if(CacheManager.appName.equalsIgnoreCase("MyNornevan")){
				parseAlternateItems(items, json1);
			} else {
				parseItems(items, json1);
			}
			// OnSuccess carries only the list, unlike Tier1Parser, which adds a false flag.
			if (listener != null) listener.onNamedEvent("OnSuccess", items);
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
		}
        // Clearing after notification drops the parser's reference; the listener keeps the list it
        // was given.
        items = null;
	}

}
