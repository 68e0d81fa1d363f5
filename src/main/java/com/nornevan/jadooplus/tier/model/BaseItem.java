/*
 * Holds the field set shared by every item model in this package and declares a wide getter and
 * setter surface whose base versions mostly do nothing. Most base getters return a fixed empty
 * string, zero, false or null whatever the fields hold, so a value becomes readable only where a
 * subclass overrides that getter; a handful read fields directly, among them timestamp, date text,
 * index, group, the four labels, enabled, category, display name and summary. Setters split the
 * same way: some bulk setters fill fields here, while others are empty hooks that only certain
 * subclasses implement. A caller has to pair the setter with the subclass that both stores and
 * exposes the resulting fields.
 */
package com.nornevan.jadooplus.tier.model;

import java.util.ArrayList;

public class BaseItem {

	/**
	 * Written by setFullInfo from its durationValue argument and by
	 * StreamConfig.setExtendedMetadata from its category argument; the base getStreamUrl ignores
	 * it and returns an empty string.
	 */
	protected String streamUrl;
	protected long timestamp = 0;

	/**
	 * All start at zero; setFullInfo writes total, priority and rank, but the base getTotal,
	 * getPriority and getRank still return 0, so only an overriding subclass such as RankedItem
	 * exposes them.
	 */
	protected int index = 0, total = 0, priority = 0, rank = 0, flags = 0;
	/**
	 * Most of these start null, but genre, author and summary start as empty strings, so
	 * getSummary returns "" rather than null until a setter overwrites it.
	 */
	protected String title = null, link = null, category = null, group = null, thumbnail = null,
			alias = null, path = null, label = null, genre = "", author = "",
			version = null, summary = "", cover = null;

	protected int position = 0, count = 0;


	protected String secondaryKey = null, source = null;

	protected String subtitleText = "", extraInfo = "", description = "",
			type = "", tag = null, dateText = null;

	/**
	 * Raw list left null here; only subclass setItems or setCollection overrides ever assign it.
	 */
	protected ArrayList items = null;

	protected String alternateName = null, externalId = null, subcategory = null,
			displayName = null, metadata = null, logo = null, extraLogo = null;
	protected String labelOne = null, labelTwo = null, labelThree = null,
			labelFour = null;
	protected String thumbnailLarge = null, banner = null;

	/**
	 * labeled turns true only inside setLabels, and enabled changes only through setEnabled.
	 */
	protected boolean labeled = false, enabled = false, flagged = false;

	/**
	 * Returns "" even after setFullInfo has stored a source; RankedItem and TaggedItem override it
	 * to return the field.
	 */
	public String getSource() {
		return "";
	}

	public String getSubtitleText() {
		return "";
	}

	public String getAuthor() {
		return "";
	}

	public String getExtraInfo() {
		return "";
	}

	public String getDescription() {
		return "";
	}

	public String getType() {
		return "";
	}

	/**
	 * Reads the field directly, so it reflects both setTimestamp and TaggedItem.setExtraFields.
	 */
	public long getTimestamp() {
		return this.timestamp;
	}

	/**
	 * Can return null, because dateText starts null and only setDateText or
	 * TaggedItem.setExtraFields assign it.
	 */
	public String getDateText() {
		return this.dateText;

	}

	public String getGenre() {
		return "";
	}

	public int getIndex() {

		return this.index;

	}

	public String getCover() {
		return "";
	}

	public String getThumbnailLarge() {
		return "";
	}

	public String getBanner() {
		return "";
	}

	public int getTotal() {
		return 0;

	}

	public String getLogo() {
		return "";
	}

	public int getPriority() {
		return 0;
	}

	public int getRank() {
		return 0;
	}

	public String getGroup() {
		return this.group;
	}

	public boolean isLabeled() {
		return this.labeled;
	}

	public String getLabelOne() {
		return this.labelOne;
	}

	public String getLabelTwo() {
		return this.labelTwo;
	}

	public String getLabelThree() {
		return this.labelThree;
	}

