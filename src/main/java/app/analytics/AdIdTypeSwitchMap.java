/*
 * Builds a lookup table from each AdIdType constant's ordinal to a fixed case number from 1 to 5,
 * so a switch over AdIdType can branch on plain ints.
 */
package app.analytics;

import model.AdIdType;

public abstract class AdIdTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] iArr = new int[AdIdType.values().length];
        // Each assignment has its own try, so if a constant is missing at run time its
        // NoSuchFieldError is swallowed and that slot stays 0 while the other slots are still
        // filled.
        try {
            iArr[AdIdType.ADVERTISING_ID.ordinal()] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[AdIdType.CUSTOM.ordinal()] = 2;
        } catch (NoSuchFieldError unused2) {
        }
        try {
            iArr[AdIdType.GOOGLE_ADVERTISING_ID.ordinal()] = 3;
        } catch (NoSuchFieldError unused3) {
        }
        try {
            iArr[AdIdType.HUAWEI_OPEN_ADVERTISING_ID.ordinal()] = 4;
        } catch (NoSuchFieldError unused4) {
        }
        try {
            iArr[AdIdType.UUID.ordinal()] = 5;
        } catch (NoSuchFieldError unused5) {
        }
        $EnumSwitchMapping$0 = iArr;
    }
}
