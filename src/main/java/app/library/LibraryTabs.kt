package app.library

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.AppColors

/** The indicator of the library's tab row: under the tab of the pager's current page. */
@Composable
fun TabContentLambda(pagerState: PagerState, tabPositions: List<TabPosition>) {
    TabRowDefaults.SecondaryIndicator(
        modifier = Modifier.tabIndicatorOffset(tabPositions[pagerState.currentPage]),
        color = AppColors.contentColor
    )
}
