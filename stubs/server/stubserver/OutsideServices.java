// The outside services the app calls, answered by the stand-in server (StandInServer routes to them by host and
// path): GitHub repository search and archives, the YouTube Data API playlist items, the Dailymotion API and embed
// pages, the DAG playlists, HLS stream playlists, eMedia playlists (M3U and XML) and images.
package stubserver;

import static stubserver.StandInServer.DAG_HOST;
import static stubserver.StandInServer.json;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import stubserver.StandInServer.Answer;

/**
 * Serves the app's outside-service requests from the server's shared JSON test data, with each
 * handler turning one host's path and query into an Answer. Most handlers return null for a path
 * or id the data does not hold, while the YouTube and Dailymotion playlist handlers answer an
 * unknown playlist with a 404 JSON error instead. YouTube and Dailymotion pages both read their
 * videos through playlist(), which falls back to a numbered list built from "generated_playlists"
 * so long lists need no fixed data. The eMedia XML answers and the GitHub archive's playlist file
 * are built as JSONObjects and written out by toXml, and the archive reuses channelXml so a
 * downloaded repository holds the same descriptor as add-by-URL.
 */
class OutsideServices {
	final StandInServer server;
	final JSONObject data;

	OutsideServices(StandInServer server) {
		this.server = server;
		this.data = server.data;
	}

	/** api.github.com/search/repositories?q=: the repositories whose name or description holds every word of q. */
	Answer githubSearch(String q) throws JSONException {
		JSONArray repos = data.getJSONArray("github_repos");
		JSONArray found = new JSONArray();
		for (int i = 0; q != null && i < repos.length(); i++) {
			JSONObject repo = repos.getJSONObject(i);
			String text = (repo.getString("name") + " " + repo.getString("description")).toLowerCase(Locale.ROOT);
			boolean all = true;
			for (String word : q.toLowerCase(Locale.ROOT).split("[\\s+]+")) {
				all &= text.contains(word);
			}
			if (all) {
				found.put(new JSONObject().put("id", repo.getString("id")).put("name", repo.getString("name"))
						.put("full_name", repo.getString("owner") + "/" + repo.getString("name"))
						.put("html_url", "https://github.com/" + repo.getString("owner") + "/" + repo.getString("name"))
						.put("description", repo.getString("description")));
			}
		}
		if (q == null) {
			return new Answer(422, "application/json", "{\"message\":\"Validation Failed\"}");
		}
		return json(new JSONObject().put("total_count", found.length()).put("incomplete_results", false).put("items", found));
	}

