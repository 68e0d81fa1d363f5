/*
 * One stored promotion: its handler type, display text and queue index in PromotionStore.
 */
package com.nornevan.jadooplus.GCM;

public class PromotionMessage {
    public String type = null;
    public String description = null;
    public int index = 0;
}
