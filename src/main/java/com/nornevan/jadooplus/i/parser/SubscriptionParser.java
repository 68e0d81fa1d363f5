/*
 * Reads xml.item.status from a subscription response: "success" in any case fires
 * onSubscriptionSuccess, while any other status or a missing field fires onSubscriptionFailure,
 * each only when a listener is set.
 */
package com.nornevan.jadooplus.i.parser;

import org.b.JSONException;
import org.b.JSONObject;

public class SubscriptionParser extends ResponseParser {
	@Override
	public void reset() {
		listener = null;
	}

	@Override
	public void parse(JSONObject json) {		
		String status;
		
		try {
			json = json.getJSONObject("xml").getJSONObject("item");
			status = json.getString("status");
		} catch (JSONException e) {
			if(listener != null) listener.onNamedEvent("onSubscriptionFailure");
			e.printStackTrace();
			return;
		}
		
			if(status.equalsIgnoreCase("success")){
				if(listener != null) listener.onNamedEvent("onSubscriptionSuccess");
			} else{
					if(listener != null) listener.onNamedEvent("onSubscriptionFailure");
			}
		
	}
}
