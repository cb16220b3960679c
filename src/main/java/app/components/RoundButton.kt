package app.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

/**
 * A round brand logo button: on a [selected] (accent) background it shows the white logo, else
 * the coloured one; [placeholder] shows while the logo loads or when it can't be loaded.
 */
@Composable
fun RoundButton(
    modifier: Modifier,
    coloredLogoUrl: String?,
    whiteLogoUrl: String?,
    contentDescription: String?,
    selected: Boolean,
    placeholder: Int,
    onClick: () -> Unit,
) {
    Box(modifier = modifier.clickable(onClick = onClick), contentAlignment = Alignment.Center) {
        ManagedAsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = if (selected) whiteLogoUrl else coloredLogoUrl,
            contentDescription = contentDescription,
            placeholder = painterResource(placeholder),
            error = painterResource(placeholder),
        )
    }
}
