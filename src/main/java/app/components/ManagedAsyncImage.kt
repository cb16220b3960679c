package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import coil.ImageLoader
import coil.compose.AsyncImage

/**
 * A remote image: [placeholder] shows while it loads, [error] when it can't be loaded (and when
 * [model] is null). Some callers name them [url], [painter] and [errorDrawable], others [data],
 * [placeholderImage] and [backupPainter].
 */
@Composable
fun ManagedAsyncImage(
    modifier: Modifier = Modifier,
    model: Any? = null,
    contentDescription: String?,
    colorFilter: ColorFilter? = null,
    contentScale: ContentScale = ContentScale.Fit,
    placeholder: Painter? = null,
    error: Painter? = null,
    alpha: Float = DefaultAlpha,
    url: String? = null,
    painter: Painter? = null,
    errorDrawable: Painter? = null,
    alignment: Alignment = Alignment.Center,
    data: Any? = null,
    placeholderImage: Painter? = null,
    backupPainter: Painter? = null,
) {
    AsyncImage(
        model = model ?: url ?: data,
        contentDescription = contentDescription,
        imageLoader = imageLoader(LocalContext.current),
        modifier = modifier,
        placeholder = placeholder ?: painter ?: placeholderImage,
        error = error ?: errorDrawable ?: backupPainter,
        fallback = error ?: errorDrawable ?: backupPainter,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
    )
}

/** One image loader (and so one memory and disk cache) for the whole app. */
private var appImageLoader: ImageLoader? = null

internal fun imageLoader(context: Context): ImageLoader =
    appImageLoader ?: ImageLoader(context.applicationContext).also { appImageLoader = it }
