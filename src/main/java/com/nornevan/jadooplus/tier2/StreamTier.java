/*
 * Eight stream tiers across the standard, e-media, VOD and MJ groups.
 */
package com.nornevan.jadooplus.tier2;

public enum StreamTier {
    TIER_1_STANDARD, TIER_2_STANDARD, TIER_3_STANDARD, TIER_3_VOD, TIER_1_E_MEDIA, TIER_2_E_MEDIA, TIER_3_E_MEDIA, TIER_3_MJ
}
