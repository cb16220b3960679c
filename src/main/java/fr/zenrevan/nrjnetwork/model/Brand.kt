/*
 * Brand is an included content object that can also travel in a Parcel. writeToParcel and
 * createFromParcel handle the same eleven values in the same order, so a field added to one must
 * go into the other at the same place.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

/**
 * A radio brand of the group. Parcels keep the fields in declaration order.
 */
data class Brand(
    override val type: ContentType,
    override val id: Int,
    val name: String,
    val slug: BrandSlug?,
    @SerializedName("analytic_id") val analyticId: String?,
    @SerializedName("analytic_site_id") val analyticSiteId: Int?,
    @SerializedName("primary_color") val primaryColor: String?,
    @SerializedName("logo_colored") val logoColored: String?,
    @SerializedName("logo_rounded_colored") val logoRoundedColored: String?,
    @SerializedName("logo_rounded_white") val logoRoundedWhite: String?,
    val gradient: BrandGradient? = null
) : IncludedContent(type, id), Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        parcel.writeInt(id)
        parcel.writeString(name)
        // Writes the constant name, not the API value, because createFromParcel reads it back with
        // valueOf; a null slug stays null.
        parcel.writeString(slug?.name)
        parcel.writeString(analyticId)
        // A null site id is written as -1 and read back as null, as is any negative id.
        parcel.writeInt(analyticSiteId ?: -1)
        parcel.writeString(primaryColor)
        parcel.writeString(logoColored)
        parcel.writeString(logoRoundedColored)
        parcel.writeString(logoRoundedWhite)
        // Only the gradient's start colour is kept; a gradient whose start colour is null comes
        // back as no gradient.
        parcel.writeString(gradient?.startColor)
    }

    companion object CREATOR : Parcelable.Creator<Brand> {
        override fun createFromParcel(parcel: Parcel): Brand = Brand(
            ContentType.valueOf(parcel.readString()!!),
            parcel.readInt(),
            parcel.readString()!!,
            parcel.readString()?.let { BrandSlug.valueOf(it) },
            parcel.readString(),
            parcel.readInt().takeIf { it >= 0 },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()?.let { BrandGradient(it) }
        )

        override fun newArray(size: Int): Array<Brand?> = arrayOfNulls(size)
    }
}
