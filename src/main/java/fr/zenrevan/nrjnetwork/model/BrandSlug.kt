package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The slug of a brand as the API writes it in paths; toString gives the same value, so Retrofit
 * puts it in a path as is.
 */
enum class BrandSlug(val value: String) {
    @SerializedName("nrj") Nrj("nrj"),
    @SerializedName("rire") Rire("rire"),
    @SerializedName("cfm") Cfm("cfm"),
    @SerializedName("nosta") Nosta("nosta");

    override fun toString(): String = value

    companion object {
        fun fromValue(value: String?): BrandSlug? = entries.firstOrNull { it.value == value }
    }
}
