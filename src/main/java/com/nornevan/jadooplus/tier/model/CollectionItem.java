/*
 * Stores a titled group of child items with link, path, category and thumbnail, filled by
 * setCollection or setMetadata. Its display name falls back to the label whenever no non-empty
 * display name is set.
 */
package com.nornevan.jadooplus.tier.model;

import java.util.ArrayList;

public class CollectionItem extends MediaEntry {

	public CollectionItem() {
		// Starting category at "" instead of null means getCategory returns an empty string before
		// any setter runs.
		category = "";
	}

	// getters

	public String getTitle() {
		return this.title;
	}

	public void setThumbnail(String thumbColumn) {
		this.thumbnail = thumbColumn;
	}

	/**
	 * Keeps a reference to the caller's list, so later edits to that list show through getItems;
	 * setItems copies instead.
	 */
	public void setCollection(String titleText, String linkPath, String category,
                              String poster, String streamUrl, int count, ArrayList metaItems) {

		this.title = titleText;
		this.link = linkPath;
		this.path = streamUrl;
		this.category = category;
		this.items = metaItems;
		this.count = count;
		this.thumbnail = poster;
	}

	/**
	 * The priorityValue string is stored as the thumbnail, so getThumbnail returns it; subCategory
	 * goes to subcategory, which no getter here exposes.
	 */
	public void setMetadata(String titleText, String linkPath, String subCategory,
                            String category, String priorityValue, String labelText,
                            String streamUrl) {

		this.title = titleText;
		this.link = linkPath;
		this.path = streamUrl;
		this.subcategory = subCategory;
		this.category = category;
		this.label = labelText;
		this.thumbnail = priorityValue;
	}

	public void setItems(ArrayList metaItems) {
		// Shallow copy: adding to or removing from the caller's list later does not affect this
		// item. The list must not be null, because the ArrayList copy constructor throws on null.
		this.items = new ArrayList(metaItems);
	}

	public void setCount(int countValue) {
		this.count = countValue;
	}

	public String getDisplayName() {

		// Starts from the label and switches to displayName only when it is non-null and
		// non-empty. For example, with label "Sports" and displayName "" the result is "Sports".
		String displayText = this.label;
		if (this.displayName != null)
			if (!this.displayName.equalsIgnoreCase(""))
				displayText = this.displayName;
		return displayText;

	}

	public String getThumbnail() {
		return this.thumbnail;
	}

	public boolean isFlagged() {
		return this.flagged;
	}
	public String getLabel() {
		return this.label;

	}

	public int getCount() {
		return this.count;
	}

	public ArrayList getItems() {
		return this.items;
	}

	public String getCategory() {
		return this.category;
	}

}
