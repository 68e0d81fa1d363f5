/*
 * Base for the response parsers: each subclass receives a parsed JSON object in parse and reports
 * results to a NamedEventCallback listener as named events. setArgs lets a caller pass request
 * details before parse, and reset clears per-request state. parsePopup fills an item's popup
 * labels from an optional popup object.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;

public abstract class ResponseParser {
	protected NamedEventCallback listener = null;
	protected String name = null;
	protected int position = 0;

	public void setArgs(Object ... args) {}

	public abstract void reset();

	/**
	 * The argument is cast to NamedEventCallback, so any other type throws ClassCastException;
	 * null clears the listener.
	 */
	public void setListener(Object listener) {
		this.listener = (NamedEventCallback)listener;
	}

	protected static void parsePopup(org.b.JSONObject jobj, BaseItem ii) throws org.b.JSONException {
		// Once popup exists, its type, message and buttons.button are required, and an array of
		// buttons needs at least two entries.
		if (jobj.has("popup")) {
			org.b.JSONObject popup = jobj.getJSONObject("popup");
			String PopupType = popup.getString("type");
			String PopupMessage = popup.getString("message");
			org.b.JSONObject buttons = popup.getJSONObject("buttons");
			String PopupButton1 = null;
			String PopupButton2 = null;
			Object mixed = buttons.get("button");
			// When mixed is an org.b.JSONArray, entries 0 and 1 supply both labels. Otherwise only the
			// first label is set and the second stays null.
			if (mixed instanceof org.b.JSONArray) {
				PopupButton1 = ((org.b.JSONArray)mixed).getJSONObject(0).getString("text");
				PopupButton2 = ((org.b.JSONArray)mixed).getJSONObject(1).getString("text");
			} else {
				PopupButton1 = ((org.b.JSONObject)mixed).getString("text");
			}
			ii.setLabels(PopupType, PopupMessage, PopupButton1, PopupButton2);
		}
	}

	public abstract void parse(org.b.JSONObject obj);
}
