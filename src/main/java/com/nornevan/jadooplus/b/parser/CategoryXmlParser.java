/*
 * Turns either a JSON category response or raw M3U playlist text into one BaseItem that holds a
 * tier view type and child items, and sends it to the listener as onSuccess. The JSON route runs
 * parseCategories for the layout, then hands the stored items JSON to TierItemParser or ItemParser
 * according to the view type. The M3U route first builds an empty template from the bundled asset
 * m3u8CategoryBaseXml.txt through buildTemplate, then fills it with M3uPlaylistParser results.
 * Every failure is reported as onFailure with -1 and a string resource.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.category.view.CategoryPresenter;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.StreamConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class CategoryXmlParser extends BaseParser
{
	public CategoryXmlParser(Context ctx)
	{
		super(ctx);
	}

	/**
	 * Requires xml, xml.tier_info and xml.items as objects, plus the tier_info fields
	 * item_startidx and total_items as ints and items_link as a string; if any is missing it
	 * throws JSONException. The other header strings fall back to "" through optString. The items
	 * object is kept only as JSON text, which parseJson later parses again.
	 */
	private StreamConfig parseCategories(org.b.JSONObject jsonData) throws org.b.JSONException
	{
		String collectionItemsJson = "";

		org.b.JSONObject responseXml = jsonData.getJSONObject("xml");
		org.b.JSONObject collectionData = responseXml.getJSONObject("tier_info");
		org.b.JSONObject collectionItems = responseXml.getJSONObject("items");
		String version = responseXml.optString("version");
		String viewtype = responseXml.optString("view");
		String mastertype = responseXml.optString("mastertype");
		String title = responseXml.optString("title");
		String logoPath = responseXml.optString("channel_logo");

		int pageIndex = collectionData.getInt("item_startidx");
		int total = collectionData.getInt("total_items");
		String itemsLink = collectionData.getString("items_link");
		collectionItemsJson = collectionItems.toString();

		StreamConfig selectedItem = new StreamConfig();
		selectedItem.setLayoutData(title, viewtype, mastertype, logoPath, pageIndex, total, itemsLink, version, collectionItemsJson);
		return selectedItem;
	}

	/**
	 * Static and independent of parser state: returns what FileUtils.extractEvenBytes yields for
	 * the fixed literal.
	 */
	public static String getCategoryTemplate()
	{
		return FileUtils.extractEvenBytes("I}g]Y=z4m2f/Q<puJoIaYepxmvVmNkJjTggd9qK!SxBb3mv_+*b^r#L:A}l[Y-s[R+v)H*3>l.d-V4b1m?6<hiUpg986p8b6r3314ekyfiip8jWgEdzq9!2xabS%9&D%");
	}

	@Override
	public boolean parseText(String xml)
	{
		// The template depends on the asset and on CategoryPresenter.currentCategory. If either
		// fails it is null, and the else branch reports onFailure.
		BaseItem collectionTemplate = buildTemplate();
		boolean success = false;
		if (collectionTemplate != null)
		{
			// The raw playlist text itself serves as the cache key.
			collectionTemplate.setCacheKey(xml);
			collectionTemplate.setM3u(true);
			try
			{
				String viewType;
				// parsePlaylist returns an ArrayList when no entry carried a group attribute, a
				// HashMap from group name to items when some did, and null when the first
				// non-empty line lacks #EXTM3U. A null result takes the else branch, where
				// toCategoryList throws and the catch reports onFailure.
				Object results = M3uPlaylistParser.parsePlaylist(xml);
				if (results instanceof ArrayList)
				{
					viewType = "1-tierView";
					// The view type goes into the thumbnail slot, matching how parseJson reads the
					// view type through getThumbnail().
					collectionTemplate.setThumbnail(viewType);
					collectionTemplate.setItems((ArrayList) results);
					collectionTemplate.setCount(((ArrayList) results).size());
				}
				else
				{
					viewType = "2-tierView";
					// Each group becomes one category item holding its streams, so the view has
					// two tiers: categories, then streams.
					ArrayList<BaseItem> categoryList = M3uPlaylistParser.toCategoryList((HashMap) results);
					collectionTemplate.setThumbnail(viewType);
					collectionTemplate.setItems(categoryList);
					collectionTemplate.setCount(categoryList.size());
				}

				// No null check on listener here, so setListener must run before parseText.
				listener.onCallback("onSuccess", collectionTemplate);
				success = true;
			} catch (Exception e)
			{
				listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
				success = false;
			}
		}
		else
		{
			listener.onCallback("onFailure", -1, context.getResources().getString(R.string.info_retrieve_xml_message));
			success = false;
		}

		return success;
	}

	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		boolean success = false;
		BaseItem selectedItem = null;
		try
		{
			selectedItem = parseCategories(jsonData);

			// optJSONObject("xml") can't be null at this point, because parseCategories already
			// required it. refresh_type is optional; when present it is sent as setRefreshType
			// before onSuccess.
			if (jsonData.optJSONObject("xml").has("refresh_type"))
			{
				if (listener != null)
				{
					listener.onCallback("setRefreshType", jsonData.optJSONObject("xml").getString("refresh_type"));
				}
			}

			ArrayList<BaseItem> items;
			items = null;
			// The view type is read back through getThumbnail() and the items JSON through
			// getCacheKey(), both filled by parseCategories. For example, "2-tierView" sends the
			// items to TierItemParser, "1-tierView" or "3-tierView" sends them to ItemParser, and
			// any other value leaves items null.
			String viewType = selectedItem.getThumbnail();
			if (viewType.equalsIgnoreCase("2-tierView"))
			{
				org.b.JSONObject collectionItems = new org.b.JSONObject(selectedItem.getCacheKey());
				// An empty prefix keeps the ids exactly as they appear in the response.
				items = TierItemParser.parseItems(collectionItems, "");
			}
			else if (viewType.equalsIgnoreCase("1-tierView") || viewType.equalsIgnoreCase("3-tierView"))
			{
				org.b.JSONObject collectionItems = new org.b.JSONObject(selectedItem.getCacheKey());
				items = ItemParser.parseItems(collectionItems, "");
			}
			selectedItem.setItems(items);

			listener.onCallback("onSuccess", selectedItem);
			success = true;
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

	/**
	 * Reads the whole asset into a String in the platform default charset, sized by available(),
	 * and returns null on IOException. try-with-resources closes the stream either way.
	 */
	private String readAssetText()
	{
		String categoryXmlData = null;

		try (InputStream tierViewTemplate = context.getAssets().open("m3u8CategoryBaseXml.txt"))
		{
			byte[] liveData = new byte[tierViewTemplate.available()];
			tierViewTemplate.read(liveData);
			categoryXmlData = new String(liveData);
		} catch (IOException e)
		{
			categoryXmlData = null;
		}

		return categoryXmlData;
	}

	/**
	 * Parses the asset as JSON first, then through the XML conversion. Returns null if the asset
	 * is missing or both attempts fail. The link always comes from CategoryPresenter.currentCategory.
	 */
	public BaseItem buildTemplate()
	{
		BaseItem item = null;
		String categoryXmlData = readAssetText();
		if (categoryXmlData != null)
		{
			try
			{
				// Build Empty tvItem
				org.b.JSONObject jsonData = new org.b.JSONObject(categoryXmlData);
				// A NullPointerException here, such as one from an unset
				// CategoryPresenter.currentCategory, goes to the outer catch and yields null
				// without trying the XML route.
				item = parseCategories(jsonData);
				item.setLink(CategoryPresenter.currentCategory.getLink());
			} catch (org.b.JSONException e)
			{
				try
				{
					// Runs only when the asset text isn't JSON: it is converted as XML, and the
					// same xml/tier_info/items shape is then parsed.
					org.b.JSONObject jsonData = org.b.XML.toJSONObject(categoryXmlData);
					item = parseCategories(jsonData);
					item.setLink(CategoryPresenter.currentCategory.getLink());
				} catch (org.b.JSONException | NullPointerException jsonEx)
				{
					item = null;
				} catch (Exception jsonEx)
				{
					item = null;
				}

			} catch (Exception ex)
			{
				item = null;
			}
		}
		return item;
	}

}
