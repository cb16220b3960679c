package fr.synonia.auth.network.model

import java.io.Serializable

/**
 * A newsletter the site offers.
 */
data class APISubscription(
    val id: Int = 0,
    val label: String = "",
    val description: String = ""
) : Serializable
