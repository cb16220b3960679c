/*
 * Describes a video item that Gson builds from JSON, passing type and id up to IncludedContent. It
 * is parcelled by hand. Strings are written directly, the nullable Int and the nested
 * PianoMediaProps get a 1 or 0 presence flag before their value, and booleans become 1 or 0 ints.
 * createFromParcel must read the fields in exactly the order writeToParcel writes them.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import fr.zenrevan.nrjnetwork.model.meta.IncludedContent

data class Video(
    override val type: ContentType,
    override val id: Int,
    @SerializedName("video_type")
    val videoType: VideoType,
    @SerializedName("analytic_id")
    val analyticId: String?,
    @SerializedName("brand_analytic_id")
    val brandAnalyticId: String?,
    @SerializedName("source_id")
    val sourceId: Int?,
    val name: String,
    @SerializedName("video_url")
    val videoUrl: String,
    @SerializedName("piano_media_props")
    val pianoMediaProps: PianoMediaProps?,
    @SerializedName("auth_required")
    val authRequired: Boolean,
    @SerializedName("is_secured")
    val isSecured: Boolean,
    @SerializedName("button_title")
    val buttonTitle: String,
    @SerializedName("square_image")
    val squareImage: String?
): IncludedContent(type, id), Parcelable {
    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            // analyticId, brandAnalyticId and squareImage are read without !!. name, videoUrl and
            // buttonTitle throw if null was written for them. Enums are rebuilt from their
            // constant names.
            return Video(
                ContentType.valueOf(parcel.readString()!!),
                parcel.readInt(),
                VideoType.valueOf(parcel.readString()!!),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                if (parcel.readInt() != 0) PianoMediaProps.CREATOR.createFromParcel(parcel) else null,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeInt(id)
        dest.writeString(videoType.name)
        dest.writeString(analyticId)
        dest.writeString(brandAnalyticId)
        // A sourceId of 42 writes 1 and then 42, while null writes only 0. The reader therefore
        // reads a second int only when the flag is nonzero.
        if (sourceId != null) {
            dest.writeInt(1)
            dest.writeInt(sourceId)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(name)
        dest.writeString(videoUrl)
        // The nested props are written inline after the flag, so PianoMediaProps.CREATOR must read
        // exactly what its writeToParcel writes.
        if (pianoMediaProps != null) {
            dest.writeInt(1)
            pianoMediaProps.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(if (authRequired) 1 else 0)
        dest.writeInt(if (isSecured) 1 else 0)
        dest.writeString(buttonTitle)
        dest.writeString(squareImage)
    }
}
