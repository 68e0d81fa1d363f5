/*
 * Orders StringPair entries by their second value, ignoring case; CategoryListPage sorts its
 * labels with it.
 */
package com.nornevan.jadooplus.tier2;

import com.nornevan.jadooplus.cache3.StringPair;

import java.util.Comparator;

class ItemLabelComparator implements Comparator{

    final CategoryListPage owner;
    
    ItemLabelComparator( CategoryListPage page)
    {
        owner = page;
    }
    
    public int compareLabels( StringPair item1, StringPair item2){
        return ((StringPair)item1).getSecond().compareToIgnoreCase(((StringPair)item2).getSecond());
    }

    /**
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    @Override
    public int compare(Object arg0, Object arg1) {
        
        // Both arguments are cast, so any element that is not a StringPair throws
        // ClassCastException during sorting.
        return compareLabels( (StringPair)arg0, (StringPair)arg1);
    }
}
