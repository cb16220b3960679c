/*
 * Shows a podcast hero card whose button label and play/pause icon reflect login state, saved
 * resume points and the player's current item. On each composition it fetches the player, the
 * resume repository, the auth session and the main view model from Koin. It merges the section's
 * episodes with their resume points and checks whether the player's current episode belongs to
 * this section. Both click handlers first send an analytics event with the current brand's
 * analyticId and the section's analyticId. One then opens the podcast detail and the other toggles
 * playback.
 */
package app.renderable

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.auth.AuthSession
import podcast.ui.PodcastHeroCard
import fr.zenrevan.nrj.R
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.Podcast
import app.wall.render.InteractionHandler
import label.getLabelButton
import app.main.MainViewModel
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import placeholder.placeholder
import app.cast2.PlayerViewModel
import app.resume.ResumePointRepository

public data class RenderableSectionPodcastHero(
    val title: String?,
    val description: String?,
    val podcast: Podcast,
    val episodes: List<Episode>,
    val sectionImage: String?,
    val analyticId: String?
) : Renderable() {

    @Composable
    override fun Composable(
        interactionHandler: InteractionHandler,
        visible: Boolean
    ) {
        val playerViewModel : PlayerViewModel = koinViewModel()
        val repository: ResumePointRepository = koinViewModel()

        val authSession = koinInject<AuthSession>()
        // logged starts as false until the LiveData emits, so the first frame computes the label
        // as if the user were logged out.
        val logged = authSession.loggedFlow.observeAsState(false)
        val mainViewModel: MainViewModel = koinViewModel()
        // brand stays null until currentBrand emits; a click before that sends a null brand id to
        // sendEvent.
        val brand by mainViewModel.currentBrand.observeAsState()

        // The pair is split in order: the first list counts as the found resume points and the
        // second is the episode list later passed to play().
        val (mixtapes, episodesUi) = repository.mergeListResumePoint(
            episodes,
            null
        )
        // One resume point is enough: a single half-played episode among ten makes hasResume true.
        val hasResume = mixtapes.isNotEmpty()
        val isListened = repository.hasAllFullyPlayed(episodes, mixtapes)

        // Both flags below stay false when the player is busy with an episode from another
        // podcast, because findPlayingEpisode must match one of this section's episodes.
        val isPlayingEpisode = playerViewModel.findPlayingEpisode(episodes) != null
        val isCurrentlyPlaying = playerViewModel.isPlaying() && isPlayingEpisode
        val isCurrentlyPaused = playerViewModel.isPaused() && isPlayingEpisode

        PodcastHeroCard(
            title = title,
            description = description,
            sectionImage = sectionImage.orEmpty(),
            modifier = Modifier
                .placeholder(visible)
                .fillMaxWidth(),
            textButtonEpisode = getLabelButton(
                isCurrentlyPlaying,
                isCurrentlyPaused,
                logged.value,
                LocalContext.current,
                hasResume,
                isListened,
                continueText = stringResource(id = R.string.detail_podcast_item_continue)
            ),
            iconPlayButton = if (isCurrentlyPlaying) R.drawable.ic_pause else R.drawable.ic_play,
            onPlayClick = {
                interactionHandler.sendEvent(brand?.analyticId, analyticId)
                interactionHandler.showDetail(podcast)
            },
            onEpisodeClick = {
                interactionHandler.sendEvent(brand?.analyticId, analyticId)
                if (isCurrentlyPlaying) {
                    // While this section is playing, a tap pauses, matching the pause icon chosen
                    // above.
                    playerViewModel.pause()
                } else {
                    // In every other state, including paused, the merged episode list is handed to
                    // play().
                    playerViewModel.play(episodesUi)
                }
            }
        )
    }
}
