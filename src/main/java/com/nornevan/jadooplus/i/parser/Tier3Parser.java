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

	public static ArrayList parseItems(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
        ArrayList nodes=new ArrayList();
        
        if( old.m("item")!=null) {
			JSONArray ja=old.e("item");
			
			for(int i=0; i<ja.a(); i++) {
				JSONObject nd=ja.b(i);
				addItem(items, nd);
				nodes.add(nd);
			}
		} else {
			JSONObject nd=old.f("item");
			addItem(items, nd);
			nodes.add(nd);
		}
        return nodes;
    }
        
    /**
     * Same as parseItems, except the first two list entries swap places. A, B, C becomes B, A, C.
     * A list with a single entry adds nothing, because that entry is only parked in free.
     */
    public static ArrayList parseAlternateItems(ArrayList<BaseItem> items, JSONObject old) throws JSONException {
    	ArrayList nodes=new ArrayList();
    	
    	if( old.m("item")!=null) {
			JSONArray ja=old.e("item");
			JSONObject free=null;
			
			for(int i=0; i<ja.a(); i++) {
				if(i==0){
					free=ja.b(i);
				} else if(i==1){
					// the second item is placed before the first one
					JSONObject nd=ja.b(i);
					addItem(items, nd);
					nodes.add(nd);
					
					addItem(items, free);
					nodes.add(free);
					free=null;
				} else {
					JSONObject nd=ja.b(i);
					addItem(items, nd);
					nodes.add(nd);
				}
			}
		} else {
			JSONObject nd=old.f("item");
			addItem(items, nd);
			nodes.add(nd);
		}
    				    	
        return nodes;
    }
    
    

	private static void addItem(ArrayList<BaseItem> items, JSONObject nd) throws JSONException {
		BaseItem bi=new BasicItem();
		
		// An absent or empty total_items counts as 0.
		int total_items= nd.i("total_items") ? 
				(!nd.h("total_items").isEmpty() ?
						Integer.valueOf(nd.h("total_items")): 
							0): 
								0;
		// MyNornevan items carry link and subscription with no cache or total. Other apps pass
		// items_link, cache and total_items, and null for the last argument.
		if(CacheManager.appName.equalsIgnoreCase("MyNornevan")) {
			bi.setDetails(
					nd.h("id"), 
					nd.h("name"), 
					nd.h("type"), 
					nd.h("view"), 
					nd.h("link"),
					null,
					0,
					-1,
					nd.h("subscription")
				);
		} else {
			bi.setDetails(
					nd.h("id"), 
					nd.h("name"), 
					nd.h("type"), 
					nd.h("view"), 
					nd.p("items_link"), 
					nd.h("link"), 
					nd.d("cache"), 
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
			JSONObject json1 = json.f("xml").f("items");
			// MyNornevan lists take the swapped order from parseAlternateItems.
			if(CacheManager.appName.equalsIgnoreCase("MyNornevan")){
				parseAlternateItems(items, json1);
			} else {
				parseItems(items, json1);
			}
			if (listener != null) listener.onNamedEvent("OnSuccess", items);
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) listener.onNamedEvent("OnFailure", -1, e.getMessage());
		}
        items = null;
	}

}
