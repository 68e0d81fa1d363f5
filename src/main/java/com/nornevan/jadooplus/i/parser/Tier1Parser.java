/*
 * Turns an items node into MediaEntry objects for the first tier. The static parseItems is shared
 * with PageParser2: it fills the caller's BaseItem list and returns the raw JSON nodes, which
 * PageParser2 then hands to Tier2Parser.mapChildren. parse wraps it for a plain items response and
 * reports OnSuccess with the list and false.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;
import org.b.JSONArray;
import org.b.JSONException;
import org.b.JSONObject;

import java.util.ArrayList;

public class Tier1Parser extends ResponseParser {
	private int totalItems = 0;
	private ArrayList items = null;

	public Tier1Parser() {
		super();
	}

	/**
	 * Accepts item either as an array or as a single object, and keeps items and the returned
	 * nodes in the same order; an empty array adds nothing.
	 */
	public static ArrayList parseItems(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
		ArrayList nodes=new ArrayList();
		if( old.optJSONArray("item")!=null) {
			JSONArray ja=old.getJSONArray("item");
			
			for(int i=0; i<ja.length(); i++) {
				JSONObject nd=ja.getJSONObject(i);
				nodes.add(nd);
				addItem(nd, items);
			}
		} else {
			JSONObject nd=old.getJSONObject("item");
			addItem( nd, items);
			nodes.add(nd);
		}
    	
        return nodes;
    }
    
	private static void addItem(JSONObject nd, ArrayList<BaseItem> items) throws JSONException {
		BaseItem bi=new MediaEntry();
		// An absent or empty total_items counts as 0; a non-numeric string throws
		// NumberFormatException, which this method does not catch.
		int total_items= nd.has("total_items") && !nd.getString("total_items").isEmpty() ? Integer.valueOf(nd.getString("total_items")) : 0;
		bi.setBasicInfo(nd.getString("id"),nd.optInt("sub_status"), nd.optInt("cache"), nd.getString("name"), nd.getString("type"), nd.optString("view"), nd.optString("program_listing"), nd.getString("item_image"), nd.optString("items_link"), total_items, nd.optString("playlist_id"));
		ResponseParser.parsePopup(nd, bi);
		items.add(bi);
	}
	
	@Override
	public void reset() {
		totalItems = 0;
		listener = null;
	}

	@Override
	public void parse(JSONObject json) {
		try {
			items = new ArrayList();
			JSONObject js = json.getJSONObject("xml").optJSONObject("items");
			
			// A response without xml.items fires no event at all.
			if(js!=null){
				parseItems(items, js);
			
				totalItems = json.getJSONObject("xml").optInt("total_items");
				if (listener != null) listener.onNamedEvent("OnSuccess", items, false);
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier1Parser","Tier1 Loaded Successfully");
			}
			
		} catch (JSONException e) {
			if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
			if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier1Parser","Tier1 Loading Failed");
			e.printStackTrace();
		}

	    items = null;
	}
}
