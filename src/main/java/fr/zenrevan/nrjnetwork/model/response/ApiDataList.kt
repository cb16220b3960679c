package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A list and the content its items refer to.
 */
data class ApiDataList<T>(
    val data: List<T>,
    val included: List<IncludedContent>?
) : Resolvable {
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}
