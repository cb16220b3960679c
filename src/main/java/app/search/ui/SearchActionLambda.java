package app.search.ui;

import app.search.model.DateRange;
import app.search.model.SearchSort;

/**
 * Binds one SearchViewModel action to a no-argument callback chosen by $r8$classId; 10 and any id
 * outside 0 to 9 sort ascending.
 */
public final class SearchActionLambda implements dj.a_2 {
    public final int $r8$classId;
    public final SearchViewModel f$0;

    public SearchActionLambda(SearchViewModel searchViewModel, int i) {
        this.$r8$classId = i;
        this.f$0 = searchViewModel;
    }

    @Override // dj.a_2
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.loadMore();
                return Ni.Q.INSTANCE;
            case 1:
                this.f$0.reload();
                return Ni.Q.INSTANCE;
            case 2:
                this.f$0.clearSearch();
                return Ni.Q.INSTANCE;
            case 3:
                // Passes null rather than a DateRange, unlike ids 4 to 7.
                this.f$0.setDateRange(null);
                return Ni.Q.INSTANCE;
            case 4:
                // Ids 4 to 7 each build a new range with argument 0 on every invocation.
                DateRange.Day day = new DateRange.Day(0);
                this.f$0.setDateRange(day);
                return Ni.Q.INSTANCE;
            case 5:
                DateRange.Week week = new DateRange.Week(0);
                this.f$0.setDateRange(week);
                return Ni.Q.INSTANCE;
            case 6:
                DateRange.Month month = new DateRange.Month(0);
                this.f$0.setDateRange(month);
                return Ni.Q.INSTANCE;
            case 7:
                DateRange.Year year = new DateRange.Year(0);
                this.f$0.setDateRange(year);
                return Ni.Q.INSTANCE;
            case 8:
                // Ids 8, 9 and the default pass the shared constants None, Desc and Asc.
                SearchSort searchSort = SearchSort.None;
                this.f$0.sortBy(searchSort);
                return Ni.Q.INSTANCE;
            case 9:
                SearchSort searchSort2 = SearchSort.Desc;
                this.f$0.sortBy(searchSort2);
                return Ni.Q.INSTANCE;
            default:
                SearchSort searchSort3 = SearchSort.Asc;
                this.f$0.sortBy(searchSort3);
                return Ni.Q.INSTANCE;
        }
    }
}
