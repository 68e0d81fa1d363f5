/*
 * Keeps favorites in two places: JSON strings in the "Favorites" preferences, keyed by the joined
 * title, category and type, and BaseItem lists in FavoriteStore chosen by type. buildMediaJson()
 * has to run before addFavorite(), because it stores the time that addToFavoritesList() stamps
 * onto the item. The type is matched against five names ignoring case; any other type is still
 * saved to preferences but joins no list. isFavorite() checks only the in-memory lists, never the
 * preferences.
 */
package com.nornevan.jadooplus.storage;

import android.content.Context;

import com.nornevan.jadooplus.i.parser.FavoriteStore;
import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;

import org.b.JSONException;
import org.b.JSONObject;

public class FavoritesManager {

	/**
	 * Every buildMediaJson() call sets this and addToFavoritesList() reads it, so the next item
	 * added gets the time of the entry built last.
	 */
	private static long currentTime;

	public static JSONObject buildMediaJson(String name, String link,
			String type, String playerType, String id, String response,
			String category, String image, String genre, String cast,
			String views, String category_id, String group_id, String page,
			String playlist_id, long current_time, String songs_playlistID,
			String security, String securitySubType, String securityKey,
			String popup_type, String popup_message, String popup_button1,
			String popup_button2) {
		JSONObject mediaJson = new JSONObject();
		try {
			mediaJson.put("name", name);
			mediaJson.put("link", link);
			mediaJson.put("type", type);
			mediaJson.put("playerType", playerType);
			mediaJson.put("id", id);
			mediaJson.put("response", response);
			// The "image" key receives the category argument, while "poster_image_link" receives
			// the image argument.
			mediaJson.put("image", category);
			mediaJson.put("poster_image_link", image);
			mediaJson.put("genre", genre);
			mediaJson.put("cast", cast);
			mediaJson.put("views", views);
			mediaJson.put("category_id", category_id);
			mediaJson.put("group_id", group_id);
			mediaJson.put("page", page);
			mediaJson.put("songs_playlistid", songs_playlistID);
			mediaJson.put("playlist_id", playlist_id);
			mediaJson.put("security", security);
			mediaJson.put("securitySubType", securitySubType);
			mediaJson.put("securityKey", securityKey);
			mediaJson.put("current_time", current_time);
			mediaJson.put("PopupType", popup_type);
			mediaJson.put("PopupMessage", popup_message);
			mediaJson.put("PopupButton1", popup_button1);
			mediaJson.put("PopupButton2", popup_button2);
		} catch (JSONException e) {
			mediaJson = null;
			e.printStackTrace();
		}
		currentTime = current_time;
		return mediaJson;
	}

	public static void addFavorite(Context context, String title2,
			String category2, JSONObject mediaJson, BaseItem item, String type) {

		// Keys use the type exactly as passed, although the lists match it ignoring case. "News",
		// "Sports" and "On Demand" give "NewsSportsOn Demand", while "on demand" gives a separate
		// key. eMedia keys put the item's link in front, so item must be non-null for that type.
		String key = title2 + category2 + type;

		if (type != null && type.equalsIgnoreCase("eMedia")) {
			key = item.getLink() + title2 + category2 + type;
		}

		PreferenceHelper.saveString(context, key, mediaJson.toString(),
				"Favorites");
		// Only eMedia entries carry a link into the list, matching the way the key was built
		// above.
		if (type != null && type.equalsIgnoreCase("eMedia")) {
			addToFavoritesList(item, item.getLink(), type);
		} else {
			addToFavoritesList(item, null, type);
		}
	}

	public static void addToFavoritesList(BaseItem item, String link,
			String type) {

		if (item != null && type != null) {

			// The date text is overwritten with the type because containsItem() and
			// removeFromList() compare date text against the type to find this item.
			item.setDateText(type);
			item.setTimestamp(currentTime);

			// Each branch skips an item already present with the same title and category, so
			// adding it again creates no duplicate. eMedia entries must also have the same link to
			// count as present.
			if (type.equalsIgnoreCase("Nornevan Live")) {
				if (!containsItem(FavoriteStore.nornevanLive, item.getTitle(),
						item.getCategory(), type)) {
					FavoriteStore.nornevanLive.add(item);
				}
			} else if (type.equalsIgnoreCase("Nornevan Flix")) {
				if (!containsItem(FavoriteStore.nornevanFlix, item.getTitle(),
						item.getCategory(), type)) {
					FavoriteStore.nornevanFlix.add(item);
				}
			} else if (type.equalsIgnoreCase("On Demand")) {
				if (!containsItem(FavoriteStore.onDemand, item.getTitle(),
						item.getCategory(), type)) {
					FavoriteStore.onDemand.add(item);
				}
			} else if (type.equalsIgnoreCase("MyNornevan")) {
				if (!containsItem(FavoriteStore.myNornevan, item.getTitle(),
						item.getCategory(), type)) {
					FavoriteStore.myNornevan.add(item);
				}
			} else if (type.equalsIgnoreCase("eMedia")) {
				if (!containsEMediaItem(FavoriteStore.eMedia, item.getTitle(),
						item.getCategory(), link, type)) {
					FavoriteStore.eMedia.add(item);
				}
			}

		}

	}

