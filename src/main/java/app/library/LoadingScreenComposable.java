/*
 * Recomposition callback for loading screens. Each invoke calls one of seven loading composables,
 * chosen by classId, with the stored width and height. Cases 0 to 5 call the last-episodes,
 * offline-episode, offline-mixtapes, resume-episodes, DrataDex and local-search loading screens in
 * that order. Any other classId calls SearchLoading. Every branch passes the stored changed flags
 * with bit 1 set, after running them through updateChangedFlags.
 */
package app.library;

import app.dratadex.ui.DrataDexKt;
import app.loading.LocalSearchKt;
import app.loading.SearchLoadingKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class LoadingScreenComposable implements Function2 {
    // Selects which loading screen is recomposed.
    public final int classId;
    public final float height;
    /**
     * Holds the changed flags captured when this callback was built; every branch reuses them.
     */
    public final int $$changed;
    public final float width;

    /**
     * The first int is the changed flags and the second is classId, which is the reverse of the
     * field order. Example: (6, 2, 10f, 20f) gives $$changed 6, classId 2, width 10 and height 20,
     * which selects the offline mixtapes screen.
     */
    public LoadingScreenComposable(int i, int i2, float f, float f2) {
        this.classId = i2;
        this.width = f;
        this.height = f2;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Object unit;
        // The composer argument must be a Composer, otherwise the cast throws ClassCastException.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (this.classId) {
            case 0:
                // Example: with $$changed 6, the value 6 | 1 = 7 goes to updateChangedFlags, and
                // its result is passed to the loading screen.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LastEpisodesRoute.LastEpisodesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags);
                unit = Unit.INSTANCE;
                break;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                OfflineEpisodeScreens.OfflineEpisodeLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags2);
                unit = Unit.INSTANCE;
                break;
            case 2:
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                OfflineMixtapesKt.OfflineMixtapesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags3);
                unit = Unit.INSTANCE;
                break;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                ResumeEpisodesKt.ResumeEpisodesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags4);
                unit = Unit.INSTANCE;
                break;
            case 4:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                DrataDexKt.DrataDexLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags5);
                unit = Unit.INSTANCE;
                break;
            case 5:
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                LocalSearchKt.LocalSearchLoading_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags6);
                unit = Unit.INSTANCE;
                break;
            // Reached for classId 6 and for any other value not listed, negatives included.
            default:
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                SearchLoadingKt.SearchLoading_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags7);
                unit = Unit.INSTANCE;
                break;
        }
        return unit;
    }
}
