/*
 * Renders the search sort sheet as a title, three rows each wired to SearchActionLambda with its
 * own integer, and a 30 dp spacer, all on the sheet background color. SearchViewModel is the only
 * source of both the action target and the highlighted value.
 */
package ui.actionsheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.components.FilterActionItem
import search.SearchSort
import app.search.ui.SearchViewModel
import app.search.ui.SearchActionLambda
import app.theme.AppColors
import app.theme.AppTypography
import org.koin.androidx.compose.koinViewModel
import fr.zenrevan.nrjnetwork.R

/**
 * A single-choice sort sheet. The highlighted row follows SearchViewModel.sortBy, so it
 * changes only when the view model updates it.
 */
@Composable
internal fun SearchSortActionBottomSheet() {
    Column(
        modifier = Modifier.background(AppColors.bottomSheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val searchViewModel = koinViewModel<SearchViewModel>()

        // Read as Compose state, so each new sortBy value recomposes the column and moves the
        // highlight. The first frame uses the flow's current value.
        val sortBy by searchViewModel.sortBy.collectAsState()


        // Unlike the period sheet, this title keeps the resource's own casing. Long titles wrap up
        // to ten lines and are then ellipsized.
        Text(
            text = stringResource(id = R.string.sort_by),
            modifier = Modifier.padding(16.dp),
            color = AppColors.sheetTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 10,
            style = AppTypography.sheetTitle
        )
        // Each row compares sortBy by equality: the sort_date row matches SearchSort.None,
        // sort_day matches Desc, and sort_night matches Asc.
        FilterActionItem(
            title = stringResource(id = R.string.sort_date),
            active = sortBy == SearchSort.None,
            actions = SearchActionLambda(searchViewModel, 8)
        )
        FilterActionItem(
            title = stringResource(id = R.string.sort_day),
            active = sortBy == SearchSort.Desc,
            actions = SearchActionLambda(searchViewModel, 9)
        )
        FilterActionItem(
            title = stringResource(id = R.string.sort_night),
            active = sortBy == SearchSort.Asc,
            actions = SearchActionLambda(searchViewModel, 10)
        )
        Spacer(
            modifier = Modifier
                .background(AppColors.bottomSheetBackground)
                .height(30.dp)
        )
    }
}
