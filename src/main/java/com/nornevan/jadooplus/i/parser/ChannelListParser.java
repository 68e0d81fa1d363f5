/*
 * Turns a channel-list response shaped as xml.channels.channel into a list of channel name
 * strings. It reports the outcome through the inherited listener as OnChannelListParsedSuccess,
 * OnChannelListEmpty or OnChannelListParsedFailure.
 */
package com.nornevan.jadooplus.i.parser;

import java.util.ArrayList;

public class ChannelListParser extends ResponseParser {

    private ArrayList channels = null;

    @Override
    public void reset(){
        channels = null;
        listener = null;
    }

    @Override
    public void parse(org.b.JSONObject json) {
        try{
            channels = new ArrayList<String>();

            org.b.JSONObject xmlObject = json.getJSONObject("xml");
            org.b.JSONObject channelsObject = xmlObject.optJSONObject("channels");
            org.b.JSONObject channelObject;
            org.b.JSONArray channelsArray;

            if (channelsObject != null){
                // The channel entry may be an array of objects or a single object, so both shapes
                // are accepted; each entry needs a string name or the whole parse fails.
                if (channelsObject.optJSONArray("channel") != null) {
                    channelsArray = channelsObject.getJSONArray("channel");
                    for (int i=0; i<channelsArray.length(); i++){
                        channelObject = channelsArray.getJSONObject(i);
                        channels.add(channelObject.getString("name"));
                    }
                } else{
                    channelObject = channelsObject.getJSONObject("channel");
                    channels.add(channelObject.getString("name"));
                }

                if (listener != null) {
                    listener.onNamedEvent("OnChannelListParsedSuccess", channels);
                }
            } else{
                if (listener != null) {
                    listener.onNamedEvent("OnChannelListEmpty");
                }
            }
        } catch (org.b.JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNamedEvent("OnChannelListParsedFailure");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNamedEvent("OnChannelListParsedFailure");
            }
        }
    }
}
