/*
 * Interprets a stream-link response under xml and reports at most one outcome through the
 * inherited listener. The outcome is either OnSuccess with the link, its type and a player-cookie
 * flag, or OnFailure with a numeric code, message text and the buttons array. Checks run in a
 * fixed order: restart request, cache purge, status -1, then the items entry with its status,
 * subscription, geofilter and popup checks. setArgs must supply the app name before parse, because
 * several branches compare against it.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.R;
import com.nornevan.jadooplus.dialog2.Analytics;
import com.nornevan.jadooplus.dialog2.DeviceUtils;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.player.crypto.StringCipher;

public class DirectLinkParser extends ResponseParser {

    private String link = null;
    private boolean playerCookie = false;
    private String type = null;

    private String popupType = null;
    private String message = null;
    /**
     * Popup button labels: a blocking popup fills slot 0, any other popup fills slots 0 and 1.
     */
    private String[] buttons = new String[3];

    private String appName = null;

    private void parseResponse(org.b.JSONObject json) {

        try {
            org.b.JSONObject obj = json.getJSONObject("xml");

            if (obj.has("restart_app")) {
                boolean restartRequired = false;

                try {
                    // Only an integer 1 requests a restart; other numbers, or a value that is not
                    // an integer, let parsing continue. The restart event has code 1007 for
                    // MyNornevan and 1000 for any other app.
                    int restartVal = obj.getInt("restart_app");

                    if (restartVal == 1) {
                        restartRequired = true;
                    } else {
                        restartRequired = false;
                    }
                } catch (org.b.JSONException e) {
                    restartRequired = false;
                }

                if (restartRequired) {
                    if (appName.equalsIgnoreCase("MyNornevan")) {
                        if (listener != null) {
                            listener.onNamedEvent("OnFailure", 1007, "", message, buttons);
                        }
                    } else {
                        if (listener != null) {
                            listener.onNamedEvent("OnFailure", 1000, "", message, buttons);
                        }
                    }

                    return;
                }
            }

            if (obj.has("perge_cache")) {
                boolean purgeCache = false;
                int purge = 0;
                String purgeCacheCode = null;

                try {
                    // Both the flag and perge_cache_ack must be read without error; any error
                    // leaves purgeCache false and parsing continues.
                    purge = obj.getInt("perge_cache");
                    purgeCacheCode = obj.getString("perge_cache_ack");

                    if (purge == 1){
                        purgeCache = true;
                    } else{
                        purgeCache = false;
                    }

                } catch (Exception e) {
                    purgeCache = false;
                    purgeCacheCode = null;
                }

                // The purge also needs Analytics to be available. It then clears analytics data,
                // acknowledges with the ack code plus the device UUID, and stops with code 1008.
                if (purgeCache && Analytics.isAvailable()) {
                    Analytics.clear();
                    Analytics.acknowledge(purgeCacheCode + DeviceUtils.getUuid());

                    if (listener != null) {
                        listener.onNamedEvent("OnFailure", 1008, message, "", buttons);
                    }

                    return;
                }
            }

            // A status of -1 takes precedence over items and reports the server's message with
            // code 1003. With neither status -1 nor items, no event is sent.
            if (obj.has("status") && obj.getInt("status") == -1) {
                message = obj.getString("message");

                if (listener != null) {
                    listener.onNamedEvent("OnFailure", 1003, message, "", buttons);
                }
            } else if (obj.has("items")) {
                org.b.JSONObject dataObject = obj.getJSONObject("items");
                org.b.JSONObject urlObject;

                // The link data may sit in items.item or directly in items.
                if (dataObject.has("item")){
                    urlObject = dataObject.getJSONObject("item");
                } else{
                    urlObject = dataObject;
                }

                link = urlObject.getString("link");
                type = urlObject.getString("type");

                // When e_l equals FX01, in any case, the link is passed through StringCipher:
                // encodeString for MyNornevan and decodeString otherwise.
                if (urlObject.optString("e_l") != null && urlObject.optString("e_l").equalsIgnoreCase("FX01")){
                    if (appName.equalsIgnoreCase("MyNornevan")) {
                        link = StringCipher.encodeString(link);
                    } else{
                        link = StringCipher.decodeString(link);
                    }
                }

                // A missing player_cookie defaults to 0, so the flag is false.
                if (urlObject.optInt("player_cookie", 0) == 1)
                    playerCookie = true;
                else
                    playerCookie = false;

                int status = urlObject.getInt("status");

                // An item status of 0 fails with code 1004; any other value goes on to the access
                // checks.
                if (status == 0) {
                    if (listener != null) {
                        listener.onNamedEvent("OnFailure", 1004, message, "", buttons);
                    }
                } else {
                    if (appName.equalsIgnoreCase("MyNornevan")) {
                        // For MyNornevan, missing sub-status keys count as 0, and the parse fails
                        // with 1006 only when all three are 0.
                        int subStatus = 0;
                        int groupSubStatus = 0;
                        int existsInOwnerGroup = 0;

                        if (urlObject.has("sub_status")) {
                            subStatus = urlObject.getInt("sub_status");
                        }

                        if (urlObject.has("group_sub_status")) {
                            groupSubStatus = urlObject.getInt("group_sub_status");
                        }

                        if (urlObject.has("exists_in_owner_group")) {
                            existsInOwnerGroup = urlObject.getInt("exists_in_owner_group");
                        }

                        if (subStatus == 0 && groupSubStatus == 0 && existsInOwnerGroup == 0) {
                            if (listener != null) {
                                listener.onNamedEvent("OnFailure", 1006, message, "", buttons);
                            }

                            return;
                        }
                    }

                    int geofilterAllowed;

                    // geofilter_allowed is required: 0 fails with 1005, and a missing key throws
                    // and reports code 0.
                    geofilterAllowed = urlObject.getInt("geofilter_allowed");

                    if (geofilterAllowed == 0) {
                        if (listener != null) {
                            listener.onNamedEvent("OnFailure", 1005, message, "", buttons);
                        }

                        return;
                    }

                    if (urlObject.has("popup")) {
                        org.b.JSONObject popupObject = urlObject.getJSONObject("popup");

                        popupType = popupObject.getString("type");
                        message = popupObject.getString("message");

                        // A popup always ends the parse. A blocking popup gives 1001 with one
                        // button; any other type gives 1002 with two buttons plus the link and
                        // type.
                        if (popupType.equalsIgnoreCase("blocking")) {
                            org.b.JSONObject button = popupObject.getJSONObject("buttons").getJSONObject("button");
                            buttons[0] = button.getString("text");

                            if (listener != null) {
                                listener.onNamedEvent("OnFailure", 1001, message, "", buttons);
                            }

                            return;
                        } else {
                            org.b.JSONArray buttonArray = popupObject.getJSONObject("buttons").getJSONArray("button");
                            buttons[0] = buttonArray.getJSONObject(0).getString("text");
                            buttons[1] = buttonArray.getJSONObject(1).getString("text");

                            if (listener != null) {
                                listener.onNamedEvent("OnFailure", 1002, message, "", buttons, link, type);
                            }

                            return;
                        }
                    }

                    Logger.log("DirectLinkParser", "StreamLink: " + link);

                    if (listener != null) {
                        listener.onNamedEvent("OnSuccess", link, type, playerCookie);
                    }
                }

            }

        } catch (org.b.JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onNamedEvent("OnFailure", 0, message, (String)PlaybackState.activity.getText(R.string.data_retrieve_error), buttons);
            }

            return;
        }
    }

    @Override
    public void reset() {
        link = null;
        playerCookie = false;
        type = null;
        popupType = null;
        message = null;
        buttons = null;
        appName = null;
        listener = null;
    }

    @Override
    public void parse(org.b.JSONObject response) {
        Logger.log("DirectLinkParser", "JSON: " + response.toString());
        parseResponse(response);
    }

    @Override
    public void setArgs(Object... args){
        // Only the first argument is read, as the app name.
        appName = (String) args[0];
    }
}
