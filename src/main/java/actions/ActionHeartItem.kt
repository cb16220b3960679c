package actions

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrjnetwork.R
import fr.zenrevan.nrjnetwork.model.Episode

/**
 * The follow row of [episode]'s sheet: it offers to follow the episode's podcast, or to stop
 * following it while [liked]; a tap runs [onClick].
 */
@Composable
fun ActionHeartItem(episode: Episode, liked: Boolean, onClick: () -> Unit) {
    ActionItem(
        label = stringResource(
            if (liked) R.string.episode_bottom_sheet_action_unfollow else R.string.episode_bottom_sheet_action_follow,
            episode.podcast?.name.orEmpty(),
        ),
        icon = if (liked) R.drawable.ic_favorite else R.drawable.ic_favorite_border,
        onClick = onClick,
    )
}
