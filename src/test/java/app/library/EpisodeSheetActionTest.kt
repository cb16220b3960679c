/*
 * Invokes the action behind a library episode card's "more" button on a bare MainViewModel. It
 * checks the sheet state left behind: the episode-actions sheet for that episode, made visible.
 */
package app.library

import android.os.Looper
import app.analytics2.AtInternetTracker
import app.main.MainViewModel
import app.search.ui.SheetContentType
import fr.zenrevan.nrjnetwork.model.ContentRef
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.ResumePoint
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date

/** The "more" action of a library episode card. */
@RunWith(RobolectricTestRunner::class)
class EpisodeSheetActionTest {

    @Test
    fun episodeCardActionOpensTheEpisodeSheetOutsideTheHistory() {
        val mainViewModel = MainViewModel(AtInternetTracker(RuntimeEnvironment.getApplication()))
        val episode = Episode(
            ContentType.Episode, 3, "Morning show", null, "an-3", null, 90_000, Date(1_000), "https://x/3.mp3",
            ContentRef(ContentType.Podcast, 7), ResumePoint(3, 5_000, false, Date(2_000)),
        )

        // No keyboard controller on screen: the sheet still opens.
        HideKeyboardAndShowSheetAction(null, mainViewModel, episode, 0).invoke()
        // Idled so any work the action posts to the main looper has run before the state is read.
        shadowOf(Looper.getMainLooper()).idle()

        // The type must equal EpisodeActions for this exact episode, with false as its second
        // argument.
        assertEquals(SheetContentType.EpisodeActions(episode, false), mainViewModel.actionSheetState.value?.type)
        // Compared with true because the value is nullable, so null fails as well.
        assertTrue(mainViewModel.sheetVisibility.value == true)
    }
}
