/*
 * Renders a bottom sheet of search date filters: a title, five rows whose taps go to
 * SearchActionLambda on SearchViewModel, and a custom-range row whose tap goes to
 * DialogActionLambda on MainViewModel. Each row's highlight is computed from the current dateRange
 * state, so the sheet redraws whenever that flow emits. A 30 dp spacer in the sheet color pads the
 * bottom.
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
import app.main.MainViewModel
import app.filter.DateRange
import app.search.ui.SearchViewModel
import app.search.ui.DialogActionLambda
import app.search.ui.SearchActionLambda
import app.theme.AppColors
import app.theme.AppTypography
import org.koin.androidx.compose.koinViewModel
import fr.zenrevan.nrjnetwork.R

/**
 * A single-choice list of date filters. The highlighted row follows SearchViewModel.dateRange,
 * not the tap itself.
 */
@Composable
internal fun SearchPeriodActionBottomSheet() {
    Column(
        modifier = Modifier.background(AppColors.bottomSheetBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        val searchViewModel = koinViewModel<SearchViewModel>()
        val mainViewModel = koinViewModel<MainViewModel>()
        // collectAsState without an initial value reads the flow's current value, so the first
        // frame already highlights the stored range. Later emissions recompose the column.
        val dateRange by searchViewModel.dateRange.collectAsState()


        // The title is uppercased in code after the resource lookup, so the stored string needs no
        // fixed casing. Long titles wrap up to ten lines and are then ellipsized.
        Text(
            text = stringResource(id = R.string.filter_date_range).uppercase(),
            modifier = Modifier.padding(16.dp),
            color = AppColors.sheetTitle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 10,
            style = AppTypography.sheetTitle
        )
        // The all-dates row is active only when no range is set. The other rows match on the
        // DateRange subtype with is, so the values inside a range never change which row is
        // highlighted.
        FilterActionItem(
            title = stringResource(id = R.string.all_date_range),
            active = dateRange == null,
            actions = SearchActionLambda(searchViewModel, 3)

        )
        FilterActionItem(
            title = stringResource(id = R.string.last_24_hour_date_range),
            active = dateRange is DateRange.Day,
            actions = SearchActionLambda(searchViewModel, 4)

        )
        FilterActionItem(
            title = stringResource(id = R.string.last_7_day_date_range),
            active = dateRange is DateRange.Week,
            actions = SearchActionLambda(searchViewModel, 5)

        )
        FilterActionItem(
            title = stringResource(id = R.string.last_28_day_date_range),
            active = dateRange is DateRange.Month,
            actions = SearchActionLambda(searchViewModel, 6)

        )
        FilterActionItem(
            title = stringResource(id = R.string.last_year_date_range),
            active = dateRange is DateRange.Year,
            actions = SearchActionLambda(searchViewModel, 7)

        )
        // Unlike the rows above, this tap is routed through MainViewModel, yet its highlight still
        // depends on SearchViewModel holding a DateRange.Custom.
        FilterActionItem(
            title = stringResource(id = R.string.custom_date_range),
            active = dateRange is DateRange.Custom,
            actions = DialogActionLambda(mainViewModel, 3)
        )
        Spacer(
            modifier = Modifier
                .background(AppColors.bottomSheetBackground)
                .height(30.dp)
        )
    }
}