	/** github.com/<owner>/<repo>/archive/master.zip: the repository as a zip, holding its playlist file. */
	Answer archive(String owner, String name) throws Exception {
		JSONArray repos = data.getJSONArray("github_repos");
		for (int i = 0; i < repos.length(); i++) {
			JSONObject repo = repos.getJSONObject(i);
			if (repo.getString("owner").equals(owner) && repo.getString("name").equals(name)) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
					String folder = name + "-master/";
					zip.putNextEntry(new ZipEntry(folder));
					zip.closeEntry();
					zip.putNextEntry(new ZipEntry(folder + "README.md"));
					zip.write((name + "\n\n" + repo.getString("description") + "\n").getBytes(StandardCharsets.UTF_8));
					zip.closeEntry();
					if (repo.has("playlist")) {
						zip.putNextEntry(new ZipEntry(folder + repo.getString("playlist") + ".xml"));
						zip.write(channelXml("github.com", repo.getString("playlist")).getBytes(StandardCharsets.UTF_8));
						zip.closeEntry();
					}
				}
				return new Answer(200, "application/zip", bytes.toByteArray());
			}
		}
		return null;
	}

	/** www.googleapis.com/youtube/v3/playlistItems: a page of a playlist; pageToken is the offset of the page. */
	Answer youtubePlaylist(Map<String, String> query) throws JSONException {
		if (query.get("key") == null || query.get("key").isEmpty()) {
			return new Answer(403, "application/json", "{\"error\":{\"code\":403,\"message\":\"missing key\"}}");
		}
		JSONArray videos = playlist("youtube_playlists", String.valueOf(query.get("playlistId")));
		if (videos == null) {
			return new Answer(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlistNotFound\"}}");
		}
		// YouTube's real page tokens are opaque strings, but here a token is the decimal offset of
		// the page's first video, and nextPageToken is built the same way (start 0, max 50 gives
		// "50").
		int start = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
		// No upper bound is applied to maxResults here, unlike the YouTube Data API, which accepts
		// only 0 to 50.
		int max = query.containsKey("maxResults") ? Integer.parseInt(query.get("maxResults")) : 5;
		JSONArray items = new JSONArray();
		for (int i = start; i < videos.length() && i < start + max; i++) {
			JSONObject video = videos.getJSONObject(i);
			String thumb = "https://www.googleapis.com/thumbnails/" + video.getString("id") + ".png";
			items.put(new JSONObject().put("kind", "youtube#playlistItem").put("id", query.get("playlistId") + "-" + i)
					.put("snippet", new JSONObject().put("title", video.getString("title")).put("position", i)
							.put("thumbnails", new JSONObject().put("medium", new JSONObject().put("url", thumb)))
							.put("resourceId", new JSONObject().put("kind", "youtube#video").put("videoId", video.getString("id"))))
					.put("contentDetails", new JSONObject().put("videoId", video.getString("id")))
					.put("status", new JSONObject().put("privacyStatus", "public")));
		}
		JSONObject answer = new JSONObject().put("kind", "youtube#playlistItemListResponse")
				.put("pageInfo", new JSONObject().put("totalResults", videos.length()).put("resultsPerPage", max)).put("items", items);
		if (start + max < videos.length()) {
			answer.put("nextPageToken", String.valueOf(start + max));
		}
		return json(answer);
	}

	/** A playlist of the data, or one that "generated_playlists" gives by its length and title (videos numbered from 1). */
	JSONArray playlist(String kind, String id) throws JSONException {
		JSONArray videos = data.getJSONObject(kind).optJSONArray(id);
		JSONObject generated = data.getJSONObject("generated_playlists").optJSONObject(id);
		if (videos != null || generated == null) {
			return videos;
		}
		videos = new JSONArray();
		for (int i = 1; i <= generated.getInt("length"); i++) {
			videos.put(new JSONObject().put("id", id + "-" + i).put("title", generated.getString("title") + " " + i)
					.put("duration", "60").put("views_total", String.valueOf(i)));
		}
		return videos;
	}

	/** api.dailymotion.com: playlist/<id>/videos (paged by page and limit) and video/<id>?fields=embed_url. */
	Answer dailymotion(List<String> seg, Map<String, String> query) throws JSONException {
		if (seg.size() == 3 && seg.get(0).equals("playlist") && seg.get(2).equals("videos")) {
			JSONArray videos = playlist("dailymotion_playlists", seg.get(1));
			if (videos == null) {
				return new Answer(404, "application/json", "{\"error\":{\"code\":404,\"message\":\"playlist not found\"}}");
			}
			int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
			int start = (query.containsKey("page") ? Integer.parseInt(query.get("page")) - 1 : 0) * limit;
			JSONArray list = new JSONArray();
			for (int i = start; i < videos.length() && i < start + limit; i++) {
				JSONObject video = videos.getJSONObject(i);
				list.put(new JSONObject().put("id", video.getString("id")).put("title", video.getString("title"))
						.put("duration", video.getString("duration")).put("views_total", video.getString("views_total"))
						.put("embed_url", "https://www.dailymotion.com/embed/video/" + video.getString("id"))
						.put("thumbnail_medium_url", "https://www.dailymotion.com/thumbnail/" + video.getString("id") + ".png"));
			}
			return json(new JSONObject().put("page", start / limit + 1).put("limit", limit).put("list", list)
					.put("has_more", start + limit < videos.length()));
		}
		// The fields query is ignored: this stub always answers with both id and embed_url, while
		// Dailymotion returns only the fields asked for.
		if (seg.size() == 2 && seg.get(0).equals("video") && dailymotionVideo(seg.get(1))) {
			return json(new JSONObject().put("id", seg.get(1)).put("embed_url", "https://www.dailymotion.com/embed/video/" + seg.get(1)));
		}
		return null;
	}

	/** www.dailymotion.com/embed/video/<id>: a page whose player configuration names the stream's qualities. */
	Answer embedPage(String host, String id) throws JSONException {
		if (!dailymotionVideo(id)) {
			return null;
		}
		String qualities = new JSONObject().put("auto", new JSONArray().put(new JSONObject().put("type", "application/x-mpegURL")
				.put("url", "https://" + host + "/media/" + id + ".m3u8"))).toString();
		return new Answer(200, "text/html; charset=utf-8", "<html><head><script>var config = {\"metadata\":{\"id\":\"" + id
				+ "\",\"qualities\":" + qualities + "}};</script></head><body></body></html>");
	}

	boolean dailymotionVideo(String id) throws JSONException {
		JSONObject playlists = data.getJSONObject("dailymotion_playlists");
		for (Iterator<String> keys = playlists.keys(); keys.hasNext(); ) {
			if (playlists.getJSONArray(keys.next()).toString().contains("\"" + id + "\"")) {
				return true;
			}
		}
		return data.getJSONObject("items").toString().contains("\"video_id\":\"" + id + "\"");
	}

	/** The DAG host: dag/<item> (the playlist, for a device that sent its id) and track/<item> (tracker pings). */
	Answer dag(HttpExchange ex, String host, List<String> seg, Map<String, String> query) throws JSONException {
		if (seg.size() != 2) {
			return null;
		}
		if (seg.get(0).equals("track")) {
			server.pings.add(host + "/track/" + seg.get(1));
			return new Answer(200, "text/plain", "");
		}
		JSONObject item = server.item(seg.get(1));
		if (!seg.get(0).equals("dag") || item == null || !item.has("dag")) {
			return null;
		}
		if (ex.getRequestHeaders().getFirst("X-VIDILLION-UUID") == null || query.get("x") == null) {
			return new Answer(403, "text/plain", "device id or user missing");
		}
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DAGPlaylist>\n");
		JSONArray entries = item.getJSONArray("dag");
		for (int i = 0; i < entries.length(); i++) {
			String type = entries.getString(i);
			String ref = type.equals("tracker") ? "https://" + host + "/track/" + seg.get(1)
					: "https://" + host + "/media/" + (type.equals("ad") ? "ad" : seg.get(1)) + ".m3u8";
			xml.append("  <Entry type=\"").append(type).append("\"><Ref>").append(ref).append("</Ref></Entry>\n");
		}
		return new Answer(200, "text/xml; charset=utf-8", xml.append("</DAGPlaylist>\n").toString());
	}

	/** media/<name>.m3u8: a short HLS playlist for the named stream (live when the item is a live type). */
	Answer media(List<String> seg) throws JSONException {
		if (seg.size() != 2 || !seg.get(1).endsWith(".m3u8")) {
			return null;
		}
		String name = seg.get(1).substring(0, seg.get(1).length() - 5);
		JSONObject item = server.item(name);
		boolean live = item != null && item.getString("type").startsWith("live");
		StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
		for (int i = 0; i < 3; i++) {
			m3u8.append("#EXTINF:10.0,\n").append(name).append("-").append(i).append(".ts\n");
		}
		return new Answer(200, "application/vnd.apple.mpegurl", live ? m3u8.toString() : m3u8.append("#EXT-X-ENDLIST\n").toString());
	}

	/**
	 * emedia/<id>.em_m3u (an M3U playlist, a channel's player option line before its URL), emedia/<id>.xml (a channel
	 * descriptor), emedia/<id>/category.xml (its categories) and emedia/<id>/<category>.xml (a category's channels).
	 */
	Answer emedia(String host, List<String> seg) throws Exception {
		String file = seg.get(seg.size() - 1);
		String id = seg.size() == 2 ? file.substring(0, Math.max(0, file.lastIndexOf('.'))) : seg.get(1);
		JSONObject playlist = data.getJSONObject("emedia_playlists").optJSONObject(id);
		if (playlist == null) {
			return null;
		}
		String text = "application/xml; charset=utf-8";
		if (seg.size() == 2 && file.endsWith(".em_m3u") && playlist.getString("format").equals("m3u")) {
			StringBuilder m3u = new StringBuilder("#EXTM3U\n");
			JSONArray channels = playlist.getJSONArray("channels");
			for (int i = 0; i < channels.length(); i++) {
				JSONObject channel = channels.getJSONObject(i);
				m3u.append("#EXTINF:-1 tvg-logo=\"http://").append(host).append("/emedia/logo/").append(channel.getString("stream"))
						.append(".png\" group-title=\"").append(channel.getString("group")).append("\",").append(channel.getString("name"))
						.append("\n").append(channel.has("option") ? channel.getString("option") + "\n" : "").append("http://").append(host).append("/media/").append(channel.getString("stream")).append(".m3u8\n");
			}
			return new Answer(200, "audio/x-mpegurl", m3u.toString());
		}
		if (!playlist.getString("format").equals("xml")) {
			return null;
		}
		if (seg.size() == 2 && file.endsWith(".xml")) {
			return new Answer(200, text, channelXml(host, id));
		}
		String base = "http://" + host + "/emedia/" + id;
		JSONArray categories = playlist.getJSONArray("categories");
		if (seg.size() == 3 && file.equals("category.xml")) {
			JSONArray rows = new JSONArray();
			for (int i = 0; i < categories.length(); i++) {
				JSONObject category = categories.getJSONObject(i);
				rows.put(new JSONObject().put("id", category.getString("id")).put("name", category.getString("name")).put("mastertype", "live")
						.put("type", "category").put("category_view", "1-tierView").put("items_link", base + "/" + category.getString("id") + ".xml")
						.put("item_image", "http://" + host + "/emedia/logo/" + category.getString("id") + ".png"));
			}
			return new Answer(200, text, toXml("xml", new JSONObject().put("version", "v1").put("view", "2-tierView").put("mastertype", "live")
					.put("title", playlist.getString("name")).put("channel_logo", "http://" + host + "/emedia/logo/" + id + ".png")
					.put("refresh_type", "manual")
					.put("tier_info", new JSONObject().put("item_startidx", 0).put("total_items", rows.length()).put("items_link", base + "/category.xml"))
					.put("items", new JSONObject().put("item", rows))));
		}
		for (int i = 0; seg.size() == 3 && i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			if (file.equals(category.getString("id") + ".xml")) {
				JSONArray rows = new JSONArray();
				JSONArray channels = category.getJSONArray("channels");
				for (int j = 0; j < channels.length(); j++) {
					JSONObject channel = channels.getJSONObject(j);
					rows.put(new JSONObject().put("id", channel.getString("id")).put("name", channel.getString("name")).put("mastertype", "live")
							.put("type", channel.getString("type")).put("security", channel.optString("security", "NA"))
							.put("security_key", channel.optString("security_key", "")).put("category_view", "1-tierView")
							.put("link", "http://" + host + "/media/" + channel.getString("stream") + ".m3u8"
									+ (channel.has("security") ? "?token=cdn_77_token" : ""))
							.put("item_image", "http://" + host + "/emedia/logo/" + channel.getString("id") + ".png"));
				}
				return new Answer(200, text, toXml("xml", new JSONObject()
						.put("tier_info", new JSONObject().put("item_startidx", 0).put("total_items", rows.length()))
						.put("items", new JSONObject().put("item", rows))));
			}
		}
		return null;
	}

	/** The channel descriptor of an XML eMedia playlist (what add-by-URL and a downloaded archive hold). */
	String channelXml(String host, String id) throws JSONException {
		JSONObject playlist = data.getJSONObject("emedia_playlists").getJSONObject(id);
		String on = host.equals("github.com") ? "backend.example" : host;
		return toXml("xml", new JSONObject().put("channel", new JSONObject().put("version", "v1").put("name", playlist.getString("name"))
				.put("description", playlist.getString("description")).put("encryption", "NO")
				.put("channel_logo", "http://" + on + "/emedia/logo/" + id + ".png")
				.put("base_url", "http://" + on + "/emedia/" + id + "/category.xml").put("refresh_type", playlist.optString("refresh_type", "auto"))
				.put("refresh_delay", playlist.opt("refresh_delay")).put("mastertype", "live")));
	}

	/** image/<name>.png: a small square in a colour taken from the name. */
	Answer png(String file) throws IOException {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Color colour = new Color(file.hashCode() & 0xffffff);
		for (int x = 0; x < 32; x++) {
			for (int y = 0; y < 32; y++) {
				image.setRGB(x, y, x < 2 || y < 2 || x > 29 || y > 29 ? Color.WHITE.getRGB() : colour.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new Answer(200, "image/png", out.toByteArray());
	}

	/** A JSON object as an XML element (arrays as repeated elements), the way org.json's XML reads it back. */
	static String toXml(String name, Object value) throws JSONException {
		StringBuilder xml = new StringBuilder();
		if (value instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) value).length(); i++) {
				xml.append(toXml(name, ((JSONArray) value).get(i)));
			}
			return xml.toString();
		}
		xml.append('<').append(name).append('>');
		if (value instanceof JSONObject) {
			for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
				String key = keys.next();
				xml.append(toXml(key, ((JSONObject) value).get(key)));
			}
		} else {
			xml.append(String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
		}
		return xml.append("</").append(name).append('>').toString();
	}
}
