/*
 * Holds lookup tables indexed by enum ordinal that turn each MaskMode or LayerType constant into a
 * small case number, starting at 1, for use in switch statements. Any slot left unassigned keeps
 * the default 0, which no case uses.
 */
package animation.drawable;

import animation.content.MaskMode;

/** Ordinal lookup tables used by switches over {@link MaskMode} and {@link LayerType}. */
public abstract class EnumSwitchMaps {
    public static final int[] $SwitchMap$animation$content$MaskMode = new int[MaskMode.values().length];
    /**
     * Left unassigned here and filled in the static block once the MaskMode table is done.
     */
    public static final int[] $SwitchMap$animation$drawable$LayerType;

    static {
        try {
            // Each assignment sits in its own try so that a constant missing at run time, which
            // raises NoSuchFieldError, leaves only its slot at 0 while the other entries still
            // fill. For example, MASK_MODE_SUBTRACT maps to 2.
            $SwitchMap$animation$content$MaskMode[MaskMode.MASK_MODE_NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$content$MaskMode[MaskMode.MASK_MODE_SUBTRACT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$content$MaskMode[MaskMode.MASK_MODE_INTERSECT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$content$MaskMode[MaskMode.MASK_MODE_ADD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        // Sized by LayerType.values().length, so the table covers every ordinal even if constants
        // are added.
        $SwitchMap$animation$drawable$LayerType = new int[LayerType.values().length];
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.SHAPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.PRE_COMP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.SOLID.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.IMAGE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.NULL.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.TEXT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$animation$drawable$LayerType[LayerType.UNKNOWN.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
