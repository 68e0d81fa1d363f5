/*
 * Parses M3U playlist text into DetailedItem entries, one for each #EXTINF line followed by a
 * stream URL, and groups them by group attribute when any entry has one. parsePlaylist drives the
 * flow: it checks the header, calls parseExtInf for each #EXTINF line (which also collects the
 * distinct group names), attaches the next URI line to the pending item, and finally calls
 * groupByCategory. toCategoryList turns the grouped map into category items.
 */
package com.nornevan.jadooplus.b.parser;

import com.nornevan.jadooplus.download.FileUtils;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.CollectionItem;
import com.nornevan.jadooplus.tier.model.DetailedItem;

import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class M3uPlaylistParser extends BaseParser
{
	/**
	 * Parses one #EXTINF line. After the colon, it scans the duration up to a comma, meaning only
	 * a title follows, or a space, meaning attributes follow. Example: #EXTINF:-1 tvg-logo="l.png"
	 * group-title="News",BBC stops at the space after -1, reads tvg-logo into thumbnail and
	 * group-title into mimeType, then takes BBC after the final comma. Malformed attributes make
	 * substring throw; parsePlaylist catches that and drops the entry.
	 */
	private static BaseItem parseExtInf(String itemXml, int index, ArrayList mimeTypesList)
	{
		String displayName = "";
		String thumbnail = "";
		String mimeType = "";
		BaseItem item;

		item = new DetailedItem();

		int startIndex = itemXml.indexOf(":");
		int endIndex = startIndex + 1;
		// Find the end of the duration: either a comma (title follows) or a space (attributes follow)
		while (true)
		{
			if (endIndex >= itemXml.length())
			{
				endIndex = 0;
				displayName = "";
				break;
			}
			String currentValue = Character.toString(itemXml.charAt(endIndex));
			if (currentValue.equalsIgnoreCase(","))
			{
				// Title-only form: #EXTINF:-1,BBC gives BBC, and setting endIndex to the length
				// skips the attribute block.
				displayName = itemXml.substring(endIndex + 1, itemXml.length());
				endIndex = itemXml.length();
				break;
			}
			if (currentValue.equalsIgnoreCase(" "))
			{
				displayName = "";
				break;
			}
			endIndex++;
		}

		if (endIndex < itemXml.length())
		{
			if (itemXml.substring(endIndex + 1, endIndex + 2).equalsIgnoreCase(","))
			{
				displayName = itemXml.substring(endIndex + 2, itemXml.length());
			}
			else
			{
				while (!itemXml.substring(endIndex + 1, endIndex + 2).equalsIgnoreCase(","))
				{
					// Each pass reads key="value": the key runs from after the separator to the =,
					// and the value sits between the next two double quotes.
					int colonLoc = itemXml.indexOf("=", endIndex + 1);
					String attrKey = itemXml.substring(endIndex + 1, colonLoc);
					startIndex = itemXml.indexOf("\"", colonLoc);
					endIndex = itemXml.indexOf("\"", startIndex + 1);
					String attrValue = itemXml.substring(startIndex + 1, endIndex);

					if (attrKey.equalsIgnoreCase("GROUP-ID") || attrKey.equalsIgnoreCase("group-title"))
					{
						mimeType = attrValue;
						// A blank group name is stored as Unknown, and mimeTypesList receives each
						// name once, compared ignoring case.
						if (mimeType.equalsIgnoreCase("") || mimeType.equalsIgnoreCase(" "))
						{
							mimeType = "Unknown";
						}

						boolean addItem = true;
						for (int j = 0; j < mimeTypesList.size(); j++)
						{
							String category = (String) mimeTypesList.get(j);
							if (category.equalsIgnoreCase(mimeType))
							{
								addItem = false;
							}
						}

						if (addItem)
						{
							mimeTypesList.add(mimeType);
						}

					}
					else if (attrKey.equalsIgnoreCase("tvg-logo") || attrKey.equalsIgnoreCase("TYPE"))
					{
						thumbnail = attrValue;
					}

					String listener = itemXml.substring(endIndex + 1, endIndex + 2);
					// After a closing quote, a comma ends the attributes; anything else moves
					// endIndex to the next space so the loop reads the next key.
					if (!itemXml.substring(endIndex + 1, endIndex + 2).equalsIgnoreCase(","))
					{
						endIndex = itemXml.indexOf(" ", endIndex);
					}
				}
				if (itemXml.substring(endIndex + 1, endIndex + 2).equalsIgnoreCase(","))
				{
					displayName = itemXml.substring(endIndex + 2, itemXml.length());
				}
			}
		}

		// The id is "m3u_" plus the index from parsePlaylist; mimeType stays "" when no GROUP-ID
		// or group-title attribute was seen.
		item.setSecondaryMetadata("m3u_" + Integer.toString(index), displayName, "", "liveHLS", "NA", "", "", "", thumbnail, System.currentTimeMillis(), mimeType);
		return item;
	}

	/**
	 * Builds one CollectionItem per group, holding its stream list and count. Every category gets
	 * the id m3uCategory_0, and the order follows HashMap iteration, which isn't fixed.
	 */
	public static ArrayList toCategoryList(HashMap<String, ArrayList> categoryMap)
	{
		ArrayList items = new ArrayList();

		for (Map.Entry<String, ArrayList> entry : categoryMap.entrySet())
		{
			String categoryTitle = entry.getKey();
			BaseItem categoryItem = new CollectionItem();

			ArrayList collectionItems = entry.getValue();
			categoryItem.setCollection("m3uCategory_" + Integer.toString(0), categoryTitle, "Category", "1-TierView", "", collectionItems.size(), collectionItems);

			items.add(categoryItem);
		}
		return items;
	}

	/**
	 * For each collected name, gathers the items whose getExtraKey() equals that name ignoring
	 * case; an item that matches no name lands in no list. Cost is the number of names times the
	 * number of items.
	 */
	private static HashMap<String, ArrayList> groupByCategory(ArrayList categoryNames, ArrayList categoryItems)
	{
		HashMap<String, ArrayList> categories = new HashMap<String, ArrayList>();

		for (int j = 0; j < categoryNames.size(); j++)
		{
			String categoryTitle = (String) categoryNames.get(j);
			ArrayList items = new ArrayList();

			for (BaseItem streamItem : (ArrayList<BaseItem>) categoryItems)
			{
				String itemTitle = streamItem.getExtraKey();
				if (categoryTitle.equalsIgnoreCase(itemTitle))
				{
					items.add(streamItem);
				}
			}

			categories.put(categoryTitle, items);
		}
		return categories;
	}

	/**
	 * Returns null when the first non-empty line lacks #EXTM3U, an ArrayList of items when no
	 * group names were collected, and otherwise a HashMap from name to items. Empty input gives an
	 * empty ArrayList.
	 */
	public static Object parsePlaylist(String xml)
	{
		BaseItem item = null;
		Object results = null;
		ArrayList categoryNameList = new ArrayList();
		ArrayList items = new ArrayList();
		// index starts at -1 and rises only when an item is added, so the first item gets id
		// m3u_-1 and the second m3u_0.
		int index = -1;
		StringReader sr = new StringReader(xml);
		org.apache.commons.io.LineIterator reader = new org.apache.commons.io.LineIterator(sr);
		while (reader.hasNext())
		{
			String line = reader.nextLine();

			if (!line.isEmpty())
			{
				if (!line.contains("#EXTM3U"))
				{
					return results;
				}
				else
				{
					break;
				}
			}
		}

		while (reader.hasNext())
		{
			String line = reader.nextLine();

			if (!line.isEmpty())
			{
				// An #EXTINF line sets the pending item, and a following URI line labels it and
				// adds it. A failed #EXTINF parse leaves no item pending.
				if (line.contains("#EXTINF"))
				{
					try
					{
						item = parseExtInf(line, index, categoryNameList);
						// results mirrors item, so the URI branch can add the same object.
						results = item;
					} catch (Exception ex)
					{
						ex.printStackTrace();
						item = null;
					}
				}
				else if (!line.contains("#EXTM3U") && !line.contains("#EXT-X-ENDLIST"))
				{
					try
					{
						// Only lines that java.net.URI accepts and that are no # directive count
						// as stream URLs; others are ignored.
						URI streamUrl = new URI(line);
						if (item != null && !line.startsWith("#"))
						{
							// The stream URL goes in through setLabel. Clearing item afterwards
							// means a second URL line for the same entry is skipped.
							item.setLabel(line);
							items.add(results);
							index++;
							item = null;
						}
					} catch (URISyntaxException ex)
					{

					}
				}
			}
		}

		if (categoryNameList != null && categoryNameList.size() > 0)
		{
			results = groupByCategory(categoryNameList, items);
		}
		else
		{
			results = items;
		}

		return results;
	}

	/**
	 * Static: returns FileUtils.extractEvenBytes of a fixed literal.
	 */
	public static String getPlaylistTemplate()
	{
		return FileUtils.extractEvenBytes("b7t4e2j/+twuJoA9QhMfzaNwbzsvLnYkmmykshbd4$u@RxYvc=F_H(s^T<l,b}n]a2T?e<s,Kp19h7Z4+aRw7tHulnwkAhodagMdaqhehxlbFmGk6*Q^g$9!s}i]A-x_");
	}

	/**
	 * Protected, with a null Context; the static methods need no instance.
	 */
	protected M3uPlaylistParser()
	{
		super(null);
	}
}
