/*
 * Composes one of thirteen route screens, chosen by the variant fixed at construction. Every
 * screen receives the stored navigator and padding plus the composer. Each case first asks the
 * composer whether it must run and otherwise skips to the group end, so a skipped pass calls no
 * screen.
 */
package app.alarm;

import androidx.compose.foundation.layout.PaddingValues;

import androidx.compose.runtime.Composer;

import app.library.LastEpisodesRoute;
import app.library.LibraryScreenKt;
import app.library.OfflineEpisodeScreens;
import app.library.OfflineMixtapesKt;
import app.library.ResumeEpisodesKt;
import app.library.UserConnectionLibraryRoute;
import app.localsearch.LocalSearchRoute;
import app.radio.tab.TabLiveWebRadioRouteKt;
import app.search.ui.SearchComposablesKt;
import app.settings.SettingsScreenKt;
import app.webradio.tab.TabWebRadioRouteKt;
import fr.zenrevan.nrj.ui.screen.alarm.AlarmScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import podcast.tab.PodcastTabRouteKt;

// Composable content of a route screen; the variant selects which screen is shown.
public final class RouteScreenLambda implements Function2 {
    /**
     * 0 is offline episodes, 1 library, 2 offline mixtapes, 3 podcast tab, 4 web radio tab, 5 last
     * episodes, 6 alarm, 7 resume episodes, 8 settings, 9 user connection library, 10 local
     * search, and 11 live web radio tab. Any other value, negative ones included, shows the search
     * screen.
     */
    public final int variant;

    public final PaddingValues screenArg;

    public final Navigator navigator;

    /**
     * Nothing is checked here; a null navigator or padding reaches the chosen screen as it is.
     */
    public RouteScreenLambda(Navigator navigator, PaddingValues screenArg, int variant) {
        this.variant = variant;
        this.navigator = navigator;
        this.screenArg = screenArg;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // Unboxing the flags throws if changedArg is null, before any case runs.
        int intValue = (Integer) changedArg;
        switch (variant) {
            case 0:
                Composer composer = (Composer) composerArg;
                // Flags whose low two bits are 2 let the composer skip. For example, flags 3 give
                // 3 & 3 = 3, which is not 2, so the offline episode screen is called.
                if (composer.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    OfflineEpisodeScreens.OfflineEpisodeScreen(this.navigator, this.screenArg, composer, 0, 0);
                } else {
                    composer.skipToGroupEnd();
                }
                // Each case returns Unit whether it ran or skipped, because the function type
                // requires a result.
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) composerArg;
                if (composer2.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    LibraryScreenKt.LibraryScreen(this.navigator, this.screenArg, composer2, 0, 0);
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 2:
                Composer composer3 = (Composer) composerArg;
                if (composer3.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    OfflineMixtapesKt.OfflineMixtapesScreen(this.navigator, this.screenArg, composer3, 0, 0);
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 3:
                Composer composer4 = (Composer) composerArg;
                if (composer4.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    PodcastTabRouteKt.TabPodcastRoute(this.navigator, this.screenArg, composer4, 0, 0);
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 4:
                Composer composer5 = (Composer) composerArg;
                if (composer5.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    TabWebRadioRouteKt.TabWebRadioRoute(this.navigator, this.screenArg, composer5, 0, 0);
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 5:
                Composer composer6 = (Composer) composerArg;
                if (composer6.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Each screen call passes 0 for both trailing int arguments, as in every case
                    // except the alarm screen.
                    LastEpisodesRoute.LastEpisodesScreen(this.navigator, this.screenArg, composer6, 0, 0);
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 6:
                Composer composer7 = (Composer) composerArg;
                if (composer7.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    // Unlike the other screens, the alarm screen takes an extra false argument
                    // before the composer, with nonzero flags passed alongside it. Keep the two
                    // together if that parameter list changes.
                    AlarmScreenKt.AlarmScreen(this.navigator, this.screenArg, false, composer7, 384, 0);
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 7:
                Composer composer8 = (Composer) composerArg;
                if (composer8.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    ResumeEpisodesKt.ResumeEpisodesScreen(this.navigator, this.screenArg, composer8, 0, 0);
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 8:
                Composer composer9 = (Composer) composerArg;
                if (composer9.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    SettingsScreenKt.SettingsScreen(this.navigator, this.screenArg, composer9, 0, 0);
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 9:
                Composer composer10 = (Composer) composerArg;
                if (composer10.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    UserConnectionLibraryRoute.UserConnectionLibraryScreen(this.navigator, this.screenArg, composer10, 0, 0);
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 10:
                Composer composer11 = (Composer) composerArg;
                if (composer11.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    LocalSearchRoute.LocalSearchScreen(this.navigator, this.screenArg, composer11, 0, 0);
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            case 11:
                Composer composer12 = (Composer) composerArg;
                if (composer12.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    TabLiveWebRadioRouteKt.TabLiveWebRadioRoute(this.navigator, this.screenArg, composer12, 0, 0);
                } else {
                    composer12.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            // Reached by variant 12 and by every value not listed above.
            default:
                Composer composer13 = (Composer) composerArg;
                if (composer13.shouldExecute((intValue & 3) != 2, intValue & 1)) {
                    SearchComposablesKt.SearchScreen(this.navigator, this.screenArg, composer13, 0, 0);
                } else {
                    composer13.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
