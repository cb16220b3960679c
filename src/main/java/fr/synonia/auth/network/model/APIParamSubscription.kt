/*
 * Request body sending the user's subscription choices together as one list.
 */
package fr.synonia.auth.network.model

data class APIParamSubscription(
    val subscriptions: List<APIParamUserSubscription>
)
