/*
 * Replays SearchEpisodeSort with a sort type captured at construction, setting bit 0 of the stored
 * changed flags before passing them on.
 */
package app.search.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

public final class SearchEpisodeSortContent
implements Function2 {
    public final int changedFlags;
    public final int sortType;

    public SearchEpisodeSortContent(int sortType, int changedFlags) {
        this.sortType = sortType;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer)composerArg;
        ((Number)changedArg).intValue();
        // Only the stored flags reach the callee, not invoke's second argument; for example stored
        // 4 enters updateChangedFlags as 5.
        int changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EpisodeSortKt.SearchEpisodeSort(this.sortType, composer, changed);
        return Unit.INSTANCE;
    }
}
