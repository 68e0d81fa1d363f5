/*
 * Turns a channel source file into a StreamConfig and reports it as onSuccess, together with the
 * source URL and a JSON text of the channel. load tries the file as JSON, then as XML converted to
 * JSON, then as raw M3U text. The JSON routes read the xml.channel block in parseChannel, while
 * the M3U route checks the #EXTM3U header and builds the item from the source URL alone. setSource
 * must run first, because sourceUrl feeds the item's type, name and callbacks. Failures send
 * onFailure with no further values.
 */
package com.nornevan.jadooplus.b.parser;

import android.content.Context;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.StreamConfig;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.LineIterator;

public class M3uChannelParser extends BaseParser
{
	/**
	 * Empty until setSource runs; parseChannel also treats a null value as a non-web source.
	 */
	private String sourceUrl = "";
	/**
	 * When true, parseJson marks its item as M3U; parseText marks its item every time.
	 */
	private boolean m3u = false;

	public M3uChannelParser(Context ctx)
	{
		super(ctx);
	}

	/**
	 * Writes under xml.channel the same six keys that parseChannel reads with getString, taking
	 * each value from the getter shown. Returns "" if a put throws.
	 */
	private String buildXml(BaseItem baseItem)
	{
		String xmlString;

		try
		{
			org.b.JSONObject xmlChannelData = new org.b.JSONObject();
			xmlChannelData.put("version", baseItem.getPlayUrl());
			xmlChannelData.put("name", baseItem.getLink());
			xmlChannelData.put("description", baseItem.getStreamUrl());
			xmlChannelData.put("encryption", baseItem.getCachingEnabled());
			xmlChannelData.put("channel_logo", baseItem.getPath());
			xmlChannelData.put("base_url", baseItem.getDisplayName());
			org.b.JSONObject channelData = new org.b.JSONObject();
			channelData.put("channel", xmlChannelData);
			org.b.JSONObject postData = new org.b.JSONObject();
			postData.put("xml", channelData);
			xmlString = postData.toString();
		} catch (org.b.JSONException e)
		{
			e.printStackTrace();
			xmlString = "";
		}

		return xmlString;
	}

	/**
	 * The six keys version, name, description, encryption, channel_logo and base_url are required.
	 * refresh_type, mastertype and refresh_delay fall back to "default", "live" and 86400 when
	 * absent or empty.
	 */
	private Object parseChannel(org.b.JSONObject jsonData) throws org.b.JSONException
	{
		String channelName = "";
		String channelUrl = "";
		String path = "";
		String encrypted = "";
		String contentUrl = "";
		String mastertype = "live";
		String parent = "";
		String refreshType = "default";
		long refreshDelay = 86400;
		String type = "URL";

		org.b.JSONObject channelData = jsonData.getJSONObject("xml").getJSONObject("channel");

		channelName = channelData.getString("version");
		channelUrl = channelData.getString("name");
		contentUrl = channelData.getString("description");
		encrypted = channelData.getString("encryption");
		path = channelData.getString("channel_logo");
		refreshType = channelData.optString("refresh_type").isEmpty() ? refreshType : channelData.optString("refresh_type");
		refreshDelay = channelData.optLong("refresh_delay", 86400L);
		mastertype = channelData.optString("mastertype").isEmpty() ? mastertype : channelData.optString("mastertype");
		parent = channelData.getString("base_url");

		if (sourceUrl == null || !(sourceUrl.startsWith("http://") || sourceUrl.startsWith("https://")))
		{
			type = "Search";
		}

		StreamConfig selectedItem = new StreamConfig();
		selectedItem.setExtendedMetadata(channelUrl, path, channelName, mastertype, contentUrl, encrypted, parent, refreshType, refreshDelay, sourceUrl, type);
		return selectedItem;
	}

	private Object buildChannel(String xml)
	{
		String channelName = "";
		String channelUrl = "";

		if (this.sourceUrl.contains(".em_m3u"))
		{
			try
			{
				URI aURI = new URI(this.sourceUrl);
				channelName = FilenameUtils.getBaseName(aURI.getPath());
			} catch (URISyntaxException e)
			{
				channelName = FilenameUtils.getBaseName(this.sourceUrl);
			}
		}
		channelUrl = this.sourceUrl;

		StreamConfig selectedItem = new StreamConfig();
		// 24 * 3600 equals the 86400 that parseChannel uses as its refresh_delay default.
		selectedItem.setExtendedMetadata(channelName, "", "1.0", "live", "channels and videos", "NO", channelUrl, "auto", 24 * 3600, this.sourceUrl, "M3U");
		return selectedItem;
	}

