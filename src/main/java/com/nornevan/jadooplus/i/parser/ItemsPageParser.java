/*
 * Parses one page of items for a category and subcategory into CacheManager. setArgs must run
 * first to give the index, category, subcategory and type. parse then passes each item to
 * Tier2Parser.addItem with the cached list and records the link, totals and page size. It reports
 * OnSuccess with CacheManager.items and the tier1 view type.
 */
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

	private void parseItems(org.b.JSONObject items) throws org.b.JSONException {
		/* in case only one element, it will return as JsonObject instead of JsonArray */
		if (items.optJSONArray("item") != null) {
			org.b.JSONArray ja = items.getJSONArray("item");
			int limit = ja.length();
			org.b.JSONObject jobj;
			ArrayList al = CacheManager.getItems(category, subCategory);
			for (int i = 0; i < limit; i++) {
				jobj = ja.getJSONObject(i);
				Tier2Parser.addItem(al, jobj);
			}
		} else {
			org.b.JSONObject jobj = items.getJSONObject("item");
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
			org.b.JSONObject xml = obj.getJSONObject("xml");
			org.b.JSONObject inner = xml.getJSONObject("ini_items");
			xml = xml.getJSONObject("page");
			if (xml.has("view_info")) {
			    viewType = xml.getJSONObject("view_info").getString("tier1_type");
			}

			// CategoryTier wins when both tiers are present. With neither, max stays 0, no link is
			// taken here and the cache update further down is skipped.
			if (xml.has("CategoryTier")) {
                json = xml.getJSONObject("CategoryTier");
                max = xml.getJSONObject("CategoryTier").getInt("max_items");
                itemsLink = xml.getJSONObject("CategoryTier").optString("items_link");
            }else if (xml.has("GridTier")) {
                json = xml.getJSONObject("GridTier");
                max = xml.getJSONObject("GridTier").getInt("max_items");
                itemsLink = xml.getJSONObject("GridTier").optString("items_link");
            }
            totalItems = obj.getJSONObject("xml").getJSONObject("ini_items").getInt("total_items");

			// An empty or missing tier link falls back to ini_items.items_link, which must then
			// exist.
			if (itemsLink == null || itemsLink.equalsIgnoreCase("")) {
                itemsLink = obj.getJSONObject("xml").getJSONObject("ini_items").getString("items_link");
            }

			// For Search requests the link is trimmed and each run of whitespace becomes "8912":
			// "/q a  b " turns into "/q8912a8912b".
			if (type != null && type.equalsIgnoreCase("Search")) {
                if (itemsLink.contains(" ")){
                    itemsLink = itemsLink.trim().replaceAll("\\s+", "8912");
                }
            }

			// Items are parsed whenever present, even when the cache update below is skipped.
			if (inner.optJSONObject("items") != null) {
                parseItems(inner.getJSONObject("items"));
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
                listener.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.info_retrieve_error_message));
            }
		}
	}

	/**
	 * Arguments are positional and cast without checks: an Integer index, then String category,
	 * subcategory and type.
	 */
	public void setArgs(Object ... args) {
		index = (Integer)args[0];
		category = (String)args[1];
		subCategory = (String)args[2];
		type = (String)args[3];

	}
}
