/*
 * Builds the filter strip above search results: a loading skeleton, and a live bar whose layout
 * depends on how many filters exist, whether a filter is active and whether a period button is
 * wanted. SearchFilterBar is the entry point and routes to a scrollable chip list, a single
 * active-chip row with an optional period button, or a plain spacer. No selection state is held
 * here; every tap goes back to the caller through the callbacks.
 */
package app.search.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import placeholder.placeholder
import app.widgets.VerticalSpacer

@Composable
fun LoadingSearchFilterBar() {
    // A height of 72dp minus 24dp top and 16dp bottom padding leaves 32dp for content, the same
    // height as the chip row in SearchFilterBarMono.
    val rowModifier = Modifier
        .height(72.dp)
        .padding(start = 16.dp, end = 0.dp, bottom = 16.dp, top = 24.dp)
    Row(
        modifier = rowModifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The first placeholder has a null filter, unlike the four that follow.
        SearchFilterButton(
            modifier = Modifier
                .padding(end = 6.dp)
                .placeholder(enabled = true),
            filter = null,
            selected = false,
        )
        // Adds four more placeholders with the text "loading", so five shimmering, unselected
        // chips show in total.
        repeat(4) {
            SearchFilterButton(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .placeholder(enabled = true),
                filter = "loading",
                selected = false,
            )
        }
    }
}

@Composable
fun SearchFilterBar(
    query: String?,
    filters: List<String>,
    showPeriodButton: Boolean,
    periodSelected: Boolean,
    onFilterReset: () -> Unit,
    onFilterClick: (String) -> Unit,
    onShowPeriodBottomSheetClick: () -> Unit
) {
    when {
        // The multi-filter list wins even when query or showPeriodButton is set, so in that case
        // no period button and no close button appear.
        filters.size > 1 -> SearchFilterBarMultiple(
            query = query,
            filters = filters,
            onFilterReset = onFilterReset,
            onFilterClick = onFilterClick
        )
        // A single filter or none ends up here. For example, filters = ["a"] with query = null and
        // showPeriodButton = true shows only the period button.
        query != null || showPeriodButton -> SearchFilterBarMono(
            query = query,
            showPeriodButton = showPeriodButton,
            periodSelected = periodSelected,
            onFilterReset = onFilterReset,
            onShowPeriodBottomSheet = onShowPeriodBottomSheetClick
        )
        else -> {
            // Reserves 16dp of height when there is nothing to show.
            VerticalSpacer(16, Modifier)
        }
    }
}

@Composable
fun SearchFilterBarMono(
    query: String?,
    showPeriodButton: Boolean,
    periodSelected: Boolean,
    onFilterReset: () -> Unit,
    onShowPeriodBottomSheet: () -> Unit
) {
    Box(
        Modifier
            .height(72.dp)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp, top = 24.dp)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        if (query != null) {
            Row(
                modifier = Modifier.height(32.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                SearchCloseFilterButton(
                    modifier = Modifier.padding(end = 6.dp),
                    onClick = onFilterReset
                )
                // The selected chip also calls onFilterReset, so tapping it clears the filter just
                // like the close button.
                SearchFilterButton(
                    modifier = Modifier.padding(end = 8.dp),
                    filter = query,
                    selected = true,
                    onClick = onFilterReset,
                )
            }
        } else {
            Spacer(modifier = Modifier.size(24.dp))
        }
        if (showPeriodButton){
            // CenterEnd places the period button at the right edge of the full-width Box, while
            // the chip row stays at TopStart.
            SearchPeriodButton(
                modifier = Modifier.align(Alignment.CenterEnd),
                selected = periodSelected,
                onClick = onShowPeriodBottomSheet,
            )
        }
    }
}

@Composable
fun SearchFilterBarMultiple(
    query: String?,
    filters: List<String>,
    onFilterReset: () -> Unit,
    onFilterClick: (String) -> Unit
) {
    // An end padding of 0 lets the chips scroll right up to the edge.
    LazyRow(
        modifier = Modifier
            .height(72.dp)
            .padding(start = 16.dp, end = 0.dp, bottom = 16.dp, top = 24.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A chip is selected only when its text equals query. The remembered lambda keeps its
        // click handler stable until onFilterClick or filter changes.
        items(filters) { filter ->
            SearchFilterButton(
                modifier = Modifier.padding(end = 6.dp),
                filter = filter,
                selected = query == filter,
                onClick = remember(onFilterClick, filter) { { onFilterClick(filter) } }
            )
        }
    }
}