	public static boolean isFavorite(String title, String category, String link,
			String type) {

		boolean isFav = false;

		// A null or unrecognised type answers false.
		if (type != null) {
			if (type.equalsIgnoreCase("Nornevan Live")) {
				isFav = containsItem(FavoriteStore.nornevanLive, title, category,
						type);
			} else if (type.equalsIgnoreCase("Nornevan Flix")) {
				isFav = containsItem(FavoriteStore.nornevanFlix, title, category,
						type);
			} else if (type.equalsIgnoreCase("On Demand")) {
				isFav = containsItem(FavoriteStore.onDemand, title, category,
						type);
			} else if (type.equalsIgnoreCase("MyNornevan")) {
				isFav = containsItem(FavoriteStore.myNornevan, title, category,
						type);
			} else if (type.equalsIgnoreCase("eMedia")) {
				isFav = containsEMediaItem(FavoriteStore.eMedia, title,
						category, link, type);
			}
		}

		return isFav;

	}

	private static boolean containsItem(ArrayList list, String title,
			String category, String dateText) {
		boolean contains = false;
		// All three fields are matched ignoring case, and the loop stops at the first hit. Stored
		// items need a non-null title, category and date text, while a null argument simply fails
		// to match.
		for (int i = 0; i < list.size(); i++) {
			if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
					&& ((BaseItem) list.get(i)).getCategory()
							.equalsIgnoreCase(category)
					&& ((BaseItem) list.get(i)).getDateText()
							.equalsIgnoreCase(dateText)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	private static boolean containsEMediaItem(ArrayList list, String title,
			String category, String link, String dateText) {
		boolean contains = false;
		for (int i = 0; i < list.size(); i++) {
			if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
					&& ((BaseItem) list.get(i)).getCategory()
							.equalsIgnoreCase(category)
					&& ((BaseItem) list.get(i)).getDateText()
							.equalsIgnoreCase(dateText)
					&& ((BaseItem) list.get(i)).getLink()
							.equalsIgnoreCase(link)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	public static void removeFavorite(Context context, String title,
			String category, String link, String type) {

		// A null type removes nothing. The key is rebuilt exactly as addFavorite() built it, so
		// the same spelling of the type must be used to remove the stored JSON.
		if (type != null) {
			String key = title + category + type;
			if (type.equalsIgnoreCase("eMedia")) {
				key = link + title + category + type;
			}
			PreferenceHelper.removeKey(context, key, "Favorites");
			if (type.equalsIgnoreCase("eMedia")) {
				removeFromList(title, category, link, type);
			} else {
				removeFromList(title, category, null, type);
			}
		}

	}

	/**
	 * Requires a non-null type. Each call removes only the first matching item from the chosen
	 * list.
	 */
	public static void removeFromList(String title, String category,
			String link, String type) {

		if (type.equalsIgnoreCase("Nornevan Live")) {
			ArrayList list = FavoriteStore.nornevanLive;
			for (int i = 0; i < list.size(); i++) {
				if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
						&& ((BaseItem) list.get(i)).getCategory()
								.equalsIgnoreCase(category)
						&& ((BaseItem) list.get(i)).getDateText()
								.equalsIgnoreCase(type)) {
					list.remove(i);
					break;
				}
			}
		} else if (type.equalsIgnoreCase("Nornevan Flix")) {
			ArrayList list = FavoriteStore.nornevanFlix;
			for (int i = 0; i < list.size(); i++) {
				if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
						&& ((BaseItem) list.get(i)).getCategory()
								.equalsIgnoreCase(category)
						&& ((BaseItem) list.get(i)).getDateText()
								.equalsIgnoreCase(type)) {
					list.remove(i);
					break;
				}
			}
		} else if (type.equalsIgnoreCase("On Demand")) {
			ArrayList list = FavoriteStore.onDemand;
			for (int i = 0; i < list.size(); i++) {
				if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
						&& ((BaseItem) list.get(i)).getCategory()
								.equalsIgnoreCase(category)
						&& ((BaseItem) list.get(i)).getDateText()
								.equalsIgnoreCase(type)) {
					list.remove(i);
					break;
				}
			}
		} else if (type.equalsIgnoreCase("MyNornevan")) {
			ArrayList list = FavoriteStore.myNornevan;
			for (int i = 0; i < list.size(); i++) {
				if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
						&& ((BaseItem) list.get(i)).getCategory()
								.equalsIgnoreCase(category)
						&& ((BaseItem) list.get(i)).getDateText()
								.equalsIgnoreCase(type)) {
					list.remove(i);
					break;
				}
			}
		} else if (type.equalsIgnoreCase("eMedia")) {
			// For eMedia the link must match too, so two entries with the same title and category
			// but different links are removed separately.
			ArrayList list = FavoriteStore.eMedia;
			for (int i = 0; i < list.size(); i++) {
				if (((BaseItem) list.get(i)).getTitle().equalsIgnoreCase(title)
						&& ((BaseItem) list.get(i)).getCategory()
								.equalsIgnoreCase(category)
						&& ((BaseItem) list.get(i)).getDateText()
								.equalsIgnoreCase(type)
						&& ((BaseItem) list.get(i)).getLink()
								.equalsIgnoreCase(link)) {
					list.remove(i);
					break;
				}
			}
		}

	}

}
