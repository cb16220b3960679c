/*
 * One newsletter in an account with its subscribed flag; the defaults allow construction with no
 * arguments.
 */
package fr.synonia.auth.network.model

import java.io.Serializable

data class APIUserSubscription(
    val subscription: APISubscription = APISubscription(),
    val subscribed: Boolean = false
) : Serializable
