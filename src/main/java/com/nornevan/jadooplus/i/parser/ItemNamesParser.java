/*
 * Collects the "name" of each item under xml.items.item into a new list, accepting an array or a
 * single object. It reports OnSuccess with that list, or OnFailure on any JSONException.
 */
package com.nornevan.jadooplus.i.parser;

import java.util.ArrayList;

public class ItemNamesParser extends ResponseParser {
	private ArrayList names = null;

	public void reset() {
		names = null;
		listener = null;
	}

	public void parse(org.b.JSONObject obj) {
		try {
			org.b.JSONObject xml = obj.getJSONObject("xml");
			org.b.JSONObject inner = xml.getJSONObject("items");
			if (inner.optJSONArray("item") != null) {
				org.b.JSONArray ja = inner.getJSONArray("item");
				names = new ArrayList();
				for (int i = 0; i < ja.length(); i++) {
					names.add(ja.getJSONObject(i).getString("name"));
				}
				if (listener != null) {
					listener.onNamedEvent("OnSuccess", names);
				}
			} else {
				// A missing item key fails here and reports OnFailure without a list.
				org.b.JSONObject item = inner.getJSONObject("item");
				names = new ArrayList();
				names.add(item.getString("name"));
				if (listener != null) {
					listener.onNamedEvent("OnSuccess", names);
				}
			}
		} catch (org.b.JSONException ex) {
			ex.printStackTrace();
			if (listener != null) {
				listener.onNamedEvent("OnFailure");
			}
		}
	}
}
