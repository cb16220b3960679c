package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * One page of search results, of mixed content types.
 */
data class ApiDataSearch(
    val data: List<IncludedContent>,
    val meta: MetaSearch,
    val included: List<IncludedContent>?
) : Resolvable {
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}

/**
 * offset is the page returned (from 1), pages how many there are; types are the content types
 * found over all pages.
 */
data class MetaSearch(
    val offset: Int,
    val pages: Int,
    val total: Int,
    val types: List<String>
)
