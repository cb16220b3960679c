/*
 * Gson maps the lowercase JSON values to these track kinds, and value holds a capitalised label.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

enum class TrackType(val value: String) {
    @SerializedName("song") Song("Song"),
    @SerializedName("talk") Talk("Talk"),
    @SerializedName("jingle") Jingle("Jingle")
}
