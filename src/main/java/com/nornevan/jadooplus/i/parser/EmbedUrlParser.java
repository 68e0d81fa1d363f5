/*
 * Extracts embed_url from a response and reports it to the inherited listener as onSuccess, or
 * reports OnFailure with -1 and the info_retrieve_error_message text.
 */
package com.nornevan.jadooplus.i.parser;

import android.content.Context;

import com.nornevan.jadooplus.R;

public class EmbedUrlParser extends ResponseParser {

    private Context context = null;
    private String embedUrl = null;

    @Override
    public void reset(){
        context = null;
        listener = null;
        embedUrl = null;
    }

    @Override
    public void parse(org.b.JSONObject response) {
        if (response != null) {
            if (response.has("embed_url")) {
                embedUrl = response.optString("embed_url");
                // An empty embed_url counts as failure, as do a missing key and a null response.
                if (embedUrl != null && !embedUrl.isEmpty()) {
                    if (listener != null) {
                        listener.onNamedEvent("onSuccess", embedUrl);
                    }
                } else {
                    if (listener != null) {
                        listener.onNamedEvent("OnFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
                    }
                }
            } else {
                if (listener != null) {
                    listener.onNamedEvent("OnFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
                }
            }
        } else {
            if (listener != null) {
                listener.onNamedEvent("OnFailure", -1, context.getResources().getString(R.string.info_retrieve_error_message));
            }
        }
    }

    @Override
    public void setArgs(Object... args){
        // The Context passed first through setArgs supplies the failure text, so setArgs must run
        // before any parse that can fail.
        context = (Context )args[0];
    }
}
