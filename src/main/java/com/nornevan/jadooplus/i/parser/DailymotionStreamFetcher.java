/*
 * Resolves a playable stream URL for a video by downloading a page and scraping it. doInBackground
 * fetches the page HTML with a GET on the stored URL, and onPostExecute then tries two layouts in
 * turn. The first is a "var info = " block of key/value pairs, handled by parseInfoVar,
 * parseVarMap and selectStream. When that marker is absent, a "qualities" JSON fragment is handled
 * by parseQualitiesField and parseQualities instead. Each path ends in one callback event:
 * OnSuccess with the URL, or OnFailure with -1 and the dm_retrieve_error text. Clearing the
 * callback through cancelFetch or reset silences every later report.
 */
package com.nornevan.jadooplus.i.parser;

import android.os.AsyncTask;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.i.callback.NamedEventCallback;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class DailymotionStreamFetcher extends AsyncTask<Void, Void, Void> {

    private String url = null;
    private String pageHtml = null;
    private String streamUrl = null;
    private NamedEventCallback callback = null;

    /**
     * The first argument is used directly as the address to fetch. The listener must implement
     * NamedEventCallback or the cast throws.
     */
    public DailymotionStreamFetcher(String videoId, Object listener) {
        url = videoId;
        callback = (NamedEventCallback )listener;
    }

    /**
     * Lets stray characters survive URLDecoder: a % not followed by two hex digits becomes %25 and
     * every + becomes %2B. So "50%+x" turns into "50%25%2Bx" and decodes back to "50%+x", instead
     * of throwing or turning + into a space.
     */
    public static String decodeUrl(String content) throws UnsupportedEncodingException {
        content = content.replaceAll("%(?![0-9a-fA-F]{2})", "%25");
        content = content.replaceAll("\\+", "%2B");

        return URLDecoder.decode(content, "utf-8");
    }

    /**
     * Returns the url of the first entry that has one, or null if none does; a malformed entry
     * ends the scan early with null.
     */
    private String extractFirstUrl(org.b.JSONArray url_entries) {
        String url = null;

        for (int i=0; i<url_entries.length(); i++) {
            try {
                org.b.JSONObject obj = url_entries.getJSONObject(i);

                if (obj.has("url")) {
                    return obj.getString("url");
                }
            } catch (org.b.JSONException e) {
                e.printStackTrace();
                return url;
            }
        }

        return url;
    }

    @SuppressWarnings("unchecked")
    private void selectStream(HashMap streams) {
        // Preference order is hq, plain, ld, hd, then hd1080; a value equal to the text null, in
        // any case, is treated as absent.
        if (streams.get("stream_h264_hq_url") != null && !((String) streams.get("stream_h264_hq_url")).equalsIgnoreCase("null")) {
            streamUrl = (String)streams.get("stream_h264_hq_url");
        }else if (streams.get("stream_h264_url") != null && !((String) streams.get("stream_h264_url")).equalsIgnoreCase("null")) {
            streamUrl = (String)streams.get("stream_h264_url");
        }else if (streams.get("stream_h264_ld_url") != null && !((String) streams.get("stream_h264_ld_url")).equalsIgnoreCase("null")) {
            streamUrl = (String)streams.get("stream_h264_ld_url");
        }else if (streams.get("stream_h264_hd_url") != null && !((String) streams.get("stream_h264_hd_url")).equalsIgnoreCase("null")) {
            streamUrl = (String)streams.get("stream_h264_hd_url");
        }else if (streams.get("stream_h264_hd1080_url") != null && !((String) streams.get("stream_h264_hd1080_url")).equalsIgnoreCase("null")) {
            streamUrl = (String)streams.get("stream_h264_hd1080_url");
        }

        if (streamUrl != null && !streamUrl.equalsIgnoreCase("null")) {
            streamUrl = streamUrl.replace("\\", "");

            if (callback != null) {
                callback.onNamedEvent("OnSuccess", streamUrl);
            }
        } else {
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
            }
        }
    }

    private void parseQualities(String content) {
        try {

            org.b.JSONObject data = new org.b.JSONObject(content);
            org.b.JSONObject qualities = data.getJSONObject("qualities");
            String value = null;

            // Quality keys are tried in the order 480, 380, 240, auto, 720, 1080. If none exists,
            // streamUrl stays null and failure is reported below.
            if (qualities.has("480")) {
                value = "480";
            } else if (qualities.has("380")) {
                value = "380";
            } else if (qualities.has("240")) {
                value = "240";
            } else if (qualities.has("auto")) {
                value = "auto";
            } else if (qualities.has("720")) {
                value = "720";
            } else if (qualities.has("1080")) {
                value = "1080";
            }

            if (value != null){
                streamUrl = extractFirstUrl(qualities.getJSONArray(value));
            }
        } catch (org.b.JSONException e) {
            // Any parsing failure, such as a missing qualities object or a non-array entry,
            // reports OnFailure and returns before the success check.
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
            }

            e.printStackTrace();
            return;
        } catch (Exception e) {
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
            }

            e.printStackTrace();
            return;
        }

        if (streamUrl != null && !streamUrl.equalsIgnoreCase("null")) {
            streamUrl = streamUrl.replace("\\", "");

            if (callback != null) {
                callback.onNamedEvent("OnSuccess", streamUrl);
            }
        } else {
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
            }
        }
    }

    private void parseInfoVar() {
        int startIndex, endIndex;
        String quotedVarMap, varMap;

        startIndex = pageHtml.indexOf("var info = ");

        if (startIndex != -1) {
            // The block is taken to end at the next "fields" text after the marker; without that
            // text the page is treated as unreadable.
            endIndex = pageHtml.indexOf("fields", startIndex);

            if (endIndex == -1) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }
                return;
            }

            // skips the marker and the character that follows it
            quotedVarMap = pageHtml.substring(startIndex + 12, endIndex);

            try {
                varMap = decodeUrl(quotedVarMap);
            } catch (UnsupportedEncodingException e) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }

                e.printStackTrace();
                return;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }

                e.printStackTrace();
                return;
            }

            parseVarMap(varMap);
        }else {
            // Pages without the info block fall back to the qualities JSON.
            parseQualitiesField();

            return;
        }
    }

    private void parseVarMap(String varMap) {
        HashMap map = new HashMap();
        String fields[] = varMap.split(",");
        String map_keyvalue[];

        for (int i = 0; i < fields.length; i++) {
            map_keyvalue = (fields[i].contains(":\"")) ? fields[i].split(":\"") : fields[i].split(":");

            if (map_keyvalue.length > 1) {
                map.put(map_keyvalue[0].replace("\"", ""), map_keyvalue[1].replace("\"", ""));
            }
        }

        selectStream(map);
    }

    private void parseQualitiesField() {
        String quotedQualities;
        String decoded_quality_map;
        int qualityIndex = pageHtml.indexOf("\"qualities\":");
        int endIndex;

        if (qualityIndex != -1) {
            endIndex = pageHtml.indexOf("]}", qualityIndex);

            if (endIndex == -1) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }

                return;
            }

            // endIndex + 2 keeps the closing ]} so that the braces added below produce a complete
            // object such as {"qualities":{"480":[...]}}.
            quotedQualities = pageHtml.substring(qualityIndex, endIndex + 2);

            try {
                decoded_quality_map = decodeUrl(quotedQualities);
            } catch (UnsupportedEncodingException e) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }

                e.printStackTrace();
                return;
            } catch (Exception e) {
                if (callback != null) {
                    callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                }

                e.printStackTrace();
                return;
            }

            parseQualities("{" + decoded_quality_map + "}");
        }else {
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            HttpGet httpGet = new HttpGet(new URI(url));
            HttpConnectionParams.setConnectionTimeout(client.getParams(), 15000);
            HttpResponse response = client.execute(httpGet);
            // Success returns here; every exception path falls through and leaves pageHtml null,
            // which onPostExecute reports as failure. The finally block shuts the client's
            // connections down in both cases.
            pageHtml	=	EntityUtils.toString(response.getEntity());
            return null;
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        } finally {
            client.getConnectionManager().shutdown();
        }

        pageHtml = null;
        return null;
    }

    public void cancelFetch() {
        // The callback is cleared before cancelling so that no later step reports anything.
        callback = null;
        this.cancel(true);
    }

    @Override
    protected void onPostExecute(Void arg0) {

        // Runs on the UI thread after the download; a null page means the fetch failed.
        if (pageHtml == null) {
            if (callback != null) {
                callback.onNamedEvent("OnFailure", -1, (String) PlaybackState.activity.getResources().getText(R.string.dm_retrieve_error));
                return;
            }
        } else {
            parseInfoVar();
        }
    }

    public void reset() {
        url = null;
        pageHtml = null;
        streamUrl = null;
        callback = null;
    }
}
