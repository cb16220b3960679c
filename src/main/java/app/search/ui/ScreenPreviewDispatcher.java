/*
 * Redraws one of twenty-eight composables that take only the composer and a changed mask, selected
 * by screenIndex. Apart from the index, the only captured state is changedFlags, so invoking the
 * same instance again reaches the same composable. Each branch sets bit 0 of the stored flags and
 * passes the result through updateChangedFlags, without using invoke's second argument.
 */
package app.search.ui;

import app.compose.BottomSheetSeparatorKt;

import app.startup.StartUpScreenKt;

import app.titles.TitlesBroadcastScreenKt;

import app.alarm2.AlarmNotificationKt;

import app.library.LastEpisodesRoute;
import app.library.OfflineEpisodeScreens;
import app.library.OfflineMixtapesKt;
import app.library.ResumeEpisodesKt;

import app.loading.ExplorerTabScreensKt;
import app.loading.PodcastLibraryKt;
import app.loading.PodcastTabKt;
import app.loading.WebradioLibraryKt;

import app.main.MainScreenKt;

import ui.actionsheet.DummyBottomSheetKt;
import ui.actionsheet.ChromecastActionBottomSheetKt;
import ui.actionsheet.SearchPeriodActionBottomSheetKt;
import ui.actionsheet.SearchSortActionBottomSheetKt;
import ui.actionsheet.TimerActionBottomSheetKt;

import app.popup.MediaRouterPopUpTimerKt;
import app.popup.UnableToDeleteOfflineContentPopupKt;

import app.waze.WazeAppBarKt;

import app.reachability.ReachabilityBarKt;

import app.radio.ui.RadioShowDetailComposablesKt;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/* Recomposes the parameterless composable selected by screenIndex. */
public final class ScreenPreviewDispatcher
implements Function2 {
    /**
     * Only bit 0 is added before updateChangedFlags; stored 0 goes in as 1.
     */
    public final int changedFlags;
    public final int screenIndex;

    /**
     * The first argument is the flags and the second the index, so new ScreenPreviewDispatcher(0,
     * 15) draws MainScreen.
     */
    public ScreenPreviewDispatcher(int n, int n2) {
        this.screenIndex = n2;
        this.changedFlags = n;
    }

    /**
     * object must be a Composer and object2 a Number, or the casts throw ClassCastException before
     * any branch runs.
     */
    @Override
    public final Object invoke(Object object, Object object2) {
        int n = this.screenIndex;
        Composer ic = (Composer)object;
        ((Number)object2).intValue();
        // The cases appear from 26 down to 0 with the default first; Java matches by value, so
        // this order changes nothing.
        switch (n) {
            default: {
                // Any index outside 0 to 26, such as 27 or -1, lands here and draws
                // FakeHeaderSectionRadioShowDetail, so a wrong index shows this composable instead
                // of failing.
                RadioShowDetailComposablesKt.FakeHeaderSectionRadioShowDetail(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Indices 26 and 25 call bar composables and 24 and 23 popup composables, each from
            // its own file.
            case 26: {
                ReachabilityBarKt.ReachabilityBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 25: {
                WazeAppBarKt.WazeAppBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 24: {
                UnableToDeleteOfflineContentPopupKt.UnableToDeleteOfflineContentPopup(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 23: {
                MediaRouterPopUpTimerKt.MediaRouterPopUpTimer(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Indices 22 down to 18 all target bottom sheet composables from one package, each
            // drawn with no sheet state passed in.
            case 22: {
                TimerActionBottomSheetKt.TimerActionBottomSheet(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 21: {
                SearchSortActionBottomSheetKt.SearchSortActionBottomSheet(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 20: {
                SearchPeriodActionBottomSheetKt.SearchPeriodActionBottomSheet(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 19: {
                ChromecastActionBottomSheetKt.ChromecastActionBottomSheet(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 18: {
                DummyBottomSheetKt.DummyBottomSheet(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Indices 17 down to 15 all come from MainScreenKt, so a change to that file's
            // signatures touches three branches.
            case 17: {
                MainScreenKt.DialogPlaceHolder(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 16: {
                MainScreenKt.AlarmWarningOverlay(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 15: {
                MainScreenKt.MainScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Indices 14 down to 11 each call a composable whose name starts with Loading, as
            // index 0 does.
            case 14: {
                WebradioLibraryKt.LoadingWebradioLibraryScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 13: {
                PodcastTabKt.LoadingPodcastTab(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 12: {
                PodcastLibraryKt.LoadingPodcastLibraryScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 11: {
                ExplorerTabScreensKt.LoadingLExplorerTabScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Indices 10 down to 7 each call a composable whose name ends in SearchBar, each
            // through a different holder class.
            case 10: {
                ResumeEpisodesKt.ResumeEpisodesSearchBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 9: {
                OfflineMixtapesKt.OfflineMixtapesSearchBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 8: {
                OfflineEpisodeScreens.OfflineEpisodeSearchBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 7: {
                LastEpisodesRoute.LastEpisodesSearchBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 6: {
                AlarmNotificationKt.AlarmNotificationScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Index 5 uses the same TitlesBroadcastScreenKt file as case 3 of
            // MultiContentDispatcher, and index 4 draws StartUpScreen.
            case 5: {
                TitlesBroadcastScreenKt.ShowFakeTitlesBroadCastContent(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 4: {
                StartUpScreenKt.StartUpScreen(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 3: {
                BottomSheetSeparatorKt.BottomSheetSeparator(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Index 2 draws the selected preview and index 1 the unselected one; swapping the two
            // indices swaps the previews without any error.
            case 2: {
                SearchPeriodButtons.SearchPeriodButtonSelectedPreview(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            case 1: {
                SearchPeriodButtons.SearchPeriodButtonUnselectedPreview(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            }
            // Case 0 is the last branch and ends without a break; a case placed after it would
            // need one here to avoid fall-through.
            case 0: {
                SearchFilterBarKt.LoadingSearchFilterBar(ic, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
            }
        }
        return Unit.INSTANCE;
    }
}
