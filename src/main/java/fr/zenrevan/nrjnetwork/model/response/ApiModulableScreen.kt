/*
 * Holds a screen's sections in drawing order, its analytics id read from the analytic_id key, and
 * optional included content; resolve fills the sections' references from that content and the
 * caller's.
 */
package fr.zenrevan.nrjnetwork.model.response

import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.api.Resolvable
import fr.zenrevan.nrjnetwork.api.resolveReferences
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent
import fr.zenrevan.nrjnetwork.model.meta.SectionContent

/**
 * A home screen made of sections, drawn in their order.
 */
data class ApiModulableScreen(
    val data: MutableList<SectionContent>,
    @SerializedName("analytic_id") val analyticId: String?,
    val included: List<IncludedContent>?
) : Resolvable {
    /**
     * An absent included key counts as an empty list, so only the caller's objects are used then;
     * otherwise this response's objects come first in the joined list passed to resolveReferences.
     */
    override fun resolve(included: List<IncludedContent>) {
        resolveReferences(data, this.included.orEmpty() + included)
    }
}
