/*
 * Orders BaseItems by ascending getTimestamp; an argument that is not a BaseItem fails the cast in
 * compare.
 */
package com.nornevan.jadooplus.i.parser;

import com.nornevan.jadooplus.tier.model.BaseItem;

import java.util.Comparator;

final class ItemTimeComparator implements Comparator {
	public int compareItems(BaseItem a, BaseItem b) {
		a.getLink().compareTo(b.getLink());
		return (Long.valueOf(a.getTimestamp()).compareTo(b.getTimestamp()));
	}
	@Override
	public int compare(Object a, Object b) {
		return compareItems((BaseItem)a, (BaseItem)b);
	}
}
