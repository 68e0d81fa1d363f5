package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.cache3.CacheManager;

import java.util.ArrayList;

public class ItemsPageParser extends ResponseParser {
	public int maxItems;
	private String category = null;
	private String subCategory = null;
	private String type = null;
	private int index = 0;

	/**
	 * Items are appended to the list already cached under category and subCategory, not to a new
	 * list.
	 */
	private void parseItems(org.b.JSONObject items) throws org.b.JSONException {
		/* in case only one element, it will return as JsonObject instead of JsonArray */
		if (items.m("item") != null) {
			org.b.JSONArray ja = items.e("item");
			int limit = ja.a();
			org.b.JSONObject jobj;
			ArrayList al = CacheManager.getItems(category, subCategory);
			for (int i = 0; i < limit; i++) {
				jobj = ja.b(i);
				Tier2Parser.addItem(al, jobj);
			}
		} else {
			org.b.JSONObject jobj = items.f("item");
			Tier2Parser.addItem(CacheManager.getItems(category, subCategory), jobj);
		}
	}

	public void reset() {
		maxItems = 0;
		category = null;
		subCategory = null;
		type = null;
		index = 0;
		listener = null;
	}

	public void parse(org.b.JSONObject obj) {
		String viewType = "";
		String itemsLink = null;
		int totalItems = 0;
		int max = 0;
		org.b.JSONObject json = null;
		try {
			org.b.JSONObject xml = obj.f("xml");
			org.b.JSONObject inner = xml.f("ini_items");
			xml = xml.f("page");
			if (xml.i("view_info")) {
			    viewType = xml.f("view_info").h("tier1_type");
			}

			// CategoryTier takes precedence over GridTier. If neither is present, json stays null
			// and updateItems is skipped.
			if (xml.i("CategoryTier")) {
                json = xml.f("CategoryTier");
                max = xml.f("CategoryTier").d("max_items");
                itemsLink = xml.f("CategoryTier").p("items_link");
            }else if (xml.i("GridTier")) {
                json = xml.f("GridTier");
                max = xml.f("GridTier").d("max_items");
                itemsLink = xml.f("GridTier").p("items_link");
            }
            totalItems = obj.f("xml").f("ini_items").d("total_items");

			// When the tier gives no link, or an empty one, the ini_items link is used.
			if (itemsLink == null || itemsLink.equalsIgnoreCase("")) {
                itemsLink = obj.f("xml").f("ini_items").h("items_link");
            }

			if (type != null && type.equalsIgnoreCase("Search")) {
                if (itemsLink.contains(" ")){
                    // After trimming, each run of whitespace becomes the token. For example, " a
                    // b " becomes "a8912b".
                    itemsLink = itemsLink.trim().replaceAll("\\s+", "8912");
                }
            }

			if (inner.n("items") != null) {
                parseItems(inner.f("items"));
            }

			if (json != null) {
				CacheManager.updateItems(category, subCategory, type, itemsLink, totalItems, max, null, -1 ,index, null);
			}

			if (listener != null) {
                listener.onNamedEvent("OnSuccess", CacheManager.items, viewType);
            }

		} catch (org.b.JSONException ex) {
			ex.printStackTrace();
			if (listener != null) {
                // Building this message requires PlaybackState.activity to be set.
                listener.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.info_retrieve_error_message));
            }
		}
	}

	/**
	 * Argument order is index as an Integer, then category, subCategory and type as Strings. Wrong
	 * types throw ClassCastException.
	 */
	public void setArgs(Object ... args) {
		index = (Integer)args[0];
		category = (String)args[1];
		subCategory = (String)args[2];
		type = (String)args[3];

	}
}
