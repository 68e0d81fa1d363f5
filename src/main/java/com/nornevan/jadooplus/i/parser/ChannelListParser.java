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

            org.b.JSONObject xmlObject = json.f("xml");
            // A missing channels entry is not an error; it reports OnChannelListEmpty instead.
            org.b.JSONObject channelsObject = xmlObject.n("channels");
            org.b.JSONObject channelObject;
            org.b.JSONArray channelsArray;

            if (channelsObject != null){
                // channel may be a list or a single object, so both shapes are read.
                if (channelsObject.m("channel") != null) {
                    channelsArray = channelsObject.e("channel");
                    for (int i=0; i<channelsArray.a(); i++){
                        channelObject = channelsArray.b(i);
                        channels.add(channelObject.h("name"));
                    }
                } else{
                    channelObject = channelsObject.f("channel");
                    channels.add(channelObject.h("name"));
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
