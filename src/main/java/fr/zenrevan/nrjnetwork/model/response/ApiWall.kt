package fr.zenrevan.nrjnetwork.model.response

import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.MetaWall
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * One page of a wall ("see all" list) with its title and layout.
 */
data class ApiWall<T>(
    val data: List<T>,
    val meta: MetaWall?,
    val included: List<IncludedContent>?
) : Resolvable {
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}
