// Stand-in for org.json's JSONArray (bundled in package org.b): hands on to the platform's
// org.json.JSONArray, wrapping its objects as org.b.JSONObject.
package org.b;

public class JSONArray {

	final org.json.JSONArray o;

	public JSONArray() {
		o = new org.json.JSONArray();
	}

	JSONArray(org.json.JSONArray o) {
		this.o = o;
	}

	public int length() {
		return o.length();
	}

	public JSONArray put(Object value) {
		o.put(JSONObject.unwrap(value));
		return this;
	}

	public JSONObject getJSONObject(int index) {
		try {
			return new JSONObject(o.getJSONObject(index));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	@Override
	public String toString() {
		return o.toString();
	}
}
