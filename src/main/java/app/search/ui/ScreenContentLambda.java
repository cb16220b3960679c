/*
 * Re-runs one of seventeen composables with arguments captured at construction, picked by classId.
 * Ids 0 to 15 each name a fixed target, and any other id calls BrandSelector. Every branch casts
 * the two stored objects to the target's parameter types, sets bit 0 of the stored changed flags,
 * passes them through updateChangedFlags, and forwards the stored default flags unchanged. The
 * changed value given to invoke is read but not used, so the call depends only on the captured
 * fields.
 */
package app.search.ui;

import ads.GamBannerAdKt;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.lifecycle.Lifecycle;

import app.alarm.Navigator;
import app.alarm2.DaySectionKt;
import app.library.OfflineUserScreenKt;
import app.dratadex.ui.DrataDexKt;
import app.popup.VideoNotFoundPopupKt;
import app.radio.ui.RadioShowDetailComposablesKt;
import app.screens.NoContentScreenKt;
import app.screens.NoRecentlyListenedIcon;

import brand.BrandSelectorKt;

import com.google.accompanist.permissions.MutablePermissionState;
import com.google.accompanist.permissions.PermissionsUtilKt;

import fr.zenrevan.nrjnetwork.model.AdBanner;
import fr.zenrevan.nrjnetwork.model.Mixtape;
import fr.zenrevan.nrjnetwork.model.Podcast;
import fr.zenrevan.nrjnetwork.model.PodcastDetail;
import fr.zenrevan.nrjnetwork.model.RadioShow;
import fr.zenrevan.nrjnetwork.model.RadioShowDetail;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.koin.compose.KoinApplicationKt;
import org.koin.core.Koin;

import ui.actionsheet.MixtapeActionBottomSheetKt;
import ui.actionsheet.PodcastActionBottomSheetKt;
import ui.actionsheet.PodcastDetailActionBottomSheetKt;
import ui.actionsheet.RadioShowActionBottomSheetKt;
import ui.actionsheet.RadioShowDetailActionBottomSheetKt;

public final class ScreenContentLambda implements Function2 {
    /**
     * Any value from 0 to 15 names one target; every other value, negatives included, goes to the
     * default branch.
     */
    public final int classId;
    /**
     * When the second constructor is used, this always holds the Modifier.
     */
    public final Object firstArgument;
    public final Object secondArgument;
    /**
     * Stored changed flags; bit 0 is set on each call before they are passed on.
     */
    public final int changedFlags;
    /**
     * Passed to the target untouched as its defaults mask.
     */
    public final int defaultFlags;

    /**
     * Keeps the arguments in the order given, which suits targets that take firstArgument as their
     * first parameter, such as ids 0 to 3 and 6 to 14.
     */
    public ScreenContentLambda(int changedFlags, Object firstArgument, Object secondArgument, int defaultFlags, int classId) {
        this.classId = classId;
        this.firstArgument = firstArgument;
        this.secondArgument = secondArgument;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Used for targets that take a Modifier second. The modifier is stored as firstArgument and
     * the other value as secondArgument, and those branches pass secondArgument first.
     */
    public ScreenContentLambda(Object secondArgument, Modifier modifier, int changedFlags, int defaultFlags, int classId) {
        this.classId = classId;
        this.secondArgument = secondArgument;
        this.firstArgument = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int defaults = this.defaultFlags;
        int changed = this.changedFlags;
        Object second = this.secondArgument;
        Object first = this.firstArgument;
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Each cast must match the id's target; a pair of the wrong types for the given id raises
        // ClassCastException when invoke reaches that branch.
        switch (this.classId) {
            case 0: {
                // changed | 1 sets bit 0 whatever the stored flags were, before updateChangedFlags
                // adjusts the result. For example, stored 6 becomes 7, and 7 stays 7.
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                SearchFilterButtonsKt.SearchCloseFilterButton((Modifier) first, (Function0) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 1: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The second argument is itself a composable Function2, forwarded as content.
                KoinApplicationKt.KoinContext((Koin) first, (Function2) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 2: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The padding in secondArgument is forwarded with the banner model.
                GamBannerAdKt.GamBannerAd((AdBanner) first, (PaddingValues) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 3: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                NoContentScreenKt.NoContentScreen((NoRecentlyListenedIcon) first, (Function0) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 4: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // The order is swapped here: secondArgument, a Set, goes first and the Modifier in
                // firstArgument goes second. Ids 5, 15 and the default branch do the same.
                DaySectionKt.DaySection((Set) second, (Modifier) first, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 5: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                OfflineUserScreenKt.OfflineUserScreen((Navigator) second, (Modifier) first, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 6: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // firstArgument must be a MutableState and secondArgument a Function1; both are
                // forwarded as they are.
                DrataDexKt.DrataDexSearchBar((MutableState) first, (Function1) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 7: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                MixtapeActionBottomSheetKt.MixtapeActionBottomSheet((Mixtape) first, (Navigator) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 8: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PodcastActionBottomSheetKt.PodcastActionBottomSheet((Podcast) first, (Navigator) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 9: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PodcastDetailActionBottomSheetKt.PodcastDetailActionBottomSheet((PodcastDetail) first, (Navigator) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 10: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                RadioShowActionBottomSheetKt.RadioShowActionBottomSheet((RadioShow) first, (Navigator) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 11: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                RadioShowDetailActionBottomSheetKt.RadioShowDetailActionBottomSheet((RadioShowDetail) first, (Navigator) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 12: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                VideoNotFoundPopupKt.VideoNotFoundPopup((String) first, (Function0) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 13: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Ids 13 and 14 differ only in passing a single permission state or a List, each
                // with a Lifecycle.Event.
                PermissionsUtilKt.PermissionLifecycleCheckerEffect((MutablePermissionState) first, (Lifecycle.Event) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 14: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                PermissionsUtilKt.PermissionsLifecycleCheckerEffect((List) first, (Lifecycle.Event) second, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            case 15: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                // Swapped order again: the RadioShowDetail goes first, the Modifier second.
                RadioShowDetailComposablesKt.HeaderSectionRadioShowDetail((RadioShowDetail) second, (Modifier) first, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
            // Catches every classId outside 0 to 15 and expects a State and a Modifier.
            default: {
                int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
                BrandSelectorKt.BrandSelector((State) second, (Modifier) first, composer, updatedFlags, defaults);
                return Unit.INSTANCE;
            }
        }
    }
}
