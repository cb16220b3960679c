package app.ui.cards

import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fr.zenrevan.nrjnetwork.model.MarketingBanner

/**
 * The marketing banners of a section, one page each (the banner pager's page content), swiped
 * sideways; a tap on a page gives its banner to [onClick].
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun MarketingCaroussel(
    caroussel: List<MarketingBanner>,
    modifier: Modifier = Modifier,
    onClick: (MarketingBanner) -> Unit,
) {
    val pagerState = rememberPagerState { caroussel.size }
    HorizontalPager(
        state = pagerState,
        modifier = modifier,
        pageSpacing = 8.dp,
        pageContent = CardContentLambda(0, caroussel, { page: Int -> onClick(caroussel[page]) }) as @Composable PagerScope.(Int) -> Unit,
    )
}
