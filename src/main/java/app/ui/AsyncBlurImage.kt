package app.ui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.components.ManagedAsyncImage

/**
 * A remote image drawn blurred, as the backdrop of a highlight card. [placeholderImage] shows while
 * it loads and the [backupImage] drawable when it can't be loaded. Some callers name them
 * [imageUrl], [placeholderIcon] and [placeholderPainter].
 */
@Composable
fun AsyncBlurImage(
    modifier: Modifier = Modifier,
    data: String? = null,
    contentDescription: String?,
    contentScale: ContentScale = ContentScale.Crop,
    @DrawableRes backupImage: Int? = null,
    placeholderImage: Painter? = null,
    imageUrl: String? = null,
    @DrawableRes placeholderIcon: Int? = null,
    placeholderPainter: Painter? = null,
) {
    val backup = (backupImage ?: placeholderIcon)?.let { painterResource(it) }
    ManagedAsyncImage(
        modifier = modifier.blur(24.dp),
        model = data ?: imageUrl,
        contentDescription = contentDescription,
        contentScale = contentScale,
        placeholder = placeholderImage ?: placeholderPainter ?: backup,
        error = backup,
    )
}
