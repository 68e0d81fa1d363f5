/*
 * Parses a DAG playlist XML document into TextTrack objects, one per usable Entry under the
 * DAGPlaylist root. Each track takes its name from the Entry's Ref text and its type from the type
 * attribute, is enabled, and is flagged as an ad when the type is ad in any case. Unknown elements
 * at either level are skipped whole, so the parser stays aligned on the next sibling.
 */
package com.nornevan.jadooplus.player.playlist.dag;

import android.util.Xml;

import com.nornevan.jadooplus.player.track.TextTrack;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DagPlaylistParser
{
	// No namespace
	private static final String namespace = null;

	private ArrayList readPlaylist(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		ArrayList entries = new ArrayList();

		parser.require(XmlPullParser.START_TAG, namespace, "DAGPlaylist");
		// Stops at the root's end tag, because readEntry and skipElement each consume their
		// element through its own end tag.
		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			if (parser.getName().equals("Entry"))
			{
				DagEntry entry = readEntry(parser);
				if (entry != null)
				{
					TextTrack track = new TextTrack();
					track.setName(entry.getRef());
					track.setType(entry.getType());
					track.setEnabled(true);
					
					if(track.getType().equalsIgnoreCase("ad"))
						track.setAd(true);
					
					entries.add(track);
				} 
			} else
			{
				skipElement(parser);
			}
		}

		return entries;
	}

	// Reads a single Entry element; returns null when its type or Ref is missing
	private DagEntry readEntry(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		DagEntry entry = null;
		String type = null, ref = null;

		parser.require(XmlPullParser.START_TAG, namespace, "Entry");
		// Read before the loop, since attributes are only available while the parser sits on the
		// start tag.
		type = parser.getAttributeValue(null, "type");

		while (parser.next() != XmlPullParser.END_TAG)
		{
			if (parser.getEventType() != XmlPullParser.START_TAG)
				continue;

			if (parser.getName().equals("Ref"))
			{
				ref = readRef(parser);
			} else
			{
				skipElement(parser);
			}
		}

		if (type != null && ref != null)
			entry = new DagEntry(type, ref);

		return entry;
	}

	private String readRef(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		parser.require(XmlPullParser.START_TAG, namespace, "Ref");
		String title = readText(parser);
		parser.require(XmlPullParser.END_TAG, namespace, "Ref");
		
		return title;
	}

	// Reads the text content of the current element
	private String readText(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		String result = "";

		// An empty element such as <Ref/> gives END_TAG here, leaving the parser on the end tag
		// readRef expects and returning the empty string, so such an entry is still kept.
		if (parser.next() == XmlPullParser.TEXT)
		{
			result = parser.getText();
			parser.nextTag();
		}

		return result;
	}

	// Skips the current element together with its children
	private void skipElement(XmlPullParser parser) throws IOException, XmlPullParserException
	{
		if (parser.getEventType() != XmlPullParser.START_TAG)
			throw new IllegalStateException();

		// Depth counts open tags; for <a><b/></a>, starting on a, it goes 1, 2, 1, 0 and stops on
		// the end tag of a.
		for (int depth = 1; depth != 0;)
		{
			switch (parser.next())
			{
			case XmlPullParser.END_TAG:
				--depth;
				break;

			case XmlPullParser.START_TAG:
				++depth;
				break;
			}
		}
	}

	public ArrayList parse(InputStream in) throws IOException, XmlPullParserException
	{
		try
		{
			XmlPullParser parser = Xml.newPullParser();
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			parser.setInput(in, null);
			// Moves to the root start tag, past the XML declaration and any whitespace.
			parser.nextTag();

			return readPlaylist(parser);
		} finally
		{
			in.close();
		}
	}
}
