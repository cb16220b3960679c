/*
 * Draws the round play, pause or stop control. Its diameter comes from ButtonSize, its icon from
 * the content type, play state and playing flag, and its tint from black. JvmName sets the name of
 * the JVM class that holds this top-level function.
 */
@file:JvmName("PlayerActionButtons")

package app.buttons

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.AppColors
import fr.zenrevan.nrj.R
import ui.controls.ContentType

/**
 * Round play button of the players and cards. While [playing], live content (Direct, Radio)
 * shows Stop and everything else Pause; [isLoading] replaces the icon with a spinner.
 */
@Composable
fun PlayerRoundedActionButton(
    modifier: Modifier = Modifier,
    buttonSize: ButtonSize = ButtonSize.Medium,
    contentType: ContentType = ContentType.Podcast,
    playButtonState: PlayButtonState = PlayButtonState.Play,
    playing: Boolean = false,
    isLoading: Boolean = false,
    color: Color = AppColors.primary,
    black: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // The icon and the spinner are drawn at half this diameter; for example, Large at 64dp gives a
    // 32dp icon.
    val size = when (buttonSize) {
        ButtonSize.Large -> 64.dp
        ButtonSize.Medium -> 48.dp
        ButtonSize.Small -> 40.dp
        ButtonSize.XSmall -> 32.dp
    }
    // Only Direct and Radio count as live; every other ContentType gets Pause rather than Stop.
    val live = when (contentType) {
        ContentType.Direct, ContentType.Radio -> true
        else -> false
    }
    val icon = when {
        // Any state other than Play shows stop or pause even when playing is false. Stop is used
        // for live content or an explicit Stop state, Pause otherwise. Example: a Podcast with
        // playing = true and state Play shows Pause, while a Radio in the same case shows Stop.
        playing || playButtonState != PlayButtonState.Play -> if (live || playButtonState == PlayButtonState.Stop) R.drawable.ic_player_stop else R.drawable.ic_player_pause
        else -> R.drawable.ic_player_play
    }
    // The same tint colours both the icon and the spinner.
    val tint = if (black) Color.Black else AppColors.onPrimary
    Box(
        modifier = modifier
            .size(size)
            .clip(CircleShape)
            .background(color)
            .clickable(enabled = onClick != null) { onClick?.invoke() },
        contentAlignment = Alignment.Center,
    ) {
        // While loading, the spinner replaces the icon, but the box stays clickable whenever
        // onClick is set.
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.size(size / 2), color = tint, strokeWidth = 2.dp)
        } else {
            Icon(painter = painterResource(icon), contentDescription = null, tint = tint, modifier = Modifier.size(size / 2))
        }
    }
}
