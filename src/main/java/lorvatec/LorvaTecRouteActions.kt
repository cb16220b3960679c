package lorvatec

import android.content.Context
import app.alarm.NavRoutes
import app.alarm.Navigator
import app.analytics2.AtInternetTracker
import app.main.MainViewModel
import app.main.MainViewModelAction
import app.video.VideoLauncher
import app.video.toVideoTrackingProps
import fr.zenrevan.nrj.ui.screen.lorvatec.EpisodeUi
import fr.zenrevan.nrj.ui.screen.lorvatec.ProgramSlotUi
import fr.zenrevan.nrj.ui.screen.lorvatec.VideoUi
import player.config.VideoSourceConfiguration

/** Opens the radio show [slot] airs. */
fun Navigator.openLive(slot: ProgramSlotUi) = navigateTo(NavRoutes.buildRadioShowDetailRoute(slot.radioShowId))

/** Opens the podcast of a replay's [episode]. */
fun Navigator.openReplay(episode: EpisodeUi) = navigateTo(NavRoutes.buildPodcastDetailRoute(episode.podcastId))

/**
 * Plays a live slot's [video], tagged as the programme grid's play; a video that can't be started
 * shows the not-found warning through [mainViewModel].
 */
fun VideoLauncher.launch(context: Context, video: VideoUi, tracker: AtInternetTracker, mainViewModel: MainViewModel) {
    tracker.sendEventActionPlayLive(video.programName)
    launch(
        context,
        VideoSourceConfiguration(video.url, video.title, video.isSecured, video.authRequired, null, video.sourceId, video.pianoMedia?.toVideoTrackingProps(video.channelName, video.programName)),
        MainViewModelAction(mainViewModel, 16),
    )
}
