/*
 * Where PlayerTypeSelector takes its engine order from. INIT is the selector's starting value.
 */
package com.nornevan.jadooplus.player;

public enum SourceState {
    LOCAL_PREF, INIT, IN_DIRECT_LINK
}
