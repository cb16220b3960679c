package placeholder

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import app.components.ManagedAsyncImage

/** A remote image ([model]: a URL or an image request) loaded through the app's image loader. */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = DefaultAlpha,
) = ManagedAsyncImage(
    modifier = modifier,
    model = model,
    contentDescription = contentDescription,
    contentScale = contentScale,
    placeholder = placeholder,
    error = error,
    alpha = alpha,
)
