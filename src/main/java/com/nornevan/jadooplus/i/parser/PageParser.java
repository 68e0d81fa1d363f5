/*
 * Reads a page response into CacheManager for the page group and name given through setArgs, which
 * must run first along with the position. The top-level items are parsed by Tier3Parser and
 * recorded for the page. In the tiered layout each of those items is then treated as a row. Each
 * row's own items are parsed by Tier1Parser and cached under the row id, using the Tier_2 and
 * GridTier sizes kept in fields.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.dialog2.PlaybackState;
import com.nornevan.jadooplus.cache3.CacheManager;
import com.nornevan.jadooplus.search.SearchController;

import java.util.ArrayList;

/**
 * Fills CacheManager from a page response. The MyNornevan app name selects the rotation layout; any
 * other name uses the tiered layout.
 */
public class PageParser extends ResponseParser {
    private String pageGroup = null;
    private String pageName = null;
    private int tier2MaxItems = 0;
    private int gridMaxItems = 0;
    private int tier1MaxItems = 0;

    /**
     * Every entry of al must be a JSON object with an id, since each is cast and read directly.
     */
    private void parseRows(ArrayList al) throws org.b.JSONException {
        String id;
        org.b.JSONObject items;
        ArrayList pl = null;
        for (int i = 0; i < al.size(); i++) {
            id = ((org.b.JSONObject)al.get(i)).getString("id");
            // Resetting pl for each row means a row without items passes null to updateItems
            // instead of the previous row's list.
            pl = null;
            if (((org.b.JSONObject)al.get(i)).optJSONObject("items") != null) {
                items = ((org.b.JSONObject)al.get(i)).getJSONObject("items");
                pl = Tier1Parser.parseItems(CacheManager.getItems(pageGroup, id), items);
                if (pl.size() > 0) {
                    CacheManager.setActive(pageGroup, id, true);
                }
                Tier2Parser.mapChildren(pl, CacheManager.getMap(pageGroup, id));
            }
            CacheManager.updateItems(pageGroup, id, null, ((org.b.JSONObject)al.get(i)).optString("items_link"), ((org.b.JSONObject)al.get(i)).optInt("total_items"), tier2MaxItems, pl, gridMaxItems, ((org.b.JSONObject)al.get(i)).optInt("cache"), null);
        }
    }

    public void reset() {
        pageGroup = null;
        pageName = null;
        tier2MaxItems = 0;
        gridMaxItems = 0;
        tier1MaxItems = 0;
        listener = null;
    }

    public void parse(org.b.JSONObject obj) {
        try {
            org.b.JSONObject xml = obj.getJSONObject("xml");
            xml = xml.getJSONObject("page");
            ArrayList pl;
            org.b.JSONObject jobj;
            org.b.JSONObject jobj2;
            org.b.JSONObject items;


            // The page index is reset to 0 before reading, and a missing ini_items.items fails the
            // whole parse.
            CacheManager.setPageIndex(pageGroup, pageName, null, 0);
                items = obj.getJSONObject("xml").getJSONObject("ini_items");
                items = items.getJSONObject("items");

                if(CacheManager.appName.equalsIgnoreCase("MyNornevan")){

                    // The rotation layout takes its link from tier_info and its totals from
                    // RotationTier. It leaves the page inactive and sets the current title and
                    // subtitle from the subscribe links.
                    pl = Tier3Parser.parseAlternateItems(CacheManager.getCachedItems(pageGroup, pageName), items);

                    jobj = xml.getJSONObject("RotationTier");

                    org.b.JSONObject jobjTierInfo = obj.getJSONObject("xml").getJSONObject("tier_info");
                    CacheManager.updateItems(pageGroup, null, null, jobjTierInfo.optString("items_link"), jobj.optInt("total_items"), jobj.getInt("max_items"), pl, -1, position, null);

                    CacheManager.setActive(pageGroup, pageName, false);

                    org.b.JSONObject jobjLinks = xml.getJSONObject("links");
                    PlaybackState.setCurrentTitle(jobjLinks.getString("subscribe_channel"));
                    PlaybackState.setCurrentSubtitle(jobjLinks.getString("subscribe_group"));
                }
                else {

                    pl = Tier3Parser.parseItems(CacheManager.getCachedItems(pageGroup, pageName), items);

                    jobj = xml.getJSONObject("Tier_1");

                    jobj2 = xml.getJSONObject("Tier_2");
                    org.b.JSONObject jobjGrid = xml.getJSONObject("GridTier");
                    // These sizes must be stored before parseRows runs, since each row's cache
                    // entry uses tier2MaxItems and gridMaxItems.
                    tier2MaxItems = jobj2.getInt("max_items");
                    gridMaxItems = jobjGrid.getInt("max_items");
                    tier1MaxItems = jobj.getInt("max_items");
                    CacheManager.updateItems(pageGroup, null, null, jobj.optString("items_link"), jobj.getInt("total_items"), tier1MaxItems, pl, -1, position, null);


                    // The page becomes active only when at least one top-level item was parsed.
                    if (pl.size() > 0) {
                        CacheManager.setActive(pageGroup, pageName, true);
                    }

                    org.b.JSONObject jobjSearchLinks = xml.getJSONObject("search_links");
                    SearchController.setSearchSource(jobjSearchLinks.getString("dropdown_link"), jobjSearchLinks.getString("results_link"));

                    parseRows(pl);
                }

            if (listener != null) {
                listener.onNamedEvent("OnSuccess");
            }
        } catch (org.b.JSONException ex) {
            ex.printStackTrace();
            if (listener != null) {
                // On failure with a listener set, the page's partly filled cache is removed before
                // OnFailure is sent.
                CacheManager.removeCache(pageGroup, pageName, null);
                listener.onNamedEvent("OnFailure", -1, "JSON Parsing Failure Exception");
            }
        }
    }

    /**
     * Arguments are positional and cast without checks: an Integer position, then String page
     * group and page name.
     */
    public void setArgs(Object ... args) {
        position = (Integer)args[0];
        pageGroup = (String)args[1];
        pageName = (String)args[2];
    }
}
