/*
 * Builds a table indexed by ContentType ordinal that gives Marketing 1, Podcast 2, Episode 3,
 * RadioShow 4 and WebRadio 5, and 0 to any other constant. Each entry sits in its own try, so a
 * constant missing from the loaded enum leaves its slot at 0 instead of failing class setup.
 */
package app.search.ui;

import fr.zenrevan.nrjnetwork.model.ContentType;

public abstract class ContentTypeMappings {
    // Maps ContentType ordinals to the branch indices used by switch statements.
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[ContentType.values().length];
        try {
            mapping[ContentType.Marketing.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentType.Podcast.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentType.Episode.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentType.RadioShow.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[ContentType.WebRadio.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
