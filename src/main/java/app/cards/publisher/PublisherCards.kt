package app.cards.publisher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.ImageLabelCard

/** A publisher: its image with its name over it. */
@Composable
fun PublisherHorizontalCard(
    modifier: Modifier = Modifier,
    image: String? = null,
    label: String = "",
    onClick: (() -> Unit)? = null,
) {
    ImageLabelCard(modifier, image, label, 16f / 9f, onClick)
}
