package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName as JsonName

/**
 * JSON uses the lowercase names. Parcels store the constant name, such as "Song", not value.
 */
enum class TrackType(val value: String) {
    @JsonName("song") Song("Song"),
    @JsonName("talk") Talk("Talk"),
    @JsonName("jingle") Jingle("Jingle")
}
