package app.search.ui;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.Unit;

/**
 * Calls SearchFilterBar again with the same seven captured arguments on recomposition.
 */
public final class SearchFilterBarContent
implements Function2 {
    public final int changedFlags;
    public final boolean enabled;
    public final List filters;
    public final Function1 onFilterChanged;
    public final Function0 onFilterClick;
    public final String query;
    public final Function0 onClear;
    public final boolean showCounter;

    /**
     * The booleans arrive as showCounter then enabled, and the two Function0s as onFilterClick
     * then onClear. The order follows SearchFilterBar's parameters.
     */
    public SearchFilterBarContent(String string, List list, boolean bl, boolean bl2, Function0 function0, Function1 function1, Function0 function02, int n) {
        this.query = string;
        this.filters = list;
        this.showCounter = bl;
        this.enabled = bl2;
        this.onFilterClick = function0;
        this.onFilterChanged = function1;
        this.onClear = function02;
        this.changedFlags = n;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer ic = (Composer)object;
        ((Number)object2).intValue();
        // Bit 0 forces SearchFilterBar to run instead of skipping.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        SearchFilterBarKt.SearchFilterBar(this.query, this.filters, this.showCounter, this.enabled, this.onFilterClick, this.onFilterChanged, this.onClear, ic, n);
        return Unit.INSTANCE;
    }
}
