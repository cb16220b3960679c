package video.url

import app.playback.VideoStateRepository
import app.player2.VideoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import player.config.VideoUrl

/**
 * What launching a video does, decided from the shared video state as the player service and the
 * URL updater leave it.
 */
class VideoPlaybackActionTest {

    private val repository = VideoStateRepository()
    private val decide = VideoPlaybackActionUseCase(repository)
    private val first = VideoUrl("https://video.example/first.m3u8")
    private val second = VideoUrl("https://video.example/second.m3u8")

    @Test
    fun theActionFollowsWhatIsPlaying() {
        assertEquals(VideoUrlBase.NewPlayback, decide(first))

        VideoUrlUpdater(repository)(first)
        assertEquals(VideoUrlBase.ResumeVideo, decide(first))
        assertEquals(VideoUrlBase.ResetVideoState, decide(second))

        // The same video in picture-in-picture is shown, not resumed.
        repository.updatePictureInPictureState(true)
        assertEquals(VideoUrlBase.ShowState, decide(first))
    }

    @Test
    fun anErrorClearsTheVideoSoTheNextLaunchStartsAfresh() {
        VideoUrlUpdater(repository)(first)
        repository.updatePlaybackState(VideoState.Paused(first))
        assertEquals(VideoUrlBase.ResumeVideo, decide(first))

        repository.updatePlaybackState(VideoState.Error(first, "decoder failure"))
        assertFalse(repository.isAnyVideoPlaying)
        assertEquals(VideoUrlBase.NewPlayback, decide(first))
    }
}
