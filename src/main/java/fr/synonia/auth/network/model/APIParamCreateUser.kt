package fr.synonia.auth.network.model

import com.google.gson.annotations.SerializedName

/**
 * Gson body for account creation, with the same origin keys as [APIParamMergeUser].
 */
data class APIParamCreateUser(
    @SerializedName("support_insc_origin")
    val supportInscOrigin: String,
    @SerializedName("opportunity_insc_origin")
    val opportunityInscOrigin: String,
    val user: APIParamUser
)
