/*
 * Holds six nullable analytics strings read from the av_ JSON keys. It exposes them through plain
 * getters and writes them to a Parcel as six strings.
 */
package fr.zenrevan.nrjnetwork.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The Piano media properties a video carries for its analytics. The getters are plain functions,
 * read by toVideoTrackingProps in the order of VideoTrackingProps.
 */
class PianoMediaProps(
    @SerializedName("av_content_id") private val contentId: String?,
    @SerializedName("av_content") private val content: String?,
    @SerializedName("av_content_type") private val contentType: String?,
    @SerializedName("av_broadcasting_type") private val broadcastingType: String?,
    @SerializedName("av_channel") private val channel: String?,
    @SerializedName("av_show") private val show: String?
) : Parcelable {
    /**
     * Plain functions over private fields, so callers use getAvContentId() rather than a property.
     */
    fun getAvContentId(): String? = contentId
    fun getAvContent(): String? = content
    fun getAvContentType(): String? = contentType
    fun getAvBroadcastingType(): String? = broadcastingType
    fun getAvChannel(): String? = channel
    fun getAvShow(): String? = show

    override fun describeContents(): Int = 0

    /**
     * Writes the six strings in constructor order; createFromParcel reads them back by position,
     * so both must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentId)
        dest.writeString(content)
        dest.writeString(contentType)
        dest.writeString(broadcastingType)
        dest.writeString(channel)
        dest.writeString(show)
    }

    companion object CREATOR : Parcelable.Creator<PianoMediaProps> {
        /**
         * Each readString returns null where null was written, so absent values survive the round
         * trip.
         */
        override fun createFromParcel(parcel: Parcel): PianoMediaProps = PianoMediaProps(
            parcel.readString(), parcel.readString(), parcel.readString(),
            parcel.readString(), parcel.readString(), parcel.readString()
        )

        override fun newArray(size: Int): Array<PianoMediaProps?> = arrayOfNulls(size)
    }
}
