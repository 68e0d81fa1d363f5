/*
 * Exposes title, link, display name, thumbnail and position for a plain row.
 */
package com.nornevan.jadooplus.tier.model;

public class RowItem extends BaseItem {


	public String getTitle() {
		return title;
	}
	public String getLink() {
		return link;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getThumbnail() {
		return thumbnail;
	}
	public int getPosition() {
		return position;
	}
}
