/*
 * Turns a YouTube-style list response into ContentItem objects. parse reads nextPageToken and
 * pageInfo.totalResults, then builds one item per entry of items, or one item for a single items
 * object. It sends OnSuccess with the list and the next-page token. Items get successive itemIndex
 * values across calls, since reset does not clear the counter.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.tier.model.BaseItem;
import com.nornevan.jadooplus.tier.model.ContentItem;
import org.b.JSONArray;
import org.b.JSONException;
import org.b.JSONObject;

import java.util.ArrayList;

public class YoutubeParser extends ResponseParser {
	private ArrayList videos;
	private String sourceId = null;
    private int itemIndex = 0;
    
	public YoutubeParser() {
		super();
	}

	/**
	 * The video id comes from snippet.resourceId.videoId, then contentDetails.videoId, then the
	 * item's id. The thumbnail prefers medium, then high, default and standard, and stays empty if
	 * none exist.
	 */
	private void addVideo(ArrayList videos, JSONObject item) throws JSONException {
		BaseItem vid=new ContentItem();
		String title="", thumbnail="";
	    String link;
    	if(item.has("snippet")){
    		

		    title=item.getJSONObject("snippet").getString("title");
		    if(item.getJSONObject("snippet").has("thumbnails")){
		     JSONObject irl=item.getJSONObject("snippet").getJSONObject("thumbnails");
		     if(irl.has("medium")){
		      thumbnail=irl.getJSONObject("medium").getString("url");
			 } else if(irl.has("high")){
			   thumbnail=irl.getJSONObject("high").getString("url");
			 } else if(irl.has("default")){
			   thumbnail=irl.getJSONObject("default").getString("url");
			 } else if(irl.has("standard")){
			   thumbnail=irl.getJSONObject("standard").getString("url");
			 }
		    }
		    
			if(item.getJSONObject("snippet").has("resourceId")){
				link=item.getJSONObject("snippet").getJSONObject("resourceId").getString("videoId");
			} else {link="";}
    	} else {link="";}
    	if(link.isEmpty() || link.equalsIgnoreCase("")){
    		if(item.has("contentDetails")){
				link=item.getJSONObject("contentDetails").getString("videoId");
			} else {
				link=item.getString("id");
			}
    	}
    	// Fields not taken from the response are filled with empty strings; the type and player
    	// type are both youtube.
    	vid.setFullRecord(link, 
    			null, 
    			title,
    			"youtube", 
    			"youtube",
    			"", 
    			thumbnail,
    			"",
    			"",
    			"",
    			"",
    			"",
    			"",
    			"",
    			"",
    			"",
    			itemIndex, 
    			sourceId
    			);
    	videos.add(vid);
    	
    	itemIndex++;
    }

	@Override
	public void reset() {
		listener = null;
	}

	/**
	 * A bad entry is logged and skipped, so the remaining videos still load.
	 */
	public void addVideos(JSONArray j_videos, ArrayList videos){
		for(int i=0; i<j_videos.length(); i++) {
			try {
				addVideo(videos, j_videos.getJSONObject(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void parse(JSONObject json) {
	    videos=new ArrayList();
		try {
			
			String nextpage="";
			 // The token stays empty on the last page, when the response has no nextPageToken.
			 if(json.has("nextPageToken")){
				 nextpage=json.getString("nextPageToken");
			 }
			 if(json.has("pageInfo")){
				 int total_items=json.getJSONObject("pageInfo").getInt("totalResults");
				 // setCurrentLoadedItems is sent with the total before any item is parsed.
				 if (listener!= null) listener.onNamedEvent("setCurrentLoadedItems", total_items);
			 }
			
			if(json.optJSONArray("items") != null) {
				addVideos(json.getJSONArray("items"), videos);
			} else {
				addVideo(videos, json.getJSONObject("items"));
			}
			if (listener!= null) {
				listener.onNamedEvent("OnSuccess", videos, nextpage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (listener != null) {
				listener.onNamedEvent("OnFailure", -1, e.getMessage());
			}
		}
		videos=null;
	}
}
