/*
 * Turns the items block of a tier response into CollectionItem entries with prefixed ids. The
 * instance parseJson reads the paging info, reports it as itemsInfo along with the items link,
 * then reports the parsed list as onSuccess. CategoryXmlParser calls the static parseItems
 * directly with an empty prefix for 2-tier views.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.tier.model.CollectionItem;

import java.util.ArrayList;

public class TierItemParser extends BaseParser
{
	/**
	 * Set through setSource; if left null, ids begin with the text "null".
	 */
	private String idPrefix = null;

	public TierItemParser(Context ctx)
	{
		super(ctx);
	}

	public static ArrayList parseItems(org.b.JSONObject jsonData, String prefix) throws org.b.JSONException
	{
		ArrayList<CollectionItem> items = new ArrayList<>();

		// In the array form every field is optional, and mastertype defaults to null. The
		// single-object form requires id, name and type and defaults mastertype to live, so the
		// same entry can pass in one form and throw in the other.
		if (jsonData.optJSONArray("item") != null)
		{
			org.b.JSONArray itemData = jsonData.getJSONArray("item");

			for (int i = 0; i < itemData.length(); i++)
			{
				org.b.JSONObject itemJson = itemData.getJSONObject(i);

				// get data
				CollectionItem item = new CollectionItem();
				item.setMetadata(prefix + itemJson.optString("id"), itemJson.optString("name"), itemJson.optString("mastertype", null), itemJson.optString("type"), itemJson.optString("category_view"), itemJson.optString("items_link"),
						itemJson.optString("item_image"));
				items.add(item);
			}
		}
		else
		{
			org.b.JSONObject itemJson = jsonData.getJSONObject("item");

			// get data
			CollectionItem item = new CollectionItem();
			item.setMetadata(prefix + itemJson.getString("id"), itemJson.getString("name"), itemJson.optString("mastertype", "live"), itemJson.getString("type"), itemJson.optString("category_view"), itemJson.optString("items_link"),
					itemJson.optString("item_image"));
			items.add(item);
		}

		return items;
	}

	@Override
	public void setSource(Object... params)
	{
		// params[0] must be a String or null.
		this.idPrefix = (String) params[0];
	}

	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		boolean success = true;
		try
		{
			org.b.JSONObject responseXml = jsonData.getJSONObject("xml");
			org.b.JSONObject tierItems = responseXml.getJSONObject("items");
			org.b.JSONObject tier = responseXml;
			int pageIndex = 0;
			int total = 0;
			String itemsLink = "";

			// tier_info is optional; without it, the paging fields are read from xml itself.
			// items_link is required here, unlike in ItemParser.
			if (responseXml.has("tier_info"))
			{
				tier = responseXml.getJSONObject("tier_info");
			}
			pageIndex = tier.getInt("item_startidx");
			total = tier.getInt("total_items");
			itemsLink = tier.getString("items_link");
			// itemsInfo is sent before parsing, so a failing items block follows it with
			// onFailure.
			listener.onCallback("itemsInfo", pageIndex, total, itemsLink);

			ArrayList<CollectionItem> collectionItems = parseItems(tierItems, this.idPrefix);
			listener.onCallback("onSuccess", collectionItems);

		} catch (org.b.JSONException e)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
			success = false;
		} catch (Exception ex)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
			success = false;
		}
		return success;
	}
}
