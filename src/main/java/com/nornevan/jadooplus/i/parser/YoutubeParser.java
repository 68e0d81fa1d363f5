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
	 * itemIndex rises by one per added video, and reset() leaves it alone. Indices therefore
	 * continue across parses on the same instance.
	 */
	private void addVideo(ArrayList videos, JSONObject item) throws JSONException {
		BaseItem vid=new ContentItem();
		String title="", thumbnail="";
	    String link;
    	if(item.i("snippet")){
    		

		    title=item.f("snippet").h("title");
		    if(item.f("snippet").i("thumbnails")){
		     JSONObject irl=item.f("snippet").f("thumbnails");
		     // Thumbnail preference is medium, high, default, standard. If none is present,
		     // thumbnail stays "".
		     if(irl.i("medium")){
		      thumbnail=irl.f("medium").h("url");
			 } else if(irl.i("high")){
			   thumbnail=irl.f("high").h("url");
			 } else if(irl.i("default")){
			   thumbnail=irl.f("default").h("url");
			 } else if(irl.i("standard")){
			   thumbnail=irl.f("standard").h("url");
			 }
		    }
		    
			if(item.f("snippet").i("resourceId")){
				link=item.f("snippet").f("resourceId").h("videoId");
			} else {link="";}
    	} else {link="";}
    	// Video id fallback order: snippet.resourceId.videoId, then contentDetails.videoId, then
    	// the item's own id.
    	if(link.isEmpty() || link.equalsIgnoreCase("")){
    		if(item.i("contentDetails")){
				link=item.f("contentDetails").h("videoId");
			} else {
				link=item.h("id");
			}
    	}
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
	 * A failing entry is logged and skipped while the rest are still added. itemIndex advances
	 * only for added videos.
	 */
	public void addVideos(JSONArray j_videos, ArrayList videos){
		for(int i=0; i<j_videos.a(); i++) {
			try {
				addVideo(videos, j_videos.b(i));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void parse(JSONObject json) {
	    videos=new ArrayList();
		try {
			
			// nextpage stays "" when the response has no further page.
			String nextpage="";
			 if(json.i("nextPageToken")){
				 nextpage=json.h("nextPageToken");
			 }
			 if(json.i("pageInfo")){
				 int total_items=json.f("pageInfo").d("totalResults");
				 // This total is reported before any item is parsed.
				 if (listener!= null) listener.onNamedEvent("setCurrentLoadedItems", total_items);
			 }
			
			if(json.m("items") != null) {
				addVideos(json.e("items"), videos);
			} else {
				addVideo(videos, json.f("items"));
			}
			if (listener!= null) {
				listener.onNamedEvent("OnSuccess", videos, nextpage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		videos=null;
	}
}
