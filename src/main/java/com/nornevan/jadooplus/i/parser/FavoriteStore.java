/*
 * Keeps saved favorites in five static lists, one per page name, loaded from the "Favorites"
 * preferences. init stores the context, creates the lists and fills them. sortAll orders each list
 * newest first. clear empties the lists and sets them to null, so init must run again before
 * sortAll or any load.
 */
package com.nornevan.jadooplus.i.parser;

import android.content.Context;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.TaggedItem;
import com.nornevan.jadooplus.storage.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public class FavoriteStore {
	private static Context context = null;
	public static ArrayList nornevanLive = null;
	public static ArrayList nornevanFlix = null;
	public static ArrayList onDemand = null;
	public static ArrayList myNornevan = null;
	public static ArrayList eMedia = null;
	
	public static void sortAll() {
		sortList(nornevanLive);
		sortList(nornevanFlix);
		sortList(onDemand);
		sortList(myNornevan);
		sortList(eMedia);
	}
	
	/**
	 * The context is kept in a static field for loadFavorites, which runs at the end of this call.
	 */
	public static void init(Context context) {
		FavoriteStore.context = context;
		nornevanLive = new ArrayList();
		nornevanFlix = new ArrayList();
		onDemand = new ArrayList();
		myNornevan = new ArrayList();
		eMedia = new ArrayList();
		loadFavorites();		
	}
	
	/**
	 * Page names match case-insensitively; an entry whose page matches none of the five is
	 * dropped.
	 */
	private static void addByType(String page, BaseItem entry) {
		if (page.equalsIgnoreCase("Nornevan Live")) {
			nornevanLive.add(entry);
		} else if (page.equalsIgnoreCase("Nornevan Flix")) {
			nornevanFlix.add(entry);			
		} else if (page.equalsIgnoreCase("On Demand")) {
			onDemand.add(entry);			
		} else if (page.equalsIgnoreCase("MyNornevan")) {
			myNornevan.add(entry);			
		} else if (page.equalsIgnoreCase("EMedia")) {
			eMedia.add(entry);			
		}
	}
	
	/**
	 * Sorting by ascending timestamp and then reversing gives newest first: timestamps 5, 9, 2 end
	 * as 9, 5, 2.
	 */
	private static void sortList(ArrayList list) {
		Collections.sort(list, new ItemTimeComparator());
		Collections.reverse(list);
	}
	
	public static void clear() {
		if (nornevanLive != null) {
			nornevanLive.clear();
			nornevanLive = null;
		}
		if (nornevanFlix != null) {
			nornevanFlix.clear();
			nornevanFlix = null;
		}
		if (onDemand != null) {
			onDemand.clear();
			onDemand = null;
		}
		if (myNornevan != null) {
			myNornevan.clear();
			myNornevan = null;
		}
		if (eMedia != null) {
			eMedia.clear();
			eMedia = null;
		}
	}
	
	private static int loadFavorites() {
		// Each preference value must be a String holding one favorite as JSON, since it is cast
		// directly.
		Map<String,?> pref = PreferenceHelper.getPreferences(context, "Favorites").getAll();
		Iterator itr = pref.entrySet().iterator();
		Map.Entry entry;		
		String data;
		org.b.JSONObject jobj;
		BaseItem ii;
		String page;
		while (itr.hasNext()) {
			entry = (Map.Entry)itr.next();
			data = (String)entry.getValue();
			try {
				jobj = new org.b.JSONObject(data);
				page = jobj.getString("page");
				ii = new TaggedItem();
				// Most keys are required; only playerType and the three security keys are
				// optional, and missing security values are passed as empty strings.
				ii.setExtraFields(jobj.getString("id"), jobj.getString("name"), jobj.getString("type"), jobj.optString("playerType", null),
						jobj.getString("link"), jobj.getString("response"), jobj.getString("image"), jobj.getString("poster_image_link"),
						jobj.getString("genre"), jobj.getString("cast"), jobj.getString("views"), jobj.getString("group_id"),
						jobj.getString("category_id"), jobj.getString("playlist_id"), jobj.getLong("current_time"), page,
						jobj.getString("songs_playlistid"), (jobj.has("security") ? jobj.getString("security") : ""),
						(jobj.has("securitySubType") ? jobj.getString("securitySubType") : ""),
						(jobj.has("securityKey") ? jobj.getString("securityKey") : ""));
				if (jobj.has("PopupType")) {
					ii.setLabels(jobj.optString("PopupType"), jobj.optString("PopupMessage"), jobj.optString("PopupButton1"), jobj.optString("PopupButton2"));
				}
				addByType(page, ii);
			} catch (org.b.JSONException ex) {
				// A record that raises org.b.JSONException is skipped, and loading continues with the
				// remaining records.
				ex.printStackTrace();
			}
		}
		// The count includes records skipped for bad JSON; init ignores it.
		return pref.size();
	}
}
