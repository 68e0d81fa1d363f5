// Stand-in for org.json's XML converter (bundled in package org.b): turns XML text into an org.b.JSONObject.
// Each element becomes a key of its parent; a repeated element becomes an array; attributes and
// child elements become keys; an element with only text becomes that text (always a string), and
// the text of an element with attributes or children goes under "content".
package org.b;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class XML {

	public static JSONObject toJSONObject(String xml) {
		org.json.JSONObject root = new org.json.JSONObject();
		int start = xml.indexOf('<');
		if (start < 0) {
			return new JSONObject(root);
		}
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new StringReader(xml.substring(start)));
			int event;
			while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String name = parser.getName();
					root.accumulate(name, element(parser));
				}
			}
		} catch (Exception e) {
			throw new JSONException(e);
		}
		return new JSONObject(root);
	}

	// Reads the element whose start tag the parser stands on, up to and including its end tag.
	private static Object element(XmlPullParser parser) throws Exception {
		org.json.JSONObject obj = new org.json.JSONObject();
		for (int i = 0; i < parser.getAttributeCount(); i++) {
			obj.accumulate(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		StringBuilder text = new StringBuilder();
		int event;
		while ((event = parser.next()) != XmlPullParser.END_TAG) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				obj.accumulate(name, element(parser));
			} else if (event == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (event == XmlPullParser.END_DOCUMENT) {
				throw new org.json.JSONException("Unclosed element");
			}
		}
		String content = text.toString().trim();
		if (obj.length() == 0) {
			return content;
		}
		if (content.length() > 0) {
			obj.accumulate("content", content);
		}
		return obj;
	}
}
