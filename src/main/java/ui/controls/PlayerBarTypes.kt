package ui.controls

import app.buttons.PlayButtonState
import app.cast.MediaType
import app.player3.PlayBarActionN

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
enum class PlayerContentType {
    DIRECT,
    WEB_RADIO,
    PODCAST,
    MIXTAPE,
    OTHER;

    companion object {
        /** The content type of a "MEDIA_TYPE" value (app.cast.MediaType's values). */
        fun fromMediaType(mediaType: String?): PlayerContentType = when (mediaType) {
            MediaType.Live.value -> DIRECT
            MediaType.Webradio.value -> WEB_RADIO
            MediaType.Podcast.value -> PODCAST
            MediaType.Mixtape.value -> MIXTAPE
            else -> OTHER
        }
    }
}

/**
 * What a player bar's buttons do. A bar with one tap target takes a plain lambda ([invoke]); the
 * player's control bars also press the named buttons, which do nothing unless the action handles
 * them.
 */
fun interface PlayBarAction {
    operator fun invoke()
    operator fun invoke(action: PlayBarActionN) {}
    fun onCloseClick() {}
    fun onHdClick() {}
    fun onPreviousTrack() {}
    fun onGoBackward() {}
    fun onPlayPause() {}
    fun onPlayStop() {}
    fun onGoForward() {}
    fun onNextTrack() {}
    fun onPreviousWebRadio() {}
    fun onNextWebRadio() {}
    fun onPrevious4m() {}
    fun onPrevious30s() {}
    fun onPrevious15s() {}
    fun onNext30s() {}
    fun onNext4m() {}
    fun onHd() {}
    fun onChromecast() {}
}

/**
 * What the mini player shows: the play button's state, whether the progress line is drawn, and
 * which next/previous buttons show (mixtape tracks, or the web radios of the queue).
 */
data class PlayBarControls(
    val playButtonState: PlayButtonState = PlayButtonState.Play,
    val showProgress: Boolean = true,
    val hasNextPreviousMixtape: Boolean = false,
    val hasWebRadioQueue: Boolean = false
)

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
