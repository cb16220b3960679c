/*
 * One subscription choice in a request: the newsletter id and whether it is subscribed.
 */
package fr.synonia.auth.network.model

data class APIParamUserSubscription(
    val id: Int,
    val subscribed: Boolean
)
