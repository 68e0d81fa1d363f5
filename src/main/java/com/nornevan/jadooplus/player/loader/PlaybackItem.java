/*
 * Base for playable sources: callers fill the source fields through one of the setters, attach a
 * ManagerCallback, call prepare, and call release when done, while each subclass decides how
 * prepare turns these fields into events on the listener. setSourceWithUrls stores only the titles
 * of the given items, so subclasses see urls as a list of strings.
 */
package com.nornevan.jadooplus.player.loader;

import android.content.Context;

import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.ArrayList;
import java.util.List;

public abstract class PlaybackItem {
	protected String id = null, title = null, url = null, extra = null,
			groupId = null, keyId = null, signature = null;
	
	public ManagerCallback listener = null;
	protected boolean autoPlay = true;
	public Context context;
	protected List urls = null;
	protected int position = 0;

	public PlaybackItem(Context context) {
		this.context = context;
	}

	public abstract void release();

	public abstract void prepare();

	/**
	 * Every element must be a BaseItem or the cast throws; order is kept, so output index i holds
	 * the title of input item i.
	 */
	public ArrayList extractUrls(List urls) {
		ArrayList items = new ArrayList();

		for (int i = 0; i < urls.size(); i++) {
			items.add(((BaseItem) urls.get(i)).getTitle());
		}
		return items;
	}

	public void onStatus(int status) {
	}

	public void setListener(ManagerCallback value) {
		listener = value;
	}

	public void setSource(String id, String title, int position) {
		this.id = id;
		this.title = title;
		this.position = position;
	}
	
	/**
	 * No-op here; DagResolver overrides it to keep the values it later uses to sign the URL.
	 */
	public void setParams(String groupId, String keyId, String signature){}

	public void setSourceDetails(String id, String title, String url,
			boolean autoPlay, String extra) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.autoPlay = autoPlay;
		this.extra = extra;
	}

	public void setSourceWithUrls(String id, String title, List urls,
			int position) {
		this.id = id;
		this.title = title;
		this.urls = extractUrls(urls);
		this.position = position;
	}
}
