/*
 * Turns the items block of a tier response into DetailedItem entries, prefixing each id with the
 * string given through setSource. The instance parseJson reads the paging counts, reports them as
 * itemsInfo, then calls the static parseItems and reports onSuccess. CategoryXmlParser also calls
 * parseItems directly with an empty prefix.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.DetailedItem;

import java.util.ArrayList;

public class ItemParser extends BaseParser
{
	/**
	 * Set by setSource. If setSource was never called, ids start with the text "null", because
	 * string concatenation turns a null into that text.
	 */
	private String idPrefix = null;
	
	public ItemParser(Context ctx) 
	{
		super(ctx);
	}
	
	/**
	 * Accepts item as an array or as a single object; with neither present, getJSONObject throws
	 * JSONException to the caller. Example: prefix "p" and ids 1 and 2 give ids p1 and p2.
	 */
	public static ArrayList parseItems(org.b.JSONObject jsonData, String prefix) throws org.b.JSONException
	{
		ArrayList<BaseItem> items = new ArrayList<>();
		
		if (jsonData.optJSONArray("item") != null)
		{
			org.b.JSONArray itemData = jsonData.getJSONArray("item");
			
			for (int i = 0; i < itemData.length(); i++) 
			{
				BaseItem item = parseItem(itemData.getJSONObject(i), prefix);				
				items.add(item);
			}
		}
		else
		{
			BaseItem item = parseItem(jsonData.getJSONObject("item"), prefix);
			items.add(item);
		}

		return items;
	} 
	
	/**
	 * Every field is optional: missing strings become "", except player_type, items_link and link,
	 * which become null.
	 */
	private static BaseItem parseItem(org.b.JSONObject jsonObject, String prefix) 
	{
		BaseItem item = null;
		
		DetailedItem detailedItem = new DetailedItem();
		String id = prefix + jsonObject.optString("id");
		String name = jsonObject.optString("name");
		String mastertype = jsonObject.optString("mastertype");
		String type = jsonObject.optString("type");
		String player = jsonObject.optString("player_type", null);
		String security = jsonObject.optString("security");
		String blockType = jsonObject.optString("security_type");
		String blockCode = jsonObject.optString("security_key");
		String srcUrl = jsonObject.optString("items_link", null);
		String link = jsonObject.optString("link", null);
		String channelLogo = jsonObject.optString("item_image");
		String thumbnail = jsonObject.optString("category_view");
		String playlistId = jsonObject.optString("playlist_id");

		// link takes precedence over items_link; with neither present, the path is null.
		String path = (String)((link != null) ? link : srcUrl);
		detailedItem.setTertiaryMetadata(id, name, playlistId, thumbnail, security, blockType, blockCode, path, channelLogo, 0, type, mastertype, player);
		
		item = detailedItem;
		return item;
	}

	/**
	 * Static: returns FileUtils.extractEvenBytes of a fixed literal.
	 */
	public static String getTemplate()
	{
		return FileUtils.extractEvenBytes("yegyWrfyNoO0BjhfesuqkzLcmbvlP)k*C%7#k%C@QzQcD=v+Y)K&s>/.R;2{d865B33/Y/F<k,s;G9h7H5V2Dwprduqo6lSh+fCaBd7aWwpthvfnIkehf&t$h@rxG]z=");
	}

	@Override
	public void setSource(Object... params)
	{
		// params[0] must be a String or null; a call with no values throws
		// ArrayIndexOutOfBoundsException.
		this.idPrefix = (String)params[0];
	}

	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		// success starts true, and only the catch blocks clear it.
		boolean success = true;
		try
		{
			org.b.JSONObject responseXml = jsonData.getJSONObject("xml");
			org.b.JSONObject tierItems = responseXml.getJSONObject("items");
			org.b.JSONObject tier = responseXml;
			int pageIndex = 0;
			int total = 0;

			// tier_info is optional; without it, the counts are read from the xml object itself.
			if (responseXml.has("tier_info"))
			{
				tier = responseXml.getJSONObject("tier_info");
			}
			pageIndex = tier.getInt("item_startidx");
			total = tier.getInt("total_items");
			// itemsInfo goes out before the items are parsed, so a listener can receive itemsInfo
			// and then onFailure for the same response.
			listener.onCallback("itemsInfo", pageIndex, total);

			ArrayList<BaseItem> collectionItems = parseItems(tierItems, this.idPrefix);
			listener.onCallback("onSuccess", collectionItems);
		}catch (org.b.JSONException e)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
			success = false;
		}
		catch (Exception ex)
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
			success = false;
		}
		return success;
	}

}
