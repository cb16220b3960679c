package ads.omsdk;

import zd.f_2;

/**
 * Enum constants missing at runtime are caught, leaving their slot 0 so they take the default
 * branch.
 */
public abstract class EventTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    // Maps each creative type to its branch in a switch over creative types.
    static {
        int[] mapping = new int[f_2.values().length];
        try {
            mapping[f_2.AUDIO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[f_2.VIDEO.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
