/*
 * Replays a screen composable for one destination when invoked with a Composer. The $r8$classId
 * picks among twenty screens: search, settings, titles broadcast, three tab routes, alarm radio
 * selection, six library screens, the DrataDex route, local search, and the player and playlist
 * screens. Any id of 19 or more, or below 0, renders WebRadioPlaylistScreen. Every branch passes
 * the stored Navigator and PaddingValues on unchanged, so an instance only decides which screen to
 * call and which ints to pass.
 */
package app.search.ui;

import androidx.compose.foundation.layout.PaddingValues;

import app.library.LastEpisodesScreenKt;
import app.library.LibraryScreenKt;
import app.library.OfflineEpisodeScreenKt;
import app.library.OfflineMixtapesScreenKt;
import app.library.ResumeEpisodesScreenKt;
import app.library.UserConnectionLibraryScreenKt;

import app.alarm.Navigator;
import app.settings.SettingsScreenKt;
import app.titles.TitlesBroadcastScreenKt;
import app.radio.tab.TabLiveWebRadioRouteKt;
import podcast.tab.PodcastTabRouteKt;
import app.webradio.tab.TabWebRadioRouteKt;
import app.alarm2.AlarmRadioScreenKt;
import app.dratadex.ui.DrataDexRouteKt;
import app.localsearch.LocalSearchRoute;
import app.player3.MixtapePlaylistScreenKt;
import app.player3.PlayerLayoutKt;
import app.player3.PodcastPlaylistScreenKt;
import app.player3.PremiumPlaylistScreenKt;
import app.player3.WebRadioPlaylistScreenKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenRouteLambda implements Function2 {
    public final int $r8$classId;
    /**
     * Passed as the first argument of every screen except id 2, where the int f$2 comes before it.
     */
    public final Navigator f$0;
    /**
     * Forwarded as given to every branch; invoke never reads or changes the padding itself.
     */
    public final PaddingValues f$1;
    /**
     * Has two roles: for ids other than 2 it holds the changed flags, while for id 2 it is the
     * leading int argument of TitlesBroadCastScreen.
     */
    public final int f$2;
    /**
     * Mirrors f$2: it is the trailing int argument for ids other than 2 and the changed flags for
     * id 2.
     */
    public final int f$3;

    /**
     * Always builds id 2, so its first int lands in f$2 and i2 in f$3, matching how the titles
     * branch reads them. For example, (5, nav, pad, 8) calls TitlesBroadCastScreen(5, nav, pad,
     * composer, updateChangedFlags(9)).
     */
    public ScreenRouteLambda(int i, Navigator navigator, PaddingValues u, int i2) {
        this.$r8$classId = 2;
        this.f$2 = i;
        this.f$0 = navigator;
        this.f$1 = u;
        this.f$3 = i2;
    }

    /**
     * In this general form, i becomes the flags and i2 the trailing argument, so (nav, pad, 6, 0,
     * 8) calls LibraryScreen with updateChangedFlags(7) and 0. If id 2 is passed here, i is read
     * as the titles argument and i2 as the flags instead.
     */
    public ScreenRouteLambda(Navigator navigator, PaddingValues u, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$0 = navigator;
        this.f$1 = u;
        this.f$2 = i;
        this.f$3 = i2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.$r8$classId;
        // The Composer cast and Integer unboxing happen once before the switch. The Integer value
        // is discarded, and a null one throws NullPointerException for every id.
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 is forced on before updateChangedFlags: flags 0 become 1 and 6 become 7,
                // while odd values pass unchanged.
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator = this.f$0;
                PaddingValues navCallbacks = this.f$1;
                SearchComposablesKt.SearchScreen(navigator, navCallbacks, composer, iUpdateChangedFlags, this.f$3);
                return Unit.INSTANCE;
            case 1:
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator2 = this.f$0;
                PaddingValues navCallbacks2 = this.f$1;
                SettingsScreenKt.SettingsScreen(navigator2, navCallbacks2, composer, iUpdateChangedFlags2, this.f$3);
                return Unit.INSTANCE;
            case 2:
                // This is the only branch whose flags come from f$3 and that passes no trailing
                // int.
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.f$3 | 1);
                TitlesBroadcastScreenKt.TitlesBroadCastScreen(this.f$2, this.f$0, this.f$1, composer, iUpdateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator3 = this.f$0;
                PaddingValues navCallbacks3 = this.f$1;
                TabLiveWebRadioRouteKt.TabLiveWebRadioRoute(navigator3, navCallbacks3, composer, iUpdateChangedFlags4, this.f$3);
                return Unit.INSTANCE;
            case 4:
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator4 = this.f$0;
                PaddingValues navCallbacks4 = this.f$1;
                PodcastTabRouteKt.TabPodcastRoute(navigator4, navCallbacks4, composer, iUpdateChangedFlags5, this.f$3);
                return Unit.INSTANCE;
            case 5:
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator5 = this.f$0;
                PaddingValues navCallbacks5 = this.f$1;
                TabWebRadioRouteKt.TabWebRadioRoute(navigator5, navCallbacks5, composer, iUpdateChangedFlags6, this.f$3);
                return Unit.INSTANCE;
            case 6:
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator6 = this.f$0;
                PaddingValues navCallbacks6 = this.f$1;
                AlarmRadioScreenKt.SelectAlarmRadioScreen(navigator6, navCallbacks6, composer, iUpdateChangedFlags7, this.f$3);
                return Unit.INSTANCE;
            case 7:
                int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator7 = this.f$0;
                PaddingValues navCallbacks7 = this.f$1;
                // Ids 7 to 12 cover the library screens: last episodes, library, offline episodes,
                // offline mixtapes, resume episodes and user connection library. All six use the
                // same argument order as ids 0, 1 and 3 to 6.
                LastEpisodesScreenKt.LastEpisodesScreen(navigator7, navCallbacks7, composer, iUpdateChangedFlags8, this.f$3);
                return Unit.INSTANCE;
            case 8:
                int iUpdateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator8 = this.f$0;
                PaddingValues navCallbacks8 = this.f$1;
                LibraryScreenKt.LibraryScreen(navigator8, navCallbacks8, composer, iUpdateChangedFlags9, this.f$3);
                return Unit.INSTANCE;
            case 9:
                int iUpdateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator9 = this.f$0;
                PaddingValues navCallbacks9 = this.f$1;
                OfflineEpisodeScreenKt.OfflineEpisodeScreen(navigator9, navCallbacks9, composer, iUpdateChangedFlags10, this.f$3);
                return Unit.INSTANCE;
            case 10:
                int iUpdateChangedFlags11 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator10 = this.f$0;
                PaddingValues navCallbacks10 = this.f$1;
                OfflineMixtapesScreenKt.OfflineMixtapesScreen(navigator10, navCallbacks10, composer, iUpdateChangedFlags11, this.f$3);
                return Unit.INSTANCE;
            case 11:
                int iUpdateChangedFlags12 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator11 = this.f$0;
                PaddingValues navCallbacks11 = this.f$1;
                ResumeEpisodesScreenKt.ResumeEpisodesScreen(navigator11, navCallbacks11, composer, iUpdateChangedFlags12, this.f$3);
                return Unit.INSTANCE;
            case 12:
                int iUpdateChangedFlags13 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator12 = this.f$0;
                PaddingValues navCallbacks12 = this.f$1;
                UserConnectionLibraryScreenKt.UserConnectionLibraryScreen(navigator12, navCallbacks12, composer, iUpdateChangedFlags13, this.f$3);
                return Unit.INSTANCE;
            case 13:
                int iUpdateChangedFlags14 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator13 = this.f$0;
                PaddingValues navCallbacks13 = this.f$1;
                DrataDexRouteKt.DrataDexRoute(navigator13, navCallbacks13, composer, iUpdateChangedFlags14, this.f$3);
                return Unit.INSTANCE;
            case 14:
                int iUpdateChangedFlags15 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator14 = this.f$0;
                PaddingValues navCallbacks14 = this.f$1;
                LocalSearchRoute.LocalSearchScreen(navigator14, navCallbacks14, composer, iUpdateChangedFlags15, this.f$3);
                return Unit.INSTANCE;
            case 15:
                int iUpdateChangedFlags16 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator15 = this.f$0;
                PaddingValues navCallbacks15 = this.f$1;
                // Ids 15 to 18 and the default form the player group. Any id outside 0 to 18 lands
                // on WebRadioPlaylistScreen instead of failing, so a wrong id shows that screen.
                MixtapePlaylistScreenKt.MixtapePlaylistScreen(navigator15, navCallbacks15, composer, iUpdateChangedFlags16, this.f$3);
                return Unit.INSTANCE;
            case 16:
                int iUpdateChangedFlags17 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator16 = this.f$0;
                PaddingValues navCallbacks16 = this.f$1;
                PlayerLayoutKt.PlayerLayout(navigator16, navCallbacks16, composer, iUpdateChangedFlags17, this.f$3);
                return Unit.INSTANCE;
            case 17:
                int iUpdateChangedFlags18 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator17 = this.f$0;
                PaddingValues navCallbacks17 = this.f$1;
                PodcastPlaylistScreenKt.PodcastPlaylistScreen(navigator17, navCallbacks17, composer, iUpdateChangedFlags18, this.f$3);
                return Unit.INSTANCE;
            case 18:
                int iUpdateChangedFlags19 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator18 = this.f$0;
                PaddingValues navCallbacks18 = this.f$1;
                PremiumPlaylistScreenKt.PremiumPlaylistScreen(navigator18, navCallbacks18, composer, iUpdateChangedFlags19, this.f$3);
                return Unit.INSTANCE;
            default:
                int iUpdateChangedFlags20 = RecomposeScopeImplKt.updateChangedFlags(this.f$2 | 1);
                Navigator navigator19 = this.f$0;
                PaddingValues navCallbacks19 = this.f$1;
                WebRadioPlaylistScreenKt.WebRadioPlaylistScreen(navigator19, navCallbacks19, composer, iUpdateChangedFlags20, this.f$3);
                return Unit.INSTANCE;
        }
    }
}
