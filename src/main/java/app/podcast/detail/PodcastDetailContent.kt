package app.podcast.detail

import androidx.compose.ui.graphics.Color
import app.filter.DateRange
import fr.zenrevan.nrjnetwork.model.Bookmarks
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.PodcastDetail

/**
 * What the podcast detail screen shows once loaded: the podcast, its episodes as filtered and
 * sorted, and the user's state around them.
 */
data class PodcastDetailContent(
    val detail: PodcastDetail,
    val episodes: List<Episode>,
    val meta: MetaEpisodeList,
    val isLogged: Boolean,
    val bookmarks: Bookmarks,
    val isDownloadPodcastEnabled: Boolean,
    val idlColor: Color,
    val dateRange: DateRange?,
) {
    /** Following a podcast needs an account, so only a logged-in user can subscribe. */
    val canSubscribe: Boolean get() = isLogged
}
