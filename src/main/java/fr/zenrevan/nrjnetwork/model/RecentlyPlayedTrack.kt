/*
 * One entry of RecentlyPlayed.tracks; title, artist and the non-null playedAt Date are required,
 * the artwork is not.
 */
package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName
import java.util.Date

data class RecentlyPlayedTrack(
    val title: String,
    val artist: String,
    @SerializedName("artwork_image") val artworkImage: String?,
    @SerializedName("played_at") val playedAt: Date
)