	/**
	 * Reads the whole file as one String in the platform default charset, sized by available(),
	 * and returns null on any exception. closeQuietly in finally also closes the stream when the
	 * read throws.
	 */
	private String readFile(String filePath)
	{
		String buffer = null;
		InputStream is = null;

		try
		{
			is = new FileInputStream(filePath);
			byte[] data = new byte[is.available()];
			is.read(data);
			buffer = new String(data);
			is.close();
		} catch (IOException e)
		{
			e.printStackTrace();
			buffer = null;
		} catch (Exception ex)
		{
			ex.printStackTrace();
			buffer = null;
		} finally
		{
			IOUtils.closeQuietly(is);
		}
		return buffer;
	}

	@Override
	public void reset()
	{
		super.reset();
	}

	@Override
	public void setSource(Object... params)
	{
		// params[0] must be a String; params[1], if present, must be a Boolean, or the cast
		// throws.
		this.sourceUrl = (String) params[0];
		// A stored entry also passes whether it was an M3U source.
		this.m3u = params.length > 1 && (Boolean) params[1];
	}

	@Override
	public boolean parseText(String xml)
	{
		boolean success = false;

		try
		{
			StringReader sr = new StringReader(xml);
			LineIterator reader = new LineIterator(sr);
			// Only the first non-empty line is checked: it must contain #EXTM3U, otherwise
			// onFailure is sent and false returned.
			while (reader.hasNext())
			{
				String line = reader.nextLine();

				if (!line.isEmpty())
				{
					if (!line.contains("#EXTM3U"))
					{
						if (listener != null)
						{
							listener.onCallback("onFailure");
						}

						return false;
					}
					else
					{
						break;
					}
				}
			}

			// Build a Selected Item
			Object tvItem = buildChannel(xml);

			// buildXml turns the new item into the JSON text passed as the third callback value,
			// so this route hands over the same three values as parseJson.
			String xmlData = buildXml((BaseItem) tvItem);

			((BaseItem) tvItem).setM3u(true);
			if (listener != null)
			{
				listener.onCallback("onSuccess", tvItem, sourceUrl, xmlData);
			}
			success = true;
		} catch (Exception ex)
		{
			if (listener != null)
			{
				listener.onCallback("onFailure");
			}
			success = false;
		}
		return success;

	}

	@Override
	public boolean parseJson(org.b.JSONObject jsonData)
	{
		boolean success = false;

		try
		{
			// Build a Selected Item
			Object tvItem = parseChannel(jsonData);
			// True only when setSource received true as its second value.
			if (m3u)
				((BaseItem) tvItem).setM3u(true);
			if (listener != null)
			{
				// The JSON is passed on as it was read, not rebuilt from the item.
				listener.onCallback("onSuccess", tvItem, sourceUrl, jsonData.toString());
			}
			success = true;
		} catch (org.b.JSONException e)
		{
			if (listener != null)
			{
				listener.onCallback("onFailure");
			}
			success = false;
		} catch (Exception ex)
		{
			if (listener != null)
			{
				listener.onCallback("onFailure");
			}
			success = false;
		}
		return success;
	}

	// Reads the file at the given path and parses it as JSON, then XML, then M3U text
	public void load(String fileUrl)
	{
		String response = this.readFile(fileUrl);
		// An unreadable file ends here without any callback.
		if (response != null)
		{
			org.b.JSONObject jsonData = null;
			try
			{
				try
				{
					jsonData = new org.b.JSONObject(response);
					// parseJson catches its own errors, so a JSONException reaching the catch
					// below comes from the constructor, meaning the text isn't JSON.
					parseJson(jsonData);
				} catch (org.b.JSONException e)
				{
					try
					{
						org.b.JSONObject xmlData = org.b.XML.toJSONObject(response);
						// An empty conversion result is treated as non-XML, and the text goes to
						// parseText as M3U instead.
						if (xmlData.length() > 0)
						{
							parseJson(xmlData);
						}
						else
						{
							parseText(response);
						}
					} catch (org.b.JSONException ex)
					{
						parseText(response);
					}
				}
			} catch (Exception ex)
			{
				if (listener != null)
				{
					listener.onCallback("onFailure");
				}
			}

		}
	}

}
