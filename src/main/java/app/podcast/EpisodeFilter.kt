package app.podcast

import app.core.InterstitialController
import app.filter.DateRange
import fr.zenrevan.nrjnetwork.model.Episode

/**
 * Filters and sorts episodes, optionally keeping only those released within a date range.
 */
class EpisodeFilter {
    operator fun invoke(
        episodes: List<Episode>,
        ascSortOrder: Boolean,
        hideDownload: Boolean,
        rangeDate: DateRange?,
    ): List<Episode> {
        // The third argument is the inverse of hideDownload, so hiding downloads passes false.
        val eps = InterstitialController.filterAndSortEpisodes(
            episodes,
            ascSortOrder,
            !hideDownload
        )

        // A null range, or a range with no bounds, returns the sorted list unfiltered.
        return rangeDate?.range?.let {
            // Both bounds are inclusive.
            eps.filter { e -> e.releaseDate.time <= it.second && it.first <= e.releaseDate.time }
        } ?: eps
    }
}
