/*
 * Gson response model wrapping the brand account list under "list_brand_account".
 */
package fr.synonia.auth.network.model

import com.google.gson.annotations.SerializedName

data class APIListBrand(
    @SerializedName("list_brand_account")
    val listBrandAccount: List<APIBrand>
)
