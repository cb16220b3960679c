package app.alarm

import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * The click of a podcast card in the nav graph: opens the podcast's detail screen. A null navigator
 * does nothing.
 */
class PodcastCardClick(private val navigator: Navigator?, private val podcast: Podcast) : () -> Unit {
    override fun invoke() {
        navigator?.navigateTo(NavRoutes.buildPodcastDetailRoute(podcast.id))
    }
}
