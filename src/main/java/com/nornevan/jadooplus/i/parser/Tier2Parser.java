/*
 * Builds second-tier items from JSON and maps first-tier nodes to their children. addItem picks
 * the model by app name: a RankedItem filled by setFullInfo for one app, a ContentItem filled by
 * setFullRecord otherwise, and then attaches popup data. parseFirstItem adds every item and
 * returns the first node, and mapChildren, used by PageParser2, runs it on each node's nested
 * items. parse loads a whole response into a fresh list and reports OnSuccess or OnFailure.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.ContentItem;
import com.nornevan.jadooplus.tier.model.RankedItem;
import org.b.JSONArray;
import org.b.JSONException;
import org.b.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Tier2Parser extends ResponseParser {
	private int totalItems = 0;
	private ArrayList items = null;

	public Tier2Parser() {
		super();
	}

	/**
	 * Although only the first JSON node is returned, every item is appended; with an empty array,
	 * getJSONObject(0) throws before anything is added.
	 */
	public static JSONObject parseFirstItem(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
		JSONObject nd;
		if( old.optJSONArray("item")!=null) {
			JSONArray ja=old.getJSONArray("item");
			nd=ja.getJSONObject(0);
			
			for(int i=0; i<ja.length(); i++) {
				addItem(items, ja.getJSONObject(i));
			}
		} else {
			nd=old.getJSONObject("item");
			addItem( items, nd);
		}
		
        return nd;
    }

	/**
	 * Each entry in items must be a JSONObject with an id. Each id maps to its list of children,
	 * which is empty when the node has no items object, and a repeated id replaces the earlier
	 * list.
	 */
	public static void mapChildren(ArrayList items, HashMap map)throws JSONException {
		int i = 0;
		for(i=0; i<items.size(); i++){
			ArrayList list = new ArrayList();

			JSONObject item = (JSONObject)items.get(i);
			String id = item.getString("id");
			
			if(item.optJSONObject("items") != null ){
				parseFirstItem(list, item.getJSONObject("items") );
			}
		
			map.put(id, list);
		}
	}

	public static void addItem(ArrayList<BaseItem> items, JSONObject nd) throws JSONException {
		BaseItem bi;
		
		String type = nd.getString("type");
		if(CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
			bi = new RankedItem();
			
			// members and sub_type arrive as strings: absent or empty means 0, otherwise
			// Integer.valueOf parses them, so "12" gives 12.
			int members = nd.has("members") ? (!nd.getString("members").isEmpty() ? Integer.valueOf(nd.getString("members")): 0) : 0;
			
			// Optional fields default to empty strings or 0; the image prefers channel_logo, then
			// item_image, then empty.
			bi.setFullInfo(
					nd.getString("id"), 
					nd.has("gid") ? nd.getString("gid") : "",
					nd.getString("name"), 
					nd.getString("type"), 
					nd.optString("player_type", null), 
					nd.getString("link"),
					nd.has("channel_logo") ? nd.getString("channel_logo") : (nd.has("item_image") ? nd.getString("item_image") : ""), 
					nd.has("channels_link") ? nd.getString("channels_link") : "",
					nd.has("duration") ? nd.getString("duration") : "",
					nd.has("program_listing") ? nd.getString("program_listing") : "",
					nd.has("date_added") ? nd.getString("date_added") : "",
					nd.has("date_updated") ? nd.getString("date_updated") : "",
					nd.has("description") ? nd.getString("description") : "", 
					members,
					nd.has("sub_status") ? nd.getInt("sub_status") : 0,
					nd.has("sub_type") ? (!nd.getString("sub_type").isEmpty() ? Integer.valueOf(nd.getString("sub_type")) : 0) : 0,
					nd.has("hide_details") ? nd.getInt("hide_details") : 0
			);
			items.add(bi);
		} else {
			bi = new ContentItem();
			// When "info" is absent a new JSONObject is used in its place, so the info lookups below need
			// no null checks.
			JSONObject info = nd.has("info") ? nd.getJSONObject("info") : new JSONObject(); 
			// The argument after songs_playlist uses info.image, else the required item_image; the
			// last two arguments are fixed at -1 and an empty string.
			bi.setFullRecord(
					nd.optString("id"), 
					nd.optString("category_id", ""), 
					nd.getString("name"), 
					type, 
					nd.optString("player_type", null), 
					nd.optString("link"), 
					nd.optString("item_image"), 
					nd.optString("duration", ""), 
					nd.optString("playlist_id", ""), 
					nd.optString("songs_playlist", ""),
					info.has("image") ? info.getString("image") : nd.getString("item_image"), 
					nd.optString("views", ""), 
					nd.optString("view", ""), 
					info.optString("genre", ""), 
					info.optString("cast", ""), 
					nd.optString("rating", ""),
					-1, 
					""
			);
			items.add(bi);
		}

		// Popup data is attached after the item is already in the list, so the list holds the same
		// object that parsePopup fills.
		ResponseParser.parsePopup(nd, bi);
	}
	
	@Override
	public void reset() {
		totalItems = 0;
		items = null;
		listener = null;
	}

	@Override
	public void parse(JSONObject json) {
		// When appName matches this value, xml.ini_items.items is read if ini_items exists,
		// otherwise xml.items; OnSuccess here carries only the list.
		if(CacheManager.appName.equalsIgnoreCase("My Nornevan")) {
			try {
				items = new ArrayList();
				if(json.getJSONObject("xml").has("ini_items")){
					JSONObject json1 = json.getJSONObject("xml").getJSONObject("ini_items").getJSONObject("items");
					parseFirstItem(items, json1);
					totalItems = items.size();
					if (listener != null) listener.onNamedEvent("OnSuccess", items);
				} else {
					JSONObject json1 = json.getJSONObject("xml").getJSONObject("items");
					parseFirstItem(items, json1);
					totalItems = items.size();
					if (listener != null) listener.onNamedEvent("OnSuccess", items);
					if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loaded Successfully");
				}
			} catch (JSONException e) {
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loading Failed");
				if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
			}
		} else {
			try {
				items = new ArrayList();
				JSONObject json1 = json.getJSONObject("xml").getJSONObject("items");
				parseFirstItem(items, json1);
				totalItems = items.size();
				// Other apps get OnSuccess with the list and a false flag, the same shape that
				// Tier1Parser sends.
				if (listener != null) listener.onNamedEvent("OnSuccess", items, false);
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loaded Successfully");
			} catch (JSONException e) {
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loading Failed");
				if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
			}
		}
	    // The field is cleared after the listener call, so listeners keep the list they received
	    // while the parser holds no reference.
	    items = null;
	}
}
