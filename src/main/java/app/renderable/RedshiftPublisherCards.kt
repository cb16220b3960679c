package app.renderable

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.publisher.PublisherHorizontalCard
import app.theme.AppDimens
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.Publisher
import placeholder.placeholder

/**
 * A publisher of a horizontal publisher grid: its card at the wall card width, drawn as a
 * placeholder while [isVisible] is set. [uiState] is the current brand.
 */
@Composable
fun RedshiftHorizontalPublisherCard(
    publisher: Publisher,
    isVisible: Boolean,
    onItemClick: () -> Unit,
    uiState: Brand?,
    modifier: Modifier = Modifier,
) {
    PublisherHorizontalCard(
        modifier = modifier.placeholder(isVisible).width(AppDimens.cardWidth),
        image = publisher.horizontalImage.orEmpty(),
        label = publisher.name,
        onClick = onItemClick,
    )
}

/** A publisher of a vertical publisher grid row, at the width [modifier] gives it. */
@Composable
fun RedshiftVerticalPublisherCard(
    publisher: Publisher,
    isVisible: Boolean,
    onItemClick: () -> Unit,
    uiState: Brand?,
    modifier: Modifier = Modifier,
) {
    PublisherHorizontalCard(
        modifier = modifier.placeholder(isVisible),
        image = publisher.horizontalImage.orEmpty(),
        label = publisher.name,
        onClick = onItemClick,
    )
}
