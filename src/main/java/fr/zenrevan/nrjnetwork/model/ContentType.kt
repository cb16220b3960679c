package fr.zenrevan.nrjnetwork.model

import com.google.gson.annotations.SerializedName

/**
 * The "type" of every included content object; IncludedContentDeserializer picks the model class
 * from it. Parcels store the constant name.
 */
enum class ContentType {
    @SerializedName("webradio") WebRadio,
    @SerializedName("podcast") Podcast,
    @SerializedName("episode") Episode,
    @SerializedName("radioshow") RadioShow,
    @SerializedName("marketing") Marketing,
    @SerializedName("mixtape") Mixtape,
    @SerializedName("video") Video,
    @SerializedName("replay") Replay,
    @SerializedName("publisher") Publisher,
    @SerializedName("podcast_category") PodcastCategory,
    @SerializedName("podcast_collection") PodcastCollection,
    @SerializedName("webradio_category") WebRadioCategory,
    @SerializedName("wall_link") WallLink,
    @SerializedName("brand") Brand,
    @SerializedName("track") Track
}
