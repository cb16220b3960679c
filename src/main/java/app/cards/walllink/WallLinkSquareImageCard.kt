package app.cards.walllink

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.ImageLabelCard

/** A link to a wall drawn as a square image, its title over it. */
@Composable
fun WallLinkSquareImageCard(
    modifier: Modifier = Modifier,
    image: String? = null,
    title: String = "",
    onClick: (() -> Unit)? = null,
) {
    ImageLabelCard(modifier, image, title, 1f, onClick)
}
