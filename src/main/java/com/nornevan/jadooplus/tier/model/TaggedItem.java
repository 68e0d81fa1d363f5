/*
 * Holds free-text descriptive fields plus three tags, all filled by one call to setExtraFields.
 * The tags are exposed through getSortKey, getAltTitle and getTag, and getPath returns the label
 * field. Because fields are assigned by argument position, the field a getter returns often
 * differs from the parameter name that supplied it.
 */
package com.nornevan.jadooplus.tier.model;

public class TaggedItem extends BaseItem {

	/**
	 * Default to "" so the three tag getters return empty strings before setExtraFields runs.
	 */
	protected String tagA = "", tagB = "", tagC = "";


	public void setExtraFields(String titleText, String displayName, String linkPath,
                               String subscriptCategory, String orderText, String descriptionFromColumn,
                               String iconPath, String textDescription, String titleFromColumn,
                               String assetType, String typeValue, String sortKey,
                               String versionValue, String producerValue, long timestampValue,
                               String publishedAt, String categoryValue, String tagA, String tagB, String tagC) {

		this.title = titleText;
		// From here fields follow argument order rather than names: displayName goes to link,
		// linkPath to category, orderText to displayName, iconPath to label, sortKey to source,
		// typeValue to author and producerValue to type.
		this.link = displayName;
		this.category = linkPath;
		this.group = subscriptCategory;
		this.displayName = orderText;
		this.summary = descriptionFromColumn;
		this.label = iconPath;
		this.subtitleText = textDescription;
		this.extraInfo = titleFromColumn;
		this.description = assetType;
		this.author = typeValue;
		this.source = sortKey;
		this.version = versionValue;
		this.type = producerValue;
		this.timestamp = timestampValue;
		this.dateText = publishedAt;
		this.genre = categoryValue;
		this.tagA = tagA;
		this.tagB = tagB;
		this.tagC = tagC;

	}

	// getters

	public String getSource() {
		return this.source;

	}

	public String  getSubtitleText() {
		return this.subtitleText;
	}

	public String getAuthor() {
		return this.author;
	}

	public String getExtraInfo() {
		return this.extraInfo;
	}

	public String getDescription() {
		return this.description;
	}

	public String getType() {
		return this.type;
	}

	public long getTimestamp() {
		return this.timestamp;
	}

	public String getDateText() {
		return this.dateText;
	}

	public String getGenre() {
		return this.genre;
	}

	public String getTitle() {
		return this.title;
	}

	public String getLink() {
		return this.link;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public String getPath() {
		// Returns label, which setExtraFields fills from its iconPath argument, not the path
		// field.
		return this.label;
	}

	public String getCategory() {
		return this.category;
	}

	public String getSortKey() {
		// Returns tagA, not the sortKey argument of setExtraFields, which went into source.
		return this.tagA;
	}

	public String getAltTitle() {
		return this.tagB;
	}

	public String getTag() {
		return this.tagC;
	}

	public String getVersion() {
		return this.version;
	}

	public String getSummary() {
		return summary;
	}

}
