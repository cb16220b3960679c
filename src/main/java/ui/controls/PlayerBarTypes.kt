package ui.controls

import app.cast.MediaType

/** Which control bar [PlayerControlBar] shows. */
enum class ContentType {
    Direct,
    Radio,
    Podcast,
    Mixtape,
    Video
}

/**
 * What the audio player holds, from the "MEDIA_TYPE" of its metadata: the live radio (DIRECT), a
 * web radio, a podcast episode, a mixtape, or anything else (OTHER).
 */
enum class ContentType2 {
    DIRECT,
    WEB_RADIO,
    PODCAST,
    MIXTAPE,
    OTHER;

    companion object {
        /** The content type of a "MEDIA_TYPE" value (app.cast.MediaType's values). */
        fun fromMediaType(mediaType: String?): ContentType2 = when (mediaType) {
            MediaType.Live.value -> DIRECT
            MediaType.Webradio.value -> WEB_RADIO
            MediaType.Podcast.value -> PODCAST
            MediaType.Mixtape.value -> MIXTAPE
            else -> OTHER
        }
    }
}

/** What a player bar's button does when it is tapped. */
fun interface PlayBarAction {
    operator fun invoke()
}

/** The buttons of the control bars; each tap is sent as one of these. */
enum class ControlClickEvent {
    Ads,
    Source,
    Info,
    Play,
    Schedule,
    RemoteControl,
    Playlist,
    PreviousTitle,
    NextTitle,
    PodcastsList,
    Direct
}

fun interface ControlClickListener {
    fun onControlClick(event: ControlClickEvent)
}

/** Which slots of a control bar show and which react; every flag is off until set. */
data class ControlState(
    val playing: Boolean = false,
    val showAds: Boolean = false,
    val enableAds: Boolean = false,
    val enableMainActions: Boolean = false,
    val showInfo: Boolean = false,
    val showSchedule: Boolean = false,
    val showList: Boolean = false,
    val enableList: Boolean = false,
    val enablePrevious: Boolean = false,
    val enableNext: Boolean = false,
    val enableBackward: Boolean = false,
    val showExtra: Boolean = false,
    val enableExtra: Boolean = false
)
