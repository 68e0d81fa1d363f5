package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.tier.model.CollectionItem;

import java.util.ArrayList;

public class TierItemParser extends BaseParser
{
	private String idPrefix = null;

	public TierItemParser(Context ctx)
	{
		super(ctx);
	}

	/**
	 * item may be an array or a single object; both yield a list. The fallback passed for
	 * mastertype is null for arrays but "live" for a single object.
	 */
	public static ArrayList parseItems(org.b.JSONObject jsonData, String prefix) throws org.b.JSONException
	{
		ArrayList<CollectionItem> items = new ArrayList<>();

		if (jsonData.m("item") != null)
		{
			org.b.JSONArray itemData = jsonData.e("item");

			for (int i = 0; i < itemData.a(); i++)
			{
				org.b.JSONObject itemJson = itemData.b(i);

				// get data
				CollectionItem item = new CollectionItem();
				// The id is prefix plus id; for example "p_" and "7" give "p_7". A null prefix
				// puts "null" in front.
				item.setMetadata(prefix + itemJson.p("id"), itemJson.p("name"), itemJson.a("mastertype", null), itemJson.p("type"), itemJson.p("category_view"), itemJson.p("items_link"),
						itemJson.p("item_image"));
				items.add(item);
			}
		}
		else
		{
			org.b.JSONObject itemJson = jsonData.f("item");

			// get data
			CollectionItem item = new CollectionItem();
			item.setMetadata(prefix + itemJson.h("id"), itemJson.h("name"), itemJson.a("mastertype", "live"), itemJson.h("type"), itemJson.p("category_view"), itemJson.p("items_link"),
					itemJson.p("item_image"));
			items.add(item);
		}

		return items;
	}

	@Override
	public void setSource(Object... params)
	{
		this.idPrefix = (String) params[0];
	}

	/**
	 * Paging data comes from tier_info when present, otherwise from xml itself. The listener must
	 * be set.
	 */
	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		boolean success = true;
		try
		{
			org.b.JSONObject responseXml = jsonData.f("xml");
			org.b.JSONObject tierItems = responseXml.f("items");
			org.b.JSONObject tier = responseXml;
			int pageIndex = 0;
			int total = 0;
			String itemsLink = "";

			if (responseXml.i("tier_info"))
			{
				tier = responseXml.f("tier_info");
			}
			pageIndex = tier.d("item_startidx");
			total = tier.d("total_items");
			itemsLink = tier.h("items_link");
			// itemsInfo always precedes the items. If parsing fails after it, onFailure follows
			// instead of onSuccess.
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
