package app.ui.cards

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.cards.ImageLabelCard
import fr.zenrevan.nrjnetwork.model.MarketingBanner

/**
 * The marketing banners of a section, one page each, swiped sideways; a tap on a page gives its
 * banner to [onClick].
 */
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
    ) { page ->
        val banner = caroussel[page]
        ImageLabelCard(Modifier.fillMaxWidth(), banner.squareImage, banner.name, 16f / 9f) { onClick(banner) }
    }
}
