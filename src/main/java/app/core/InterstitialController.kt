package app.core

import fr.zenrevan.nrjnetwork.model.Episode

/**
 * The episode list's order and played filter, as the podcast detail shows it.
 */
object InterstitialController {

    /**
     * Episodes by release date, the most recent first when [sortByRecent]; [hidePlayed] drops
     * those fully played.
     */
    fun filterAndSortEpisodes(episodes: List<Episode>, sortByRecent: Boolean, hidePlayed: Boolean): List<Episode> {
        val kept = if (hidePlayed) episodes.filter { it.resumePoint?.fullyPlayed != true } else episodes
        return if (sortByRecent) kept.sortedByDescending { it.releaseDate } else kept.sortedBy { it.releaseDate }
    }
}
