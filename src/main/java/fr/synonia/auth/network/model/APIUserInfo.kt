package fr.synonia.auth.network.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Profile fields; civility holds an [APICivility] id, birthday the backend's date text.
 */
data class APIUserInfo(
    @SerializedName("first_name")
    val firstName: String? = null,
    @SerializedName("last_name")
    val lastName: String? = null,
    val birthday: String? = null,
    val address: String? = null,
    @SerializedName("postal_code")
    val postalCode: String? = null,
    val city: String? = null,
    val phone: String? = null,
    val civility: Int = APICivility.Undefined.id,
    @SerializedName("country_name")
    val countryName: String? = null
) : Serializable
