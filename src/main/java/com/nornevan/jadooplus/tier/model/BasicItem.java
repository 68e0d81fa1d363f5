/*
 * Exposes title, link, display name, thumbnail, position, label, count and category as filled by
 * setBasicInfo or setSummaryInfo, overriding base getters that return empty or zero.
 */
package com.nornevan.jadooplus.tier.model;

public class BasicItem extends BaseItem {


	public BasicItem() {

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

	public String getThumbnail() {

		return this.thumbnail;

	}

	public int getPosition() {
		return this.position;
	}

	public String getLabel() {
		return this.label;
	}

	public int getCount() {
		return this.count;
	}

	public String getCategory() {
		return this.category;
	}

}
