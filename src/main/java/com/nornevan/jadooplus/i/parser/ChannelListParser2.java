/*
 * Turns a sections response into per-section channel lists and pushes them into ChannelCache.
 * parse walks xml.sections.section and calls parseChannels for each section, passing its
 * section_id as the version stamped on every channel. It then hands the section-to-channels map
 * and the section list to ChannelCache and sets ChannelCache.loaded before notifying the listener.
 * Both walkers accept either an array or a single object, because a lone element arrives as an
 * object.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.ContentItem;
import com.nornevan.jadooplus.tier.model.MediaEntry;
import com.nornevan.jadooplus.player.channels.ChannelCache;

import java.util.ArrayList;
import java.util.HashMap;

public class ChannelListParser2 extends ResponseParser {
	private static boolean loaded = false;
	public HashMap sectionChannels = null;
	public ArrayList sections = null;
	private int tierCount = 0;

	/**
	 * A section with no "channels" object yields an empty list, so the section is still registered
	 * with no channels. Values land in setters unlike their keys: channel_id becomes the title,
	 * channel_name the link and channel_url the display name.
	 */
	public ArrayList parseChannels(org.b.JSONObject obj, String version) throws org.b.JSONException {
		ArrayList al = new ArrayList();
		org.b.JSONObject items = obj.optJSONObject("channels");
		if (items == null)
			return al;

		if (items.optJSONArray("channel") != null){

			org.b.JSONArray ja = items.getJSONArray("channel");

			int limit = ja.length();
			for (int i = 0; i < limit; i++) {
				org.b.JSONObject jobj2 = ja.getJSONObject(i);
				BaseItem ii = new ContentItem();
				ii.setTitle(jobj2.getString("channel_id"));
				ii.setLink(jobj2.getString("channel_name"));
				ii.setDisplayName(jobj2.getString("channel_url"));
				ii.setCategory(jobj2.getString("channel_type"));
				ii.setGroup(jobj2.getString("player_type"));

				if (jobj2.has("channel_logo"))
					ii.setPath(jobj2.getString("channel_logo"));

				ii.setDateText("Nornevan Live");
				ii.setVersion(version);
				parsePopup(jobj2, ii);
				al.add(ii);
			}
		} else {
			// In the single-channel case a plain BaseItem is built and player_type is not read.
			org.b.JSONObject jobj2 = items.getJSONObject("channel");
			BaseItem ii = new BaseItem();

			ii.setTitle(jobj2.getString("channel_id"));
			ii.setLink(jobj2.getString("channel_name"));
			ii.setDisplayName(jobj2.getString("channel_url"));
			ii.setCategory(jobj2.getString("channel_type"));

			if (jobj2.has("channel_logo"))
				ii.setPath(jobj2.getString("channel_logo"));

			ii.setDateText("Nornevan Live");
			ii.setVersion(version);
			parsePopup(jobj2, ii);
			al.add(ii);
		}

		return al;

	}

	public void reset() {
		listener = null;
	}

	public void parse(org.b.JSONObject obj) {
		try {
			// Fresh containers on every call keep sections from an earlier response out of what is
			// handed to the cache.
			sectionChannels = new HashMap();
			sections = new ArrayList();

			org.b.JSONObject jobj = obj.getJSONObject("xml");
			jobj = jobj.getJSONObject("sections");

			//if have more than one section
			if (jobj.optJSONArray("section") != null) {
				org.b.JSONArray ja = jobj.getJSONArray("section");
				int limit = ja.length();
				for (int i = 0; i < limit; i++) {
					org.b.JSONObject jobj2 = ja.getJSONObject(i);
					ArrayList al = parseChannels(jobj2, jobj2.getString("section_id"));
					if (al != null) {
						sectionChannels.put(jobj2.getString("section_id"), al);
						MediaEntry me2 = new MediaEntry();
						me2.setTitle(jobj2.getString("section_id"));
						me2.setLink(jobj2.getString("section_name"));
						sections.add(me2);
					}
				}
			} else {
				org.b.JSONObject jobj2 = jobj.getJSONObject("section");
				ArrayList al = parseChannels(jobj2, jobj2.getString("section_id"));
				if (al != null) {
					sectionChannels.put(jobj2.getString("section_id"), al);
					MediaEntry me2 = new MediaEntry();
					me2.setTitle(jobj2.getString("section_id"));
					me2.setLink(jobj2.getString("section_name"));
					sections.add(me2);
				}
			}

			// The cache is filled only after every section has parsed; a failure part way skips
			// both add calls and sets loaded to false instead.
			ChannelCache.addCategoryChannels(sectionChannels);
			ChannelCache.addCategories(sections);
			ChannelCache.loaded = true;
			if (listener != null) {
				listener.onNamedEvent("OnSuccess");
			}

		} catch (org.b.JSONException ex) {
			ex.printStackTrace();
			ChannelCache.loaded = false;
			if (listener != null) {
				listener.onNamedEvent("OnFailure", -1, ex.getMessage());
			}
		} catch (NullPointerException ex) {
			ex.printStackTrace();
			ChannelCache.loaded = false;
			if (listener != null) {
				listener.onNamedEvent("OnFailure", -1, ex.getMessage());
			}
		}
	}
}
