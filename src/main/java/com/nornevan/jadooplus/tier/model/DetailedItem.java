/*
 * Extends ContentItem with a sort key, alternate title, tag and extra key, filled by its own
 * versions of setSecondaryMetadata and setTertiaryMetadata. Its display name falls back to the
 * label, while metadata and version are forced to "" even if a setter stored them.
 */
package com.nornevan.jadooplus.tier.model;

import java.util.ArrayList;

public class DetailedItem extends ContentItem {

	/**
	 * Receives the sizeBytes argument of both metadata setters; no getter here exposes it.
	 */
	private long modified = 0;
	private String extraKey;
	/**
	 * sortKey, altTitle and altSubtitle start as "" so their getters never return null before a
	 * setter runs, while extraKey starts null.
	 */
	private String sortKey = "";
	private String altTitle = "";
	private String altSubtitle = "";



	public String getTitle() {
		return this.title;
	}

	// items

	public void setItems(ArrayList metaItems) {
		// Stores the caller's list itself, not a copy, unlike CollectionItem and StreamConfig.
		this.items = metaItems;
	}

	// the third value is not stored
	public void setSecondaryMetadata(String titleText, String linkPath, String extraValue,
			String category, String sortKeyValue, String altTitleValue,
			String tagValue, String displayName, String streamUrl,
			long sizeBytes, String secondaryKey) {

		// Arguments bind by position, so the fourth is stored as category and the ninth as path
		// whatever the caller meant by them; tagValue becomes altSubtitle, which getTag returns.
		this.title = titleText;
		this.link = linkPath;
		this.path = streamUrl;
		this.category = category;
		this.displayName = displayName;
		this.sortKey = sortKeyValue;
		this.altTitle = altTitleValue;
		this.altSubtitle = tagValue;
		this.modified = sizeBytes;
		this.extraKey = secondaryKey;
	}

	public void setTertiaryMetadata(String titleText, String linkPath,
                                    String extensionType, String thumbnailValue, String versionNumber,
                                    String priorityValue, String languageCode, String labelText,
                                    String streamUrl, long sizeBytes, String category,
                                    String subCategory, String subgroupKey) {

		// versionNumber becomes sortKey, priorityValue becomes altTitle, languageCode becomes the
		// tag and subgroupKey becomes group.
		this.title = titleText;
		this.link = linkPath;
		this.type = extensionType;
		this.path = streamUrl;
		this.subcategory = subCategory;
		this.category = category;
		this.thumbnail = thumbnailValue;
		this.label = labelText;
		this.sortKey = versionNumber;
		this.altTitle = priorityValue;
		this.altSubtitle = languageCode;
		this.modified = sizeBytes;
		this.group = subgroupKey;
	}

	public String getDisplayName() {
		// Example: displayName null with label "Movies" returns "Movies"; displayName "HD" returns
		// "HD".
		return (this.displayName != null && !this.displayName.equalsIgnoreCase("")) ? this.displayName
				: this.label;
	}

	public String getLabel() {
		return this.label;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public String getMetadata() {
		// Returns "" even when setFullRecord stored metadata, because it overrides ContentItem's
		// field read.
		return "";
	}

	public String getSortKey() {
		return this.sortKey;
	}

	public String getAltTitle() {
		return this.altTitle;
	}

	public String getTag() {
		return this.altSubtitle;
	}

	public String getExtraKey() {
		return extraKey;
	}

	public String getVersion() {
		return "";
	}
}
