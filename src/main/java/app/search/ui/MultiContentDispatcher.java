/*
 * Replays one of seven composable calls during recomposition, using four untyped slots whose
 * meaning depends on caseIndex. Each case casts the slots to the target's parameter types, so a
 * slot filled for a different index throws ClassCastException. The changed flags captured at
 * construction, not invoke's second argument, feed every call.
 */
package app.search.ui;

import layout.NavCallbacks;

import androidx.compose.ui.Modifier;

import fr.zenrevan.nrjnetwork.model.response.ApiData;

import java.util.List;

import kotlin.jvm.functions.Function1;

import app.alarm.MainScreensKt;
import app.alarm.Navigator;

import app.compose.ActionGenericBottomSheetKt;

import app.core.TimerDuration;

import app.player3.BottomSheetTimerKt;

import app.titles.TitlesBroadcastScreenKt;
import app.titles.TitlesCallbacks;

import ui.search.SearchCardsKt;

import androidx.navigation.NavHostController;

import androidx.compose.foundation.lazy.LazyListState;

import runtime.lambda.ComposableLambda;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import functions.ContentItemRenderer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/* Recomposes one of several composables with four captured arguments, chosen by caseIndex. */
public final class MultiContentDispatcher
implements Function2 {
    public final int $changed;
    public final Object $content;
    public final Object $items;
    public final Object $previewFallIcon;
    public final Object $search$delegate;
    public final int caseIndex;

    /**
     * Fixes caseIndex at 4 and files the arguments so case 4 reads them back in
     * AutoCompletionCard's order: modifier from $search$delegate, text from $items, list from
     * $previewFallIcon and callback from $content.
     */
    public MultiContentDispatcher(Modifier modifier, String string, List list, Function0 function0, int n) {
        this.caseIndex = 4;
        this.$search$delegate = modifier;
        this.$items = string;
        this.$previewFallIcon = list;
        this.$content = function0;
        this.$changed = n;
    }

    /**
     * General form: the four objects go to $items, $previewFallIcon, $content and $search$delegate
     * in that order, and the changed flags come before the case index.
     */
    public MultiContentDispatcher(Object object, Object object2, Object object3, Object object4, int n, int n2) {
        this.caseIndex = n2;
        this.$items = object;
        this.$previewFallIcon = object2;
        this.$content = object3;
        this.$search$delegate = object4;
        this.$changed = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer)object;
        ((Number)object2).intValue();
        // Any index outside 0 to 5 falls to the default and its slots are read as a timer list
        // item's arguments.
        switch (this.caseIndex) {
            case 5: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                MainScreensKt.MainNavHost((Modifier)this.$items, (NavHostController)this.$previewFallIcon, (Navigator)this.$content, (NavCallbacks)this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
            case 4: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                SearchCardsKt.AutoCompletionCard((Modifier)this.$search$delegate, (String)this.$items, (List)this.$previewFallIcon, (Function0)this.$content, composer, changed);
                return Unit.INSTANCE;
            }
            case 3: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                TitlesBroadcastScreenKt.ShowContent((ApiData)this.$items, (LazyListState)this.$previewFallIcon, (NavCallbacks)this.$content, (TitlesCallbacks)this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
            case 2: {
                // Here bit 0 is set on the result of updateChangedFlags instead of on its input,
                // so the lambda receives bit 0 whatever the update returns.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed) | 1;
                ((ComposableLambda)this.$items).invoke(this.$previewFallIcon, this.$content, this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
            case 1: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                // The three strings come from the first three slots in order, with the item
                // renderer in $search$delegate.
                ActionGenericBottomSheetKt.ActionGenericBottomSheet((String)this.$items, (String)this.$previewFallIcon, (String)this.$content, (ContentItemRenderer)this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
            case 0: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                // $search$delegate holds a Function1 here, while case 4 stores a Modifier in the
                // same slot.
                SearchFilterBarKt.SearchFilterBarMultiple((String)this.$items, (List)this.$previewFallIcon, (Function0)this.$content, (Function1)this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
            default: {
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
                // Both timer durations come from the middle slots, $previewFallIcon then $content;
                // swapping them at construction swaps them in the call.
                BottomSheetTimerKt.BottomSheetTimerListItem((String)this.$items, (TimerDuration)this.$previewFallIcon, (TimerDuration)this.$content, (Function1)this.$search$delegate, composer, changed);
                return Unit.INSTANCE;
            }
        }
    }
}
