/*
 * Builds an ordered list of playback engines and hands them out one at a time. resolvePlayerTypes
 * fills the array either from the comma-separated names in AppConfig.playerTypeList or from stored
 * ordinals in preferences. peek and next walk a cursor through the array, and reset rewinds it.
 * release saves the order when it came from preferences, then drops the array and the context.
 * Call resolvePlayerTypes before peek or next, because every slot starts out null.
 */
package com.nornevan.jadooplus.player;

import android.content.Context;

import com.nornevan.jadooplus.dialog2.AppConfig;
import com.nornevan.jadooplus.dialog2.Logger;
import com.nornevan.jadooplus.dialog2.PlaybackAction;
import com.nornevan.jadooplus.storage.PreferenceHelper;

class PlayerTypeSelector {
    private PlayerType[] playerTypes;
    private int cursor = 0;
    /**
     * Number of PlayerType constants (six). It fixes both the array size and the cursor's end
     * value.
     */
    private static final int playerTypeCount;
    private SourceState sourceState = SourceState.INIT;
    private Context context;

    static {
        playerTypeCount = PlayerType.values().length;
    }

    PlayerTypeSelector(Context context) {
        this.context = context;
        playerTypes = new PlayerType[playerTypeCount];
    }

    private void swap(PlayerType [] array, int i, int j) {
        PlayerType t = array[i];
        array[i] = array[j];
        array[j] = t;
    }

    private void parsePlayerTypeList() {
        // Each name, trimmed and matched case-insensitively, fills the slot with the same index.
        // Any name other than native, ijkPlayer or exo throws. For example, "exo, native" gives
        // EXO_2 then ANDROID_NATIVE and leaves slots 2 to 5 null.
        final String [] parsedPlayerTypes = AppConfig.playerTypeList.split(",");
        for (int i = 0; i < parsedPlayerTypes.length; i++) {
            if(parsedPlayerTypes[i].trim().equalsIgnoreCase("native"))
                playerTypes[i] = PlayerType.ANDROID_NATIVE;
            else if(parsedPlayerTypes[i].trim().equalsIgnoreCase("ijkPlayer"))
                playerTypes[i] = PlayerType.IJK;
            else if(parsedPlayerTypes[i].trim().equalsIgnoreCase("exo"))
                playerTypes[i] = PlayerType.EXO_2;
            else
                throw new IllegalArgumentException("Unrecognized player type '" + parsedPlayerTypes[i] + "'.");
        }
    }

    private void throwUndefinedSource() {
        throw new RuntimeException("Undefined source type Indirect Link.");
    }

    private void loadPlayerTypesFromPrefs() {
        // The default is stored as ordinal text, giving "0,1,2" for native, IJK and exo.
        final String defaultPlayerTypeListString = PlayerType.ANDROID_NATIVE.ordinal() +
                "," + PlayerType.IJK.ordinal() +
                "," + PlayerType.EXO_2.ordinal();
        final String storedPlayerTypeListString = PreferenceHelper.loadString(context, "PLAYER_TYPE_LIST", defaultPlayerTypeListString, "PLAYER_TYPE_PREF");
        final String [] playerTypeTokens = storedPlayerTypeListString.split(",");

        for(int i=0; i<playerTypeTokens.length; i++) {
            // A token that isn't a number throws NumberFormatException. One outside 0 to 5 throws
            // ArrayIndexOutOfBoundsException.
            final int ordinal = Integer.parseInt(playerTypeTokens[i]);
            playerTypes[i] = PlayerType.values()[ordinal];
        }
    }

    private void savePlayerTypesToPrefs() {
        // Only persisted when the order came from local preferences.
        if (sourceState != SourceState.LOCAL_PREF)
            return;

        PreferenceHelper.clearPreferences(context, "PLAYER_TYPE_PREF");
        StringBuilder playerTypeListStringBuilder = new StringBuilder();

        for(int i=0; i<playerTypeCount; i++)
            playerTypeListStringBuilder.append(playerTypes[i].ordinal());

        PreferenceHelper.saveString(context, "PLAYER_TYPE_LIST", playerTypeListStringBuilder.toString(), "PLAYER_TYPE_PREF");
    }

    void resolvePlayerTypes() {
        // IN_DIRECT_LINK always throws, and LOCAL_PREF reads preferences. Any other state uses the
        // configured name list and falls back to preferences when that list is null or empty.
        switch (sourceState) {
            case IN_DIRECT_LINK:
                throwUndefinedSource();
                break;
            case LOCAL_PREF:
                loadPlayerTypesFromPrefs();
                break;
            default:
                final boolean parserListDefined = (AppConfig.playerTypeList != null && !AppConfig.playerTypeList.isEmpty());
                if(!parserListDefined) {
                    loadPlayerTypesFromPrefs();
                } else {
                    parsePlayerTypeList();
                }
                break;
        }

        // Logged only when playback logging is on. Null slots are skipped, so "exo,native" logs
        // "EXO_2, ANDROID_NATIVE, ".
        if (Logger.enabled && Logger.mode == PlaybackAction.PLAY_BACK) {
            StringBuilder stringBuilder = new StringBuilder("");

            if(playerTypes != null) {
                for(PlayerType p : playerTypes) {
                    if (p != null)
                        stringBuilder.append(p.name()).append(", ");
                }
            }

            Logger.log(this.getClass().getSimpleName(),"Selected PlayerTypes : " + stringBuilder);
        }
    }

    /**
     * Searches from the last slot down to slot 1 and swaps the first match into slot 0, so the old
     * front engine takes the matched slot. For example, [A,B,C,...] with C becomes [C,B,A,...].
     */
    public void moveToFront(PlayerType playerType) {
        if (sourceState != SourceState.LOCAL_PREF)
            return;

        // Can't move a user set preference to front if it was
        // already at front; or didn't exist at all.

        for(int i = playerTypeCount - 1; i>0; i--) {
            if (playerTypes[i] == playerType) {
                swap(playerTypes, 0, i);
                return;
            }
        }

    }

    /**
     * Returns the engine under the cursor without moving it, or null once the cursor reaches six.
     */
    PlayerType peek() {
        return (cursor == playerTypeCount) ? null : playerTypes[cursor];
    }

    /**
     * Same as peek, but the cursor advances afterwards, so successive calls yield slots 0, 1, 2
     * and so on.
     */
    PlayerType next() {
        return (cursor == playerTypeCount) ? null : playerTypes[cursor++];
    }

    public void reset() {
        this.cursor = 0;
    }

    /**
     * Saving must come before the array is nulled because the save reads it. After this call, the
     * selector can't resolve or hand out engines again.
     */
    public void release() {
        savePlayerTypesToPrefs();
        reset();
        playerTypes = null;
        context = null;
    }
}
