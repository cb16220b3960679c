package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

enum class AppIdentifier(val value: String) {
    /**
     * The serialized name and the constructor value are kept identical, so JSON and toString
     * agree.
     */
    @SerializedName("fr_synonia_android") Nrj("fr_synonia_android"),
    @SerializedName("fr_cfm_android") Cfm("fr_cfm_android"),
    @SerializedName("fr_nosta_android") Nosta("fr_nosta_android"),
    @SerializedName("fr_rire_android") Rire("fr_rire_android"),
    @SerializedName("de_nrj_android") NrjDE("de_nrj_android"),
    @SerializedName("at_nrj_android") NrjAT("at_nrj_android");

    /**
     * String interpolation yields the wire id, for example "fr_synonia_android", not the constant name
     * "Nrj".
     */
    override fun toString(): String = value
}
