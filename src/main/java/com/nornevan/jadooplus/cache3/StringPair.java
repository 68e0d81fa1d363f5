/*
 * Holds two strings set together by setPair; the two-tier cache fills one per item with its title
 * and link.
 */
package com.nornevan.jadooplus.cache3;

public class StringPair {
    public String first = null;
    public String second = null;

    public String getFirst() {
        return this.first;
    }

    public void setPair(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public String getSecond() {
        return this.second;
    }
}
