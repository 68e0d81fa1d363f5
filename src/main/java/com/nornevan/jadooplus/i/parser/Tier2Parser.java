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
	 * Every item is added to items, but only the first node, or the single one, is returned.
	 */
	public static JSONObject parseFirstItem(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
		JSONObject nd;
		if( old.m("item")!=null) {
			JSONArray ja=old.e("item");
			nd=ja.b(0);
			
			for(int i=0; i<ja.a(); i++) {
				addItem(items, ja.b(i));
			}
		} else {
			nd=old.f("item");
			addItem( items, nd);
		}
		
        return nd;
    }

	/**
	 * Each raw node's child items end up in map under that node's "id". A node with no "items"
	 * child still maps to an empty list. HashMap.put lets a repeated id replace the earlier list.
	 */
	public static void mapChildren(ArrayList items, HashMap map)throws JSONException {
		int i = 0;
		for(i=0; i<items.size(); i++){
			ArrayList list = new ArrayList();

			JSONObject item = (JSONObject)items.get(i);
			String id = item.h("id");
			
			if(item.n("items") != null ){
				parseFirstItem(list, item.f("items") );
			}
		
			map.put(id, list);
		}
	}

	public static void addItem(ArrayList<BaseItem> items, JSONObject nd) throws JSONException {
		BaseItem bi;
		
		String type = nd.h("type");
		if(CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
			bi = new RankedItem();
			
			// An absent or empty members value counts as 0.
			int members = nd.i("members") ? (!nd.h("members").isEmpty() ? Integer.valueOf(nd.h("members")): 0) : 0;
			
			// Absent optional fields fall back to "" or 0. channel_logo is preferred over
			// item_image for the image.
			bi.setFullInfo(
					nd.h("id"), 
					nd.i("gid") ? nd.h("gid") : "",
					nd.h("name"), 
					nd.h("type"), 
					nd.a("player_type", null), 
					nd.h("link"),
					nd.i("channel_logo") ? nd.h("channel_logo") : (nd.i("item_image") ? nd.h("item_image") : ""), 
					nd.i("channels_link") ? nd.h("channels_link") : "",
					nd.i("duration") ? nd.h("duration") : "",
					nd.i("program_listing") ? nd.h("program_listing") : "",
					nd.i("date_added") ? nd.h("date_added") : "",
					nd.i("date_updated") ? nd.h("date_updated") : "",
					nd.i("description") ? nd.h("description") : "", 
					members,
					nd.i("sub_status") ? nd.d("sub_status") : 0,
					nd.i("sub_type") ? (!nd.h("sub_type").isEmpty() ? Integer.valueOf(nd.h("sub_type")) : 0) : 0,
					nd.i("hide_details") ? nd.d("hide_details") : 0
			);
			items.add(bi);
		} else {
			bi = new ContentItem();
			// When "info" is absent a new JSONObject is used in its place, so the info lookups below need
			// no null checks.
			JSONObject info = nd.i("info") ? nd.f("info") : new JSONObject(); 
			bi.setFullRecord(
					nd.p("id"), 
					nd.a("category_id", ""), 
					nd.h("name"), 
					type, 
					nd.a("player_type", null), 
					nd.p("link"), 
					nd.p("item_image"), 
					nd.a("duration", ""), 
					nd.a("playlist_id", ""), 
					nd.a("songs_playlist", ""),
					info.i("image") ? info.h("image") : nd.h("item_image"), 
					nd.a("views", ""), 
					nd.a("view", ""), 
					info.a("genre", ""), 
					info.a("cast", ""), 
					nd.a("rating", ""),
					-1, 
					""
			);
			items.add(bi);
		}

		// bi is already in items, so parsePopup changes the same object the list holds.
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
		if(CacheManager.appName.equalsIgnoreCase("My Nornevan")) {
			try {
				items = new ArrayList();
				// Both branches fire OnSuccess with items only. The other app branch below also
				// passes false.
				if(json.f("xml").i("ini_items")){
					JSONObject json1 = json.f("xml").f("ini_items").f("items");
					parseFirstItem(items, json1);
					// totalItems is the count of parsed items, not a total reported by the server.
					totalItems = items.size();
					if (listener != null) listener.onNamedEvent("OnSuccess", items);
				} else {
					JSONObject json1 = json.f("xml").f("items");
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
				JSONObject json1 = json.f("xml").f("items");
				parseFirstItem(items, json1);
				totalItems = items.size();
				if (listener != null) listener.onNamedEvent("OnSuccess", items, false);
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loaded Successfully");
			} catch (JSONException e) {
				if (Logger.mode == PlaybackAction.VIEW_XML) Logger.log("Tier2Parser","Tier2 Loading Failed");
				if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
			}
		}
	    items = null;
	}
}
