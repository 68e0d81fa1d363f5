/*
 * Converts a video-list JSON response into ContentItem objects and reports them with the has_more
 * flag. parse accepts list as an array or as a single object and builds each item with parseVideo.
 * It then fires OnSuccess with the results, or OnFailure with a code and message, through the
 * inherited listener.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.dialog2.RemoteRequest;
import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.ContentItem;

import java.util.ArrayList;

public class DailymotionListParser extends ResponseParser{

    private ArrayList results;
    private boolean hasMore = true;

    @Override
    public void reset() {
        results = null;
        listener = null;
    }

    /**
     * Reads id, title, embed_url, thumbnail_medium_url, duration and views_total as strings; a
     * missing key throws before anything is added.
     */
    private void parseVideo(ArrayList results, org.b.JSONObject obj) throws org.b.JSONException {
        BaseItem item = new ContentItem();
        item.setFullRecord(obj.getString("id"), null, obj.getString("title"), "dailymotion", null, obj.getString("embed_url"), obj.getString("thumbnail_medium_url"),
                obj.getString("duration"), "", "", "", "", obj.getString("views_total"), "", "", "", -1, "");
        results.add(item);
    }

    public void parseVideos(org.b.JSONArray doms, ArrayList results){
        // Errors are caught per entry, so one bad video is skipped and the rest are still
        // returned. In the single-object branch of parse the same error fails the whole response
        // instead.
        for(int i=0; i<doms.length(); i++){
            try {
                parseVideo(results, doms.getJSONObject(i));
            } catch (org.b.JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void parse(org.b.JSONObject response) {
        results = new ArrayList<ContentItem>();

        try	{
            if (response.optJSONArray("list") != null){
                org.b.JSONArray array = response.getJSONArray("list");

                // An empty list is reported as OnFailure with code 204 and the no_content text,
                // not as an empty success.
                if (array.length() == 0){
                    hasMore = response.getBoolean("has_more");

                    if (listener != null){
                        listener.onNamedEvent("OnFailure", 204, (String)PlaybackState.activity.getResources().getText(R.string.no_content));
                    }

                    return;
                }

                parseVideos(array, results);
            } else if (response.optJSONObject("list") != null){
                org.b.JSONObject obj = response.getJSONObject("list");

                if (obj.length() == 0){
                    hasMore = response.getBoolean("has_more");

                    if (listener != null){
                        listener.onNamedEvent("OnFailure", 204, (String)PlaybackState.activity.getResources().getText(R.string.no_content));
                    }

                    return;
                }

                parseVideo(results, obj);
            } else{
                RemoteRequest.sendReport("0x28010", "Dailymotion", "");
            }

            hasMore = response.getBoolean("has_more");

            if (listener != null){
                listener.onNamedEvent("OnSuccess", results, hasMore);
            }
        } catch (org.b.JSONException e) {
            if (listener != null){
                listener.onNamedEvent("OnFailure", -1, e.getMessage());
            }
        }

        results = null;
    }
}
