package app.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A podcast or web radio category: its image with its name over it. */
@Composable
fun CategoryHorizontalCard(
    modifier: Modifier = Modifier,
    image: String? = null,
    label: String = "",
    onClick: (() -> Unit)? = null,
) {
    ImageLabelCard(modifier, image, label, 16f / 9f, onClick)
}
