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
        sortByRecent: Boolean,
        showAlreadyPlayed: Boolean,
        dateRange: DateRange?,
    ): List<Episode> {
        // The third argument is the inverse of showAlreadyPlayed: it hides the played episodes.
        val eps = InterstitialController.filterAndSortEpisodes(
            episodes,
            sortByRecent,
            !showAlreadyPlayed
        )

        // A null range, or a range with no bounds, returns the sorted list unfiltered.
        return dateRange?.range?.let {
            // Both bounds are inclusive.
            eps.filter { e -> e.releaseDate.time <= it.second && it.first <= e.releaseDate.time }
        } ?: eps
    }
}
