// Stand-in for org.json's JSONArray (bundled as org.b.a): hands on to the platform's
// org.json.JSONArray, wrapping its objects as org.b.c.
package org.b;

import org.json.JSONArray;
import org.json.JSONException;

public class a {

	final JSONArray o;

	public a() {
		o = new JSONArray();
	}

	a(JSONArray o) {
		this.o = o;
	}

	/** length */
	public int a() {
		return o.length();
	}

	/** put */
	public a a(Object value) {
		o.put(c.unwrap(value));
		return this;
	}

	/** getJSONObject */
	public c b(int index) {
		try {
			return new c(o.getJSONObject(index));
		} catch (JSONException e) {
			throw new b(e);
		}
	}

	@Override
	public String toString() {
		return o.toString();
	}
}
