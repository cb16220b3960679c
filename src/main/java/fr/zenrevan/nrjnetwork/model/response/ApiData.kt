package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * One object and the content it refers to: {"data": {...}, "included": [...]}.
 */
data class ApiData<T>(
    val data: T,
    val included: List<IncludedContent>?
) : Resolvable {
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}
