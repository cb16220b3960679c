/*
 * Filled when the class loads, with one slot per CardContentOrder constant. The three listed
 * orders get 1 to 3, and any other constant reads 0.
 */
package layout;

import card.CardContentOrder;

// Maps enum ordinals to the case indices used by switch statements.
public abstract class LayoutSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[CardContentOrder.values().length];
        try {
            // A constant missing at run time raises NoSuchFieldError, which is caught, so only its
            // slot stays 0.
            mapping[CardContentOrder.HEADER_BODY_MEDIA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardContentOrder.HEADER_MEDIA_BODY.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[CardContentOrder.MEDIA_HEADER_BODY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
