package fr.zenrevan.nrjnetwork.api

import fr.zenrevan.nrjnetwork.model.AbstractSectionList
import fr.zenrevan.nrjnetwork.model.Brand
import fr.zenrevan.nrjnetwork.model.ContentType
import fr.zenrevan.nrjnetwork.model.Episode
import fr.zenrevan.nrjnetwork.model.EpisodeHighlight
import fr.zenrevan.nrjnetwork.model.Podcast
import fr.zenrevan.nrjnetwork.model.RadioShowDetail
import fr.zenrevan.nrjnetwork.model.SectionPodcastHero
import fr.zenrevan.nrjnetwork.model.SectionPodcastHighlight
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A response body whose items refer to included content by id (an episode to its podcast, the
 * podcast to its brand). resolve links them, looking in the body's own included list and in the
 * extra list given.
 */
interface Resolvable {
    fun resolve(included: List<IncludedContent>)
}

/**
 * Links every episode reachable from value (directly, in lists, in sections and show details) to
 * its podcast and that podcast's brand.
 */
internal fun resolveReferences(value: Any?, included: List<IncludedContent>) {
    when (value) {
        is Episode -> {
            val podcast = included.firstOrNull { it.type == ContentType.Podcast && it.id == value.podcastRef.id } as? Podcast
            if (podcast != null) value.podcast = podcast
            val brandRef = (podcast ?: value.podcast)?.brandRef
            if (brandRef != null) {
                (included.firstOrNull { it.type == ContentType.Brand && it.id == brandRef.id } as? Brand)?.let { value.brand = it }
            }
        }
        is Iterable<*> -> value.forEach { resolveReferences(it, included) }
        is AbstractSectionList<*> -> resolveReferences(value.contentItems, included)
        is SectionPodcastHighlight -> resolveReferences(value.episodes, included)
        is SectionPodcastHero -> resolveReferences(value.episodes, included)
        is EpisodeHighlight -> resolveReferences(value.episode, included)
        is RadioShowDetail -> {
            resolveReferences(value.episodes, included)
            resolveReferences(value.episodeHighlight, included)
        }
    }
}
