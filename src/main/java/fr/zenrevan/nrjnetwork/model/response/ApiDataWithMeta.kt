/*
 * Holds a page of a podcast's episodes with the list's meta and optional included content; resolve
 * fills the items' references from the included objects.
 */
package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.MetaEpisodeList
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A podcast's episodes with the list's meta.
 */
data class ApiDataWithMeta<T>(
    val data: List<T>,
    val meta: MetaEpisodeList,
    val included: List<IncludedContent>?
) : Resolvable {
    /**
     * Joins this response's included list, empty when the key was absent, with the caller's list,
     * then resolves the episodes against both.
     */
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}
