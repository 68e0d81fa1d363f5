/*
 * Stores and exposes a title, link and label only.
 */
package com.nornevan.jadooplus.tier.model;

public class NamedItem extends BaseItem {


	public String getTitle() {
		return this.title;
	}

	public void setExtraData(String labelText, String linkPath,
                             String standardCode) {

		// labelText is stored as the title and standardCode as the label, so getLabel returns
		// standardCode.
		this.title = labelText;
		this.link = linkPath;
		this.label = standardCode;

	}

	public String getLink() {
		return this.link;

	}

	public String getLabel() {
		return this.label;
	}

}
