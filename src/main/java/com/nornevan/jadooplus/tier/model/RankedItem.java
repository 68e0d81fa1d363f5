/*
 * Reads back the fields that BaseItem.setFullInfo fills under their field names, so getBanner,
 * getStreamUrl, getTotal, getIndex, getPriority and getRank return the arguments that setFullInfo
 * mapped into them. It also makes setIndex and setTotal write their fields.
 */
package com.nornevan.jadooplus.tier.model;

public class RankedItem extends BaseItem {

	public String getSource() {
		return this.source;

	}

	public int getIndex() {
		return this.index;

	}

	public String getThumbnailLarge() {
		return this.thumbnailLarge;
	}

	public String getBanner() {
		return this.banner;
	}

	public int getTotal() {
		return this.total;

	}

	public String getLogo() {
		return this.logo;
	}

	public int getPriority() {
		return this.priority;
	}

	public int getRank() {
		return this.rank;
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

	public void setIndex(int pxItemCount) {
		this.index = pxItemCount;
	}

	public void setTotal(int pxItemCount) {

		this.total = pxItemCount;
	}

	public String getStreamUrl() {
		return this.streamUrl;

	}

	public String getPath() {
		return this.path;
	}

	public String getCategory() {
		return this.category;
	}

	public String getMetadata() {
		return this.metadata;
	}

}
