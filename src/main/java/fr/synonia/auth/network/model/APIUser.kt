package fr.synonia.auth.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The account as the backend returns it; kept in AuthSharedPref as JSON once logged in.
 */
data class APIUser(
    val id: Int? = null,
    val email: String? = null,
    @SerializedName("api_token")
    var apiToken: String? = null,
    var info: APIUserInfo = APIUserInfo(),
    @SerializedName("user_subscriptions")
    var userSubscriptions: List<APIUserSubscription> = emptyList(),
    val tag: String? = null
) : Serializable
