/*
 * Filters downloaded episodes, mixtapes and web radios by a cleaned query and picks a single web
 * radio of the app's brand for a free-text query. The three list searches share one pattern: clean
 * the query, then keep items whose cleaned name contains it, ignoring case.
 */
package app.core

import app.di.getAppSlug
import fr.zenrevan.nrj.database.entity.DownloadedMixtapeEntity
import fr.zenrevan.nrj.database.entity.DownloadedPodcastEpisodeEntity
import fr.zenrevan.nrjnetwork.model.BrandSlug
import fr.zenrevan.nrjnetwork.model.WebRadio

object RadioSearch {
    fun localSearchEpisodes(query: String?, items: List<DownloadedPodcastEpisodeEntity>?): List<DownloadedPodcastEpisodeEntity> {
        // A null or empty cleaned query returns the list unfiltered. A null list returns an empty
        // list.
        val cleanedQuery = cleanSearchString(query ?: "").takeIf { !it.isNullOrEmpty() } ?: return items ?: return emptyList()

        return items
            ?.filter {
                val podcastTitle = cleanSearchString(it.episode.name) ?: ""
                podcastTitle.contains(cleanedQuery, true)
            }
            ?: emptyList()
    }

    fun localSearchMixtapes(query: String?, items: List<DownloadedMixtapeEntity>?): List<DownloadedMixtapeEntity> {
        val cleanedQuery = cleanSearchString(query ?: "").takeIf { !it.isNullOrEmpty() } ?: return items ?: return emptyList()

        return items
            ?.filter {
                val mixtapeTitle = cleanSearchString(it.mixtape.name) ?: ""
                mixtapeTitle.contains(cleanedQuery, true)
            }
            ?: emptyList()
    }

    fun localSearch(searchText: String?, source: List<WebRadio>?): List<WebRadio> {
        val cleanedQuery = cleanSearchString(searchText ?: "").takeIf { !it.isNullOrEmpty() } ?: return source ?: return emptyList()

        return source
            ?.filter {
                val radioName = cleanSearchString(it.name) ?: ""

                radioName.contains(cleanedQuery, true)
            }
            ?: emptyList()
    }

    // Prefers a radio of the app's brand matching the query or one of its words,
    // then a premium one, then the first radio of the list.
    fun searchForAuto(query: String, brandSlug: BrandSlug, localItems: List<WebRadio>?): WebRadio? {
        val appSlug = getAppSlug()
        // Brand words are stripped case-insensitively, so "nrj rock" matches radios by its
        // remaining word "rock".
        val cleanedQuery = query
            .replace("nrj", "", true)
            .replace("nostalgie", "", true)
            .replace("chérie fm", "", true)
            .replace("rire et chanson", "", true)
            .trim()
        var result: WebRadio? = null

        // A null localItems leaves filteredItems null, so both loops run over an empty list and
        // the result stays null.
        val filteredItems = localItems?.filter {
            it.brand?.slug == appSlug
        }
        // The fallback is the first item of the unfiltered list, so it may belong to another
        // brand.
        val defaultResult = localItems?.getOrNull(0)
        filteredItems.let {
            for (item in it ?: listOf()) {
                if (item.isPremium) {
                    result = item
                    break
                }
            }

            // This loop runs after the premium loop, so a name match overwrites the premium pick.
            // If stripping leaves an empty string, split gives one empty part, which every name
            // contains, so the first radio of the brand is chosen.
            for (item in it ?: listOf()) {
                if (item.name.contains(query, true) || cleanedQuery.split(" ").any { part -> item.name.contains(part, true) }) {
                    result = item
                    break
                }
            }

            result = result ?: defaultResult
        }

        return result
    }
}
