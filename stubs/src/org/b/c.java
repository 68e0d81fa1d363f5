// Stand-in for org.json's JSONObject (bundled as org.b.c): hands on to the platform's
// org.json.JSONObject, wrapping nested objects and arrays as org.b.c / org.b.a.
package org.b;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class c {

	final JSONObject o;

	public c() {
		o = new JSONObject();
	}

	public c(String text) {
		try {
			o = new JSONObject(text);
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	c(JSONObject o) {
		this.o = o;
	}

	static Object wrap(Object v) {
		if (v instanceof JSONObject) return new c((JSONObject) v);
		if (v instanceof JSONArray) return new a((JSONArray) v);
		return v;
	}

	static Object unwrap(Object v) {
		if (v instanceof c) return ((c) v).o;
		if (v instanceof a) return ((a) v).o;
		return v;
	}

	/** get */
	public Object a(String key) {
		try {
			return wrap(o.get(key));
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** optString(key, fallback) */
	public String a(String key, String fallback) {
		return o.optString(key, fallback);
	}

	/** optInt(key, fallback) */
	public int a(String key, int fallback) {
		return o.optInt(key, fallback);
	}

	/** optLong(key, fallback) */
	public long a(String key, long fallback) {
		return o.optLong(key, fallback);
	}

	/** put */
	public c b(String key, Object value) {
		try {
			o.put(key, unwrap(value));
		} catch (JSONException e) {
			throw new b(e);
		}
		return this;
	}

	/** getBoolean */
	public boolean b(String key) {
		try {
			return o.getBoolean(key);
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** length */
	public int b() {
		return o.length();
	}

	/** getInt */
	public int d(String key) {
		try {
			return o.getInt(key);
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** getJSONArray */
	public a e(String key) {
		try {
			return new a(o.getJSONArray(key));
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** getJSONObject */
	public c f(String key) {
		try {
			return new c(o.getJSONObject(key));
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** getLong */
	public long g(String key) {
		try {
			return o.getLong(key);
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** getString */
	public String h(String key) {
		try {
			return o.getString(key);
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	/** has */
	public boolean i(String key) {
		return o.has(key);
	}

	/** optInt */
	public int l(String key) {
		return o.optInt(key);
	}

	/** optJSONArray: null when absent or not an array */
	public a m(String key) {
		JSONArray v = o.optJSONArray(key);
		return v == null ? null : new a(v);
	}

	/** optJSONObject: null when absent or not an object */
	public c n(String key) {
		JSONObject v = o.optJSONObject(key);
		return v == null ? null : new c(v);
	}

	/** optString */
	public String p(String key) {
		return o.optString(key);
	}

	/** remove */
	public Object r(String key) {
		return wrap(o.remove(key));
	}

	@Override
	public String toString() {
		return o.toString();
	}
}
