package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * Which sign-in a web page opened from the app receives.
 */
enum class WebViewAuth {
    @SerializedName("none") None,
    @SerializedName("token") Token
}
