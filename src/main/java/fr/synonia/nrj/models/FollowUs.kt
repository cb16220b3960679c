/*
 * Holds a label and optional social-network entries filled from JSON by Gson (the "gplus" key
 * fills googlePlus) and passed between Android components as a Parcelable. The has* checks tell
 * callers which networks carry usable data, returning false whenever the entry or its checked
 * field is null or empty.
 */
package fr.synonia.nrj.models

import android.os.Parcelable

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize data class FollowUs(
    @Expose @SerializedName("label")
    var label: String? = null,

    @Expose @SerializedName("facebook")
    var facebook: SocialNetwork? = null,

    @Expose @SerializedName("twitter")
    var twitter: SocialNetwork? = null,

    @Expose @SerializedName("instagram")
    var instagram: SocialNetwork? = null,

    @Expose @SerializedName("gplus")
    var googlePlus: SocialNetwork? = null,

    @Expose @SerializedName("snapchat")
    var snapchat: SocialNetwork? = null

) : Parcelable {

    /**
     * Facebook and Instagram count as present on a non-empty id alone, while Google+ and Snapchat
     * check only the url.
     */
    fun hasFacebook(): Boolean {
        facebook?.id?.let { id ->
            return (id.isNotEmpty() && facebook?.id != null)
        }

        return false
    }

    fun hasGooglePlus(): Boolean {
        googlePlus?.url?.let { url ->
            return url.isNotEmpty() && googlePlus?.url != null
        }

        return false
    }

    fun hasInstagram(): Boolean {
        instagram?.id?.let { id ->
            return (id.isNotEmpty() && instagram?.id != null)
        }

        return false
    }

    fun hasSnapChat(): Boolean {
        snapchat?.url?.let { url ->
            return url.isNotEmpty() && snapchat?.url != null
        }

        return false
    }

    /**
     * Twitter needs both a non-empty url and a non-empty id, so a url with an empty id gives
     * false.
     */
    fun hasTwitter(): Boolean {
        twitter?.url?.let { url ->
            return (twitter?.id != null && url.isNotEmpty() && twitter?.id?.isNotEmpty()!!)
        }

        return false
    }
}
