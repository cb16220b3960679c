package app.cards.walllink

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.cards.ImageLabelCard

/** A link to a wall drawn as a wide image, its title over it. */
@Composable
fun WallLinkFullImageCard(
    modifier: Modifier = Modifier,
    image: String? = null,
    title: String = "",
    onClick: (() -> Unit)? = null,
) {
    ImageLabelCard(modifier, image, title, 16f / 9f, onClick)
}
