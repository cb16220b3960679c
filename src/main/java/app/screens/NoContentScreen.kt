/*
 * Shows the screen of an empty list by turning the icon's resource ids into text and a picture,
 * then centring them in a column with 16dp gaps. The button is drawn only when the icon has a
 * label and the caller passes a click handler.
 */
package app.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.buttons.PrimaryButton
import app.theme.AppColors
import app.theme.AppTypography

/**
 * The screen of an empty list: [icon]'s picture, title and text, and its button when it has one
 * and [onBackClick] is set.
 */
@Composable
fun NoContentScreen(icon: NoRecentlyListenedIcon, onBackClick: (() -> Unit)? = null) {
    // A null label id stays null instead of being passed to stringResource.
    val data = NoContentData(
        icon.picto,
        stringResource(icon.title),
        stringResource(icon.description),
        icon.labelButton?.let { stringResource(it) },
    )
    Column(
        Modifier.fillMaxSize().padding(horizontal = 32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription, accessibility services treat the picture as decorative,
        // and the title and text carry the meaning.
        Image(painter = painterResource(data.picto), contentDescription = null, modifier = Modifier.size(64.dp))
        Text(data.title, style = AppTypography.title, color = AppColors.textPrimary, textAlign = TextAlign.Center)
        Text(data.description, style = AppTypography.body, color = AppColors.textSecondary, textAlign = TextAlign.Center)
        // Both checks are needed. NoPodcastDownload without onBackClick shows no button, and
        // NoRecentlyListened shows none even with a handler, because it has no label.
        if (data.labelButton != null && onBackClick != null) {
            PrimaryButton(text = data.labelButton, onClick = onBackClick)
        }
    }
}
