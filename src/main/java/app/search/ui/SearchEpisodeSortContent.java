package app.search.ui;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

/**
 * Recomposes SearchEpisodeSort with the captured sort type; the int passed to invoke is read and
 * ignored.
 */
public final class SearchEpisodeSortContent
implements Function2 {
    public final int changedFlags;
    public final int sortType;

    public SearchEpisodeSortContent(int n, int n2) {
        this.sortType = n;
        this.changedFlags = n2;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer ic = (Composer)object;
        ((Number)object2).intValue();
        // Bit 0 is set so the call runs as forced and does not skip.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        EpisodeSortKt.SearchEpisodeSort(this.sortType, ic, n);
        return Unit.INSTANCE;
    }
}
