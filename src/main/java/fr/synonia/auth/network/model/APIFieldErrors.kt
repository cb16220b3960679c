package fr.synonia.auth.network.model

import com.google.gson.annotations.SerializedName

/**
 * Each field lists its errors; the user's own fields may come nested under [user].
 */
data class APIFieldErrors(
    val address: List<APIFieldError>? = null,
    val birthday: List<APIFieldError>? = null,
    val city: List<APIFieldError>? = null,
    val civility: List<APIFieldError>? = null,
    @SerializedName("country_name")
    val countryName: List<APIFieldError>? = null,
    val email: List<APIFieldError>? = null,
    @SerializedName("first_name")
    val firstName: List<APIFieldError>? = null,
    @SerializedName("last_name")
    val lastName: List<APIFieldError>? = null,
    val phone: List<APIFieldError>? = null,
    @SerializedName("postal_code")
    val postalCode: List<APIFieldError>? = null,
    val username: List<APIFieldError>? = null,
    val password: List<APIFieldError>? = null,
    val user: APIFieldErrors? = null
)
