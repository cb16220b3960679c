/*
 * A brand's optional name and icon, both defaulting to null.
 */
package fr.synonia.auth.network.model

data class APIBrand(
    val name: String? = null,
    val icon: String? = null
)
