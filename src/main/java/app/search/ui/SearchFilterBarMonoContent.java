package app.search.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

/**
 * Calls SearchFilterBarMono again with its captured label, state and callbacks on recomposition.
 */
public final class SearchFilterBarMonoContent
implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final String label;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final boolean selected;

    /**
     * The first Function0 is onClick and the second onLongClick. Passing them in the other order
     * swaps tap and long-press.
     */
    public SearchFilterBarMonoContent(String string, boolean bl, boolean bl2, Function0 function0, Function0 function02, int n) {
        this.label = string;
        this.selected = bl;
        this.enabled = bl2;
        this.onClick = function0;
        this.onLongClick = function02;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer ic = (Composer)object;
        ((Number)object2).intValue();
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SearchFilterBarKt.SearchFilterBarMono(this.label, this.selected, this.enabled, this.onClick, this.onLongClick, ic, n);
        return Unit.INSTANCE;
    }
}
