/*
 * Reads scroll data from one LazyListState each time it is called. Ids 0, 1, 3 and 5 return the
 * first visible item index as an Integer, ids 2, 4 and 6 return the list of visible items, and any
 * other id returns a Float progress between 0 and 1. Nothing is cached, so each call reflects the
 * state's current values.
 */
package app.search.ui;

import java.util.List;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListItemInfo;
import kotlin.ranges.RangesKt;
import kotlin.jvm.functions.Function0;

public final class ScrollProgressLambda implements Function0 {
    public final int $r8$classId;
    public final LazyListState f$0;

    public ScrollProgressLambda(LazyListState lazyListState, int classId) {
        this.$r8$classId = classId;
        this.f$0 = lazyListState;
    }

    @Override // Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                return Integer.valueOf(this.f$0.getFirstVisibleItemIndex());
            case 1:
                return Integer.valueOf(this.f$0.getFirstVisibleItemIndex());
            case 2:
                return this.f$0.getLayoutInfo().getVisibleItemsInfo();
            case 3:
                return Integer.valueOf(this.f$0.getFirstVisibleItemIndex());
            case 4:
                return this.f$0.getLayoutInfo().getVisibleItemsInfo();
            case 5:
                return Integer.valueOf(this.f$0.getFirstVisibleItemIndex());
            case 6:
                return this.f$0.getLayoutInfo().getVisibleItemsInfo();
            default:
                int firstVisibleItemIndex = this.f$0.getFirstVisibleItemIndex();
                List<LazyListItemInfo> visibleItemsInfo = this.f$0.getLayoutInfo().getVisibleItemsInfo();
                // Stays 1 when the list is scrolled past the first item or fewer than two items
                // are laid out; for example, firstVisibleItemIndex 3 gives 1.0.
                float progress = 1.0f;
                // While the first item is visible, progress follows how far the second item has moved up over it
                if (firstVisibleItemIndex <= 0 && visibleItemsInfo.size() >= 2) {
                    float size = visibleItemsInfo.get(0).getSize();
                    // Clamping the size to at least 1 keeps the division defined. A zero-height
                    // first item gives size 1, so the progress can only be 0 or 1.
                    if (size < 1.0f) {
                        size = 1.0f;
                    }
                    // Example: size 200 and RangesKt.coerceIn returning 50 give 1 - 50/200 = 0.75.
                    progress = 1.0f - (RangesKt.coerceIn(visibleItemsInfo.get(1).getOffset(), 0.0f, size) / size);
                }
                // Because the offset is coerced into the range 0 to size, the result stays between
                // 0 and 1. An offset of -30 counts as 0 and gives 1.0, and 250 with size 200
                // counts as 200 and gives 0.0.
                return Float.valueOf(progress);
        }
    }
}
