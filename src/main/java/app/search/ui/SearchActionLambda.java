package app.search.ui;

import app.filter.DateRange;
import search.SearchSort;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Binds one SearchViewModel action to a no-argument callback chosen by $r8$classId; 10 and any id
 * outside 0 to 9 sort ascending.
 */
public final class SearchActionLambda implements Function0 {
    public final int $r8$classId;
    public final SearchViewModel f$0;

    public SearchActionLambda(SearchViewModel searchViewModel, int i) {
        this.$r8$classId = i;
        this.f$0 = searchViewModel;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.loadMore();
                return Unit.INSTANCE;
            case 1:
                this.f$0.reload();
                return Unit.INSTANCE;
            case 2:
                this.f$0.clearSearch();
                return Unit.INSTANCE;
            case 3:
                // Passes null rather than a DateRange, unlike ids 4 to 7.
                this.f$0.setDateRange(null);
                return Unit.INSTANCE;
            case 4:
                // Ids 4 to 7 each build a new range with argument 0 on every invocation.
                DateRange.Day day = new DateRange.Day(0);
                this.f$0.setDateRange(day);
                return Unit.INSTANCE;
            case 5:
                DateRange.Week week = new DateRange.Week(0);
                this.f$0.setDateRange(week);
                return Unit.INSTANCE;
            case 6:
                DateRange.Month month = new DateRange.Month(0);
                this.f$0.setDateRange(month);
                return Unit.INSTANCE;
            case 7:
                DateRange.Year year = new DateRange.Year(0);
                this.f$0.setDateRange(year);
                return Unit.INSTANCE;
            case 8:
                // Ids 8, 9 and the default pass the shared constants None, Desc and Asc.
                SearchSort searchSort = SearchSort.None;
                this.f$0.sortBy(searchSort);
                return Unit.INSTANCE;
            case 9:
                SearchSort searchSort2 = SearchSort.Desc;
                this.f$0.sortBy(searchSort2);
                return Unit.INSTANCE;
            default:
                SearchSort searchSort3 = SearchSort.Asc;
                this.f$0.sortBy(searchSort3);
                return Unit.INSTANCE;
        }
    }
}
