/*
 * Parses a list response whose items key holds either an array or a single object into NamedItem
 * entries, and reports them as onSuccess. An empty list or any parse error becomes onFailure with
 * -1 and the generic retrieve-error string.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.tier.model.NamedItem;

import java.util.ArrayList;

public class ItemListParser extends BaseParser
{
	public ItemListParser(Context ctx)
	{
		super(ctx);
	}

	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		boolean success = false;
		try
		{
			ArrayList<NamedItem> favouriteItems = new ArrayList<NamedItem>();
			org.b.JSONArray itemData;
			// handle both array and json objects
			if (jsonData.optJSONArray("items") != null)
			{
				itemData = jsonData.getJSONArray("items");
			}
			else
			{
				// A lone value is wrapped so the loop below runs once; for example,
				// {"items":{"id":"7","name":"A"}} gives one item. A missing items key makes get
				// throw, which reports onFailure.
				itemData = new org.b.JSONArray();
				itemData.put(jsonData.get("items"));
			}

			for (int i = 0; i < itemData.length(); i++)
			{
				org.b.JSONObject itemJson = itemData.getJSONObject(i);
				NamedItem item = new NamedItem();
				// id and name are required, so one entry lacking either fails the whole list;
				// html_url falls back to "".
				item.setExtraData(itemJson.getString("id"), itemJson.getString("name"), itemJson.optString("html_url"));
				favouriteItems.add(item);
			}

			// A present but empty array yields zero items and is reported as a failure, not as an
			// empty success.
			if (favouriteItems != null && favouriteItems.size() > 0)
			{
				listener.onCallback("onSuccess", favouriteItems);
				success = true;
			}
			else
			{
				listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
				success = false;
			}
		} catch (org.b.JSONException e)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
			success = false;
		} catch (Exception ex)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
			success = false;
		}
		return success;
	}
}
