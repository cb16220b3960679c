package app.ui.actions;

import fr.zenrevan.nrjnetwork.model.WallLinkCardLayoutType;

// Maps WallLinkCardLayoutType ordinals to the case indices used when switching on a layout type.
public abstract class LayoutTypeMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        // The array is sized to the enum's length so every ordinal is a valid index. Unmapped
        // slots stay 0.
        int[] mapping = new int[WallLinkCardLayoutType.values().length];
        try {
            mapping[WallLinkCardLayoutType.FullImage.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WallLinkCardLayoutType.SquareImage.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
