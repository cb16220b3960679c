/*
 * Built once when the class loads, with one slot per WallType constant. The listed types get 1 to
 * 4, so the Podcast slot reads 3.
 */
package app.wall;

import fr.zenrevan.nrjnetwork.model.WallType;

// Maps WallType ordinals to the case indices used by switch statements.
public abstract class WallTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[WallType.values().length];
        try {
            // Each try stands alone. If a constant is absent at run time, its NoSuchFieldError is
            // swallowed and only that slot stays 0. Constants that are not listed also read 0.
            mapping[WallType.Episode.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WallType.WebRadio.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WallType.Podcast.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[WallType.Mixtape.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
