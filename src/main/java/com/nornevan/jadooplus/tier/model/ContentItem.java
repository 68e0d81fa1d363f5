/*
 * Exposes the text fields that BaseItem.setFullRecord fills, such as subtitle, author, extra info,
 * description, type, genre, cover, path, metadata and version. It does this by overriding base
 * getters that otherwise return empty strings.
 */
package com.nornevan.jadooplus.tier.model;

public class ContentItem extends BaseItem {


	public String getSubtitleText() {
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

	public String getGenre() {
		return this.genre;
	}

	public String getCover() {
		// Can return null, since cover starts null; the base version returned "".
		return this.cover;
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
		return thumbnail;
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

	public String getVersion() {
		return this.version;

	}
}
