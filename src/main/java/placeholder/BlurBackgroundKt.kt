/*
 * Picks a painter for a player background and passes it, with both keys, the scale and the
 * caller's modifier, to PainterBlurImage; a cover painter in state b_2.a_2 is swapped for one
 * built from a new request.
 */
package placeholder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import app.core.CoverSizes
import coil.compose.rememberAsyncImagePainter
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest

@Composable
fun PlayerBlurBackground(
    cover: AsyncImagePainter,
    primaryKey: String?,
    secondaryKey: String?,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    scale: ContentScale = ContentScale.FillBounds,
) {
    val currentContext = LocalContext.current
    // Computed once and kept across recompositions, since remember has no keys.
    val coverDpSize = remember { CoverSizes.getCoverDpSize(currentContext) }
    if (cover.state is AsyncImagePainter.b_2.a_2) {
        val request = ImageRequest.a_2(LocalContext.current).run {
            c_4 = getManagedImageUrl(imageUrl, coverDpSize)
            size(H3.i_2.ORIGINAL)
            build()
        }
        PainterBlurImage(
            rememberAsyncImagePainter(request),
            primaryKey, secondaryKey, scale,
            Modifier.then(modifier),
        )
    } else {
        // Otherwise the caller's painter is used unchanged; the two branches differ only in the
        // painter.
        PainterBlurImage(
            cover,
            primaryKey, secondaryKey, scale,
            Modifier.then(modifier),
        )
    }
}
