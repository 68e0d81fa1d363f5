/*
 * Keeps third-party URLs in a static list mirrored to the "ThirdPartyUrls" preferences file, each
 * stored under its list index as the key. setContext must be called before addUrl or loadUrls,
 * because both read the static context. addUrl loads the file on first use and ignores URLs
 * already present.
 */
package com.nornevan.jadooplus.cache;

import android.content.Context;

import com.nornevan.jadooplus.download.FileUtils;

import java.util.ArrayList;
import java.util.Map;

public class ThirdPartyUrlCache {

    private static ArrayList urls = null;
    private static Context appContext;

    public static String getKeyString()
    {
        return  FileUtils.extractEvenBytes("Iig0c8R6LseqfeHylbSmzjXgmfAsuwWrzc/nV%H@k;F{r=H+X3l/S>V,a<V,4;4]m7U5y2y/drquKoY9JhZfWadwAaBwttqunn+kmhvdJ$b@vx8vq=B_U(k&l(C^Q$x!");
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    // Stores a new URL under its list index as key.
    public static void addUrl(String url) {
        if (urls == null) {
            loadUrls();
        }
        if (urls.isEmpty()) {
            PrefsHelper.putString(appContext, String.valueOf(0), url, "ThirdPartyUrls");
            urls.add(url);
        } else {
            if (!urls.contains(url)) {
                // With two URLs already stored, the new one is written under key "2".
                PrefsHelper.putString(appContext, String.valueOf(urls.size()), url, "ThirdPartyUrls");
                urls.add(url);
            }
        }
    }

    /**
     * Replaces the list on each call. The order comes from the map returned by getAll and need not
     * follow the numeric keys.
     */
    public static ArrayList loadUrls() {
        urls = new ArrayList();
        Map<String, ?> keys = PrefsHelper.getPrefs(appContext, "ThirdPartyUrls").getAll();
        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            String url = (String) entry.getValue();
            urls.add(url);
        }
        return urls;
    }
}
