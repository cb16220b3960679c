package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.model.Podcast

/**
 * The car browse tree's podcast tab: podcasts by group title.
 */
data class ApiDataAutoList(
    val data: List<AutoPodcastGroup>
)

data class AutoPodcastGroup(
    val title: String,
    val podcasts: List<Podcast>
)
