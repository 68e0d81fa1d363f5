/*
 * Describes a playable stream entry: its link, path, play URL, thumbnail, label, sort order, child
 * items and caching settings. setLayoutData or setExtendedMetadata fill it. isM3u, isHttpCacheAuto
 * and isFlagged are derived by case-insensitive string tests on streamFormat, cacheMode and
 * cachingEnabled.
 */
package com.nornevan.jadooplus.tier.model;

import java.util.ArrayList;

public class StreamConfig extends BaseItem {

	private String cachePath = null;
	/**
	 * Starts as "" rather than null so isFlagged can call equalsIgnoreCase before any setter runs.
	 */
	private String cachingEnabled = "";
	/**
	 * With this default, isHttpCacheAuto returns false until cacheMode is set to "httpCacheAuto"
	 * in any letter case.
	 */
	private String cacheMode = "auto";
	/**
	 * Holds 86400 until setExtendedMetadata overwrites it with durationMillis.
	 */
	private long cacheDuration = 86400;
	private String streamFormat = null;
	private String playUrl = null;
	private String cacheKey = null;

	private ArrayList cachedItems = null;
	private int sortOrder = 0;

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setThumbnail(String thumbColumn) {
		this.thumbnail = thumbColumn;
	}

	public void setLayoutData(String linkPath, String poster, String subCategory, String streamUrl,
                              int priorityValue, int slotCount, String labelText,
                              String m3uPath, String cacheKeyValue) {

		this.link = linkPath;
		this.path = streamUrl;
		// m3uPath is kept as playUrl, and priorityValue as sortOrder instead of position.
		this.playUrl = m3uPath;
		this.thumbnail = poster;
		this.subcategory = subCategory;
		this.sortOrder = priorityValue;
		this.count = slotCount;
		this.label = labelText;
		this.cacheKey = cacheKeyValue;
	}

	public void setExtendedMetadata(String linkPath, String streamUrl, String m3uPath, String subCategory,
                                    String category, String cachingEnabledValue, String displayTitle, String cacheModeValue,
                                    long durationMillis, String cachePathValue, String formatType) {

		// The category argument is written into streamUrl, not category, which keeps its previous
		// value. cachingEnabledValue must not be null if isFlagged is called later, since
		// isFlagged dereferences it.
		this.displayName = displayTitle;
		this.link = linkPath;
		this.path = streamUrl;
		this.playUrl = m3uPath;
		this.subcategory = subCategory;
		this.cacheMode = cacheModeValue;
		this.cacheDuration = durationMillis;

		this.streamUrl = category;
		this.cachingEnabled = cachingEnabledValue;
		this.cachePath = cachePathValue;
		this.streamFormat = formatType;
	}

	public void setItems(ArrayList metaItems) {
		// Copies the list into cachedItems, which getItems returns; the inherited items field is
		// left alone.
		this.cachedItems = new ArrayList(metaItems);
	}

	public void setM3u(boolean status) {

		// true forces the format to "M3U", while false keeps the current format, so this method
		// cannot clear an existing M3U setting.
		this.streamFormat = status ? "M3U" : this.streamFormat;

	}

	// getters
	public String getLink() {
		return link;
	}

	public void setCount(int countValue) {

		this.count = countValue;
	}

	public void setCacheKey(String cacheKeyValue) {

		this.cacheKey = cacheKeyValue;

	}

	// falls back to the label when no display name is set
	public String getDisplayName() {
		if (displayName != null)
			if (!displayName.equalsIgnoreCase(""))
				return this.displayName;
		return this.label;
	}

	public void setCacheMode(String cacheModeValue) {
		this.cacheMode = cacheModeValue;
	}


	public String getThumbnail() {
		return this.thumbnail;
	}

	public String getCachingEnabled() {
		return this.cachingEnabled;
	}

	public boolean isFlagged() {
		// Only the text "Yes" in any case counts as enabled; "yes" gives true, "Y" or "" gives
		// false.
		if (cachingEnabled.equalsIgnoreCase("Yes"))
			return true;
		return false;
	}

	public String getCachePath() {
		return this.cachePath;
	}

	public boolean isM3u() {
		// A null format gives false, and "m3u" matches as well as "M3U".
		return ((this.streamFormat != null) && (this.streamFormat
				.equalsIgnoreCase("M3U")));

	}

	public String getStreamUrl() {
		return this.streamUrl;
	}

	public String getPath() {
		return this.path;
	}

	public String getLabel() {
		return this.label;
	}

	public int getCount() {
		return this.count;
	}

	public ArrayList getItems() {
		return this.cachedItems;
	}

	public String getCacheKey() {
		return cacheKey;
	}

	public String getPlayUrl() {
		return this.playUrl;
	}

	public boolean isHttpCacheAuto() {
		return ((this.cacheMode != null) && (this.cacheMode
				.equalsIgnoreCase("httpCacheAuto")));

	}

	public String getStreamFormat() {
		return this.streamFormat;
	}

}
