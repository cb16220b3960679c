/*
 * Allocates, once at class load, an int table with one slot per OfflineContentState constant.
 */
package app.search.ui;

import app.offline.OfflineContentState;

public abstract class EnumSwitchMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] enumArray = new int[OfflineContentState.values().length];
        $EnumSwitchMapping$0 = enumArray;
    }
}