	public String getLabelFour() {
		return this.labelFour;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	/**
	 * Shares the index field with getIndex, so setCurrentIndex changes what both getters report.
	 */
	public int getCurrentIndex() {
		return this.index;
	}

	/**
	 * Returns "" here; each subclass shown overrides it to return the stored title.
	 */
	public String getTitle() {
		return "";
	}

	// setters

	public void setSortOrder(int priorityValue) {
	}

	public void setTimestamp(long nanosValue) {
		this.timestamp = nanosValue;
	}

	public void setThumbnail(String thumbColumn) {
	}

	/**
	 * Arguments are renamed on storage: priorityValue goes to position, streamUrl to path and
	 * poster to thumbnail. For example, setBasicInfo("News", 3, 7, ...) on a BasicItem makes
	 * getIndex return 3 and getPosition return 7.
	 */
	public void setBasicInfo(String titleText, int indexValue, int priorityValue,
                             String linkPath, String category, String poster, String aliasValue,
                             String streamUrl, String labelText, int count, String typeValue) {

		this.title = titleText;
		this.link = linkPath;
		this.position = priorityValue;
		this.index = indexValue;
		this.category = category;
		this.thumbnail = poster;
		this.alias = aliasValue;
		this.path = streamUrl;
		this.label = labelText;
		this.count = count;
		this.type = typeValue;
	}

	/**
	 * No-op in the base; NamedItem overrides it to store title, link and label.
	 */
	public void setExtraData(String labelText, String linkPath,
                             String standardCode) {
	}

	/**
	 * Sets labeled to true even when all four arguments are null, so isLabeled reports that the
	 * call happened, not that any label text exists.
	 */
	public void setLabels(String labelOne, String labelTwo,
                          String labelThree, String labelFour) {

		this.labelOne = labelOne;
		this.labelTwo = labelTwo;
		this.labelThree = labelThree;
		this.labelFour = labelFour;
		this.labeled = true;
	}

	/**
	 * Writes only these five fields and leaves every other field as it was, with priorityValue
	 * stored as position.
	 */
	public void setSummaryInfo(String titleText, String linkPath,
                               String thumbColumn, String displayName, int priorityValue) {

		this.title = titleText;
		this.link = linkPath;
		this.thumbnail = thumbColumn;
		this.displayName = displayName;
		this.position = priorityValue;
	}

	/**
	 * No-op here; StreamConfig gives it a body.
	 */
	public void setLayoutData(String linkPath, String poster,
                              String subCategory, String streamUrl, int priorityValue, int slotCount,
                              String labelText, String m3uPath, String cacheKeyValue) {
	}

	/**
	 * No-op here; CollectionItem stores these values and keeps the given list.
	 */
	public void setCollection(String titleText, String linkPath,
                              String category, String poster, String streamUrl, int count,
                              ArrayList metaItems) {
	}

	/**
	 * priorityValue ends up in position, and this is the only shown setter that stores extraLogo.
	 */
	public void setDetails(String titleText, String linkPath,
                           String category, String poster, String labelText,
                           String displayName, int priorityValue, int count, String extraLogo) {

		this.title = titleText;
		this.link = linkPath;
		this.position = priorityValue;

		this.category = category;
		this.thumbnail = poster;
		this.label = labelText;
		this.position = priorityValue;
		this.count = count;
		this.extraLogo = extraLogo;
		this.displayName = displayName;

	}

	/**
	 * No-op in the base; CollectionItem overrides it.
	 */
	public void setMetadata(String titleText, String linkPath,
                            String subCategory, String category, String priorityValue,
                            String labelText, String streamUrl) {
	}

	public void setExtendedMetadata(String linkPath, String streamUrl,
                                    String m3uPath, String subCategory, String category,
                                    String cachingEnabledValue, String displayTitle,
                                    String cacheModeValue, long durationMillis,
                                    String cachePathValue, String typeValue) {
	}

	public void setSecondaryMetadata(String titleText, String linkPath,
                                     String category, String streamUrl, String sortOrder,
                                     String displayName, String indexKey, String typeValue,
                                     String priorityValue, long sizeBytes, String secondaryKey) {
	}

	public void setTertiaryMetadata(String titleText, String linkPath,
                                    String extensionType, String contentType, String versionNumber,
                                    String priorityValue, String languageCode, String streamUrl,
                                    String categoryFromColumn, long sizeBytes, String category,
                                    String subCat, String display) {
	}

	/**
	 * Each argument lands in a field whose name differs from the parameter: categoryFromFooter
	 * goes to source, girdLabel to category, displayValue to group, secondaryValue to displayName,
	 * typeValue to path, fileSize to banner, durationValue to streamUrl, posterCount to total,
	 * fileSizeInt to index, durationMillis to priority and indexValue to rank. RankedItem reads
	 * them back under the field names, so getBanner returns the fileSize argument. fileSize,
	 * durationValue and the int arguments are not stored anywhere else.
	 */
	public void setFullInfo(String titleText, String categoryFromFooter,
                            String linkPath, String girdLabel, String displayValue,
                            String secondaryValue, String typeValue, String logoUrl,
                            String metadataValue, String aliasValue, String largeThumbUrl, String fileSize,
                            String durationValue, int posterCount, int fileSizeInt,
                            int durationMillis, int indexValue) {

		this.title = titleText;
		this.source = categoryFromFooter;
		this.link = linkPath;
		this.category = girdLabel;
		this.group = displayValue;
		this.displayName = secondaryValue;
		this.path = typeValue;
		this.metadata = metadataValue;
		this.alias = aliasValue;
		this.logo = logoUrl;
		this.thumbnailLarge = largeThumbUrl;
		this.banner = fileSize;
		this.streamUrl = durationValue;
		this.total = posterCount;
		this.index = fileSizeInt;
		this.priority = durationMillis;
		this.rank = indexValue;

	}

	/**
	 * No-op in the base; TaggedItem overrides it with the real field mapping.
	 */
	public void setExtraFields(String titleText, String displayName,
                               String linkPath, String subcategoryValue, String orderText,
                               String descriptionFromColumn, String iconPath,
                               String textDescription, String titleFromColumn, String assetType,
                               String typeValue, String sortKey, String versionValue,
                               String producerValue, long timestampValue, String publishedAt,
                               String categoryValue, String tagA, String tagB, String tagC) {

	}

	/**
	 * Parameters and fields are paired by position, not by name: priorityValue goes to group,
	 * labelText to displayName, streamUrl to path, displayName to metadata, extriInfoValue to
	 * type, tanTwoText to subtitleText, ratingValue to author, proxyUser to thumbnail, accentColor
	 * to extraInfo, exitInfoValue to cover, point to flags and orientationValue to secondaryKey.
	 * ContentItem exposes most of these through its getters.
	 */
	public void setFullRecord(String titleText, String versionValue,
                              String linkPath, String category, String priorityValue,
                              String labelText, String streamUrl, String displayName,
                              String extriInfoValue, String genre, String tanTwoText,
                              String ratingValue, String proxyUser, String accentColor,
                              String descriptionValue, String exitInfoValue, int point,
                              String orientationValue) {

		this.title = titleText;
		this.version = versionValue;
		this.link = linkPath;
		this.category = category;
		this.group = priorityValue;
		this.displayName = labelText;
		this.path = streamUrl;
		this.metadata = displayName;
		this.type = extriInfoValue;
		this.genre = genre;
		this.subtitleText = tanTwoText;
		this.author = ratingValue;
		this.thumbnail = proxyUser;
		this.extraInfo = accentColor;
		this.description = descriptionValue;
		this.cover = exitInfoValue;
		this.flags = point;
		this.secondaryKey = orientationValue;
	}

	public void setItems(ArrayList metaItems) {

	}

	public void setM3u(boolean status) {
	}

	// getters
	public String getLink() {
		return "";
	}

	public void setCount(int countValue) {
	}

	public void setCacheKey(String cacheKeyValue) {
	}

	public void setEnabled(boolean status) {
		this.enabled = status;
	}

	// displayName

	public String getDisplayName() {
		// Returns the raw field, which may be null; CollectionItem, DetailedItem and StreamConfig
		// override it to fall back to the label.
		return this.displayName;
	}

	public void setCacheMode(String cacheModeValue) {
	}

	/**
	 * No-op here, so on most subclasses only setCurrentIndex changes index; RankedItem overrides
	 * this to write the field.
	 */
	public void setIndex(int pxItemCount) {
	}

	public String getThumbnail() {
		return "";
	}

	public void setTotal(int pxItemCount) {
	}

	public void setTitle(String titleText) {
		this.title = titleText;
	}

	public int getPosition() {
		return 0;
	}

	public void setCurrentIndex(int priorityValue) {
		// Writes the same index field that setBasicInfo and setFullInfo write.
		this.index = priorityValue;
	}

	public void setLink(String linkPath) {
		this.link = linkPath;
	}

	/**
	 * Returns null in the base; only StreamConfig returns a stored value.
	 */
	public String  getCachingEnabled() {
		return null;
	}

	public void setPath(String streamUrl) {
		this.path = streamUrl;
	}

	public void setVersion(String versionValue) {
		this.version = versionValue;

	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public String getCachePath() {
		return null;
	}

	public void setDateText(String publishedAt) {
		this.dateText = publishedAt;
	}

	public boolean isM3u() {
		// Always false here; StreamConfig derives it from its stream format.
		return false;
	}

	public void setCategory(String categoryValue) {

		this.category = categoryValue;
	}

	public String getStreamUrl() {
		return "";
	}

	public void setGroup(String categoryValue) {
		this.group = categoryValue;
	}

	public String getPath() {
		return "";
	}

	public void setDisplayName(String orderText) {
		this.displayName = orderText;
	}

	public String getLabel() {
		return "";
	}

	public void setLabel(String iconPath) {
		this.label = iconPath;
	}

	public int getCount() {
		return 0;
	}

	public ArrayList getItems() {
		// Returns null here even when a subclass has stored items, unless that subclass overrides
		// it.
		return null;
	}

	public String getCacheKey() {
		return null;
	}

	public String getPlayUrl() {
		return null;
	}

	public boolean isHttpCacheAuto() {
		return false;
	}

	public String getStreamFormat() {
		return null;
	}

	public String getCategory() {
		return this.category;
	}

	public String getMetadata() {
		return "";
	}

	public String getSortKey() {
		return null;
	}

	public String getAltTitle() {
		return null;
	}

	public String getTag() {
		return null;
	}

	public String getExtraKey() {
		return null;
	}

	public String getVersion() {
		return "";
	}

	public String getSummary() {
		// Reads the field directly, so it gives "" until TaggedItem.setExtraFields fills summary.
		return this.summary;
	}

}
