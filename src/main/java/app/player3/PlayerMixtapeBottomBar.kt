/*
 * The mixtape bottom bar reuses the podcast bottom bar, passing the modifier and tap action
 * straight through.
 */
package app.player3

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.controls.PlayBarAction

@Composable
fun PlayerMixtapeBottomBar(modifier: Modifier = Modifier, playBarAction: PlayBarAction) {
    PlayerPodcastBottomBar(modifier = modifier, playBarAction = playBarAction);
}
