/*
 * Base for entries shown by type, index, title, link, thumbnail, position, path, label, count and
 * category. It overrides the matching BaseItem getters so they return the stored fields instead of
 * fixed defaults.
 */
package com.nornevan.jadooplus.tier.model;

public class MediaEntry extends BaseItem {


	public String getType() {
		return this.type;
	}

	public int getIndex() {

		return this.index;

	}



	public String getTitle() {
		return this.title;
	}

	public String getLink() {
		return this.link;
	}



	public String getThumbnail() {
		return this.thumbnail;
	}

	public int getPosition() {
		return this.position;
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

	public String getCategory() {
		return this.category;
	}

}
