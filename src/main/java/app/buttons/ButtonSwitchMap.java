package app.buttons;

import ui.controls.PlayerContentType;

/**
 * Switch indices for the {@link ButtonSize} and {@link PlayerContentType} constants.
 */
public abstract class ButtonSwitchMap {
    /**
     * Two ordinal-indexed tables, one for ButtonSize and one for PlayerContentType. Mapped constants
     * start at 1, so 0 means no case.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // A missing constant is caught and keeps slot 0, and the other entries are still filled.
        int[] is = new int[ButtonSize.values().length];
        try {
            is[ButtonSize.Large.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonSize.Medium.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonSize.Small.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[ButtonSize.XSmall.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
        // PlayerContentType has its own table; only Direct and Radio are mapped.
        int[] contentTypes = new int[PlayerContentType.values().length];
        try {
            contentTypes[PlayerContentType.Direct.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            contentTypes[PlayerContentType.Radio.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = contentTypes;
    }
}
