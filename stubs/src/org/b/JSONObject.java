// Stand-in for org.json's JSONObject (bundled in package org.b): hands on to the platform's
// org.json.JSONObject, wrapping nested objects and arrays as org.b.JSONObject / org.b.JSONArray.
package org.b;

public class JSONObject {

	final org.json.JSONObject o;

	public JSONObject() {
		o = new org.json.JSONObject();
	}

	public JSONObject(String text) {
		try {
			o = new org.json.JSONObject(text);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	JSONObject(org.json.JSONObject o) {
		this.o = o;
	}

	static Object wrap(Object v) {
		if (v instanceof org.json.JSONObject) return new JSONObject((org.json.JSONObject) v);
		if (v instanceof org.json.JSONArray) return new JSONArray((org.json.JSONArray) v);
		return v;
	}

	static Object unwrap(Object v) {
		if (v instanceof JSONObject) return ((JSONObject) v).o;
		if (v instanceof JSONArray) return ((JSONArray) v).o;
		return v;
	}

	public Object get(String key) {
		try {
			return wrap(o.get(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String optString(String key, String fallback) {
		// A key holding JSON null gives the string "null" here, as Android's org.json turns the
		// null into text, unlike org.json, which returns the fallback; the one-argument optString
		// behaves the same way.
		return o.optString(key, fallback);
	}

	public int optInt(String key, int fallback) {
		return o.optInt(key, fallback);
	}

	public long optLong(String key, long fallback) {
		return o.optLong(key, fallback);
	}

	public JSONObject put(String key, Object value) {
		try {
			o.put(key, unwrap(value));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
		return this;
	}

	public boolean getBoolean(String key) {
		try {
			return o.getBoolean(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public int length() {
		return o.length();
	}

	public int getInt(String key) {
		try {
			return o.getInt(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONArray getJSONArray(String key) {
		try {
			return new JSONArray(o.getJSONArray(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public JSONObject getJSONObject(String key) {
		try {
			return new JSONObject(o.getJSONObject(key));
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public long getLong(String key) {
		try {
			return o.getLong(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public String getString(String key) {
		try {
			return o.getString(key);
		} catch (org.json.JSONException e) {
			throw new JSONException(e);
		}
	}

	public boolean has(String key) {
		return o.has(key);
	}

	public int optInt(String key) {
		return o.optInt(key);
	}

	/** Null when absent or not an array. */
	public JSONArray optJSONArray(String key) {
		org.json.JSONArray v = o.optJSONArray(key);
		return v == null ? null : new JSONArray(v);
	}

	/** Null when absent or not an object. */
	public JSONObject optJSONObject(String key) {
		org.json.JSONObject v = o.optJSONObject(key);
		return v == null ? null : new JSONObject(v);
	}

	public String optString(String key) {
		return o.optString(key);
	}

	public Object remove(String key) {
		return wrap(o.remove(key));
	}

	@Override
	public String toString() {
		// Android's org.json escapes every slash as \/, while org.json escapes a slash only after
		// '<', so the output text can differ.
		return o.toString();
	}
}
