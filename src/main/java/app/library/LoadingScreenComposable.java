package app.library;

import app.dratadex.ui.DrataDexKt;
import app.loading.LocalSearchKt;
import app.loading.SearchLoadingKt;

import t0.f1_2;

/**
 * Recomposes one loading screen by classId: 0 last episodes, 1 offline episodes, 2 offline
 * mixtapes, 3 resume episodes, 4 listen history, 5 local search. Any other value shows search.
 */
public final class LoadingScreenComposable implements dj.o_2 {
    // Selects which loading screen is recomposed.
    public final int classId;
    public final float height;
    public final int $$changed;
    public final float width;

    /**
     * Argument order differs from field order. The first int is the changed flags and the second
     * selects the screen.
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
        t0.u_2 composer = (t0.u_2) obj;
        ((Integer) obj2).intValue();
        // Only the captured flags reach the screen. The incoming integer is not forwarded.
        switch (this.classId) {
            case 0:
                // Every branch ORs bit 1 into the captured flags before updateChangedFlags. For
                // example, 4 becomes 5 and 5 stays 5.
                int iUpdateChangedFlags = f1_2.updateChangedFlags(this.$$changed | 1);
                LastEpisodesRoute.LastEpisodesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags);
                unit = Ni.Q.INSTANCE;
                break;
            case 1:
                int iUpdateChangedFlags2 = f1_2.updateChangedFlags(this.$$changed | 1);
                OfflineEpisodeScreens.OfflineEpisodeLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags2);
                unit = Ni.Q.INSTANCE;
                break;
            case 2:
                int iUpdateChangedFlags3 = f1_2.updateChangedFlags(this.$$changed | 1);
                OfflineMixtapesKt.OfflineMixtapesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags3);
                unit = Ni.Q.INSTANCE;
                break;
            case 3:
                int iUpdateChangedFlags4 = f1_2.updateChangedFlags(this.$$changed | 1);
                ResumeEpisodesKt.ResumeEpisodesLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags4);
                unit = Ni.Q.INSTANCE;
                break;
            case 4:
                int iUpdateChangedFlags5 = f1_2.updateChangedFlags(this.$$changed | 1);
                DrataDexKt.DrataDexLoadingScreen_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags5);
                unit = Ni.Q.INSTANCE;
                break;
            case 5:
                int iUpdateChangedFlags6 = f1_2.updateChangedFlags(this.$$changed | 1);
                LocalSearchKt.LocalSearchLoading_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags6);
                unit = Ni.Q.INSTANCE;
                break;
            default:
                int iUpdateChangedFlags7 = f1_2.updateChangedFlags(this.$$changed | 1);
                SearchLoadingKt.SearchLoading_i1RSzL4(this.width, this.height, composer, iUpdateChangedFlags7);
                unit = Ni.Q.INSTANCE;
                break;
        }
        return unit;
    }
}
