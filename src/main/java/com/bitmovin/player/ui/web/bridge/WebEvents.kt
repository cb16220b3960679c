/*
 * Supplies the web UI bridge with two fixed lists of player and source event classes and with
 * small string helpers: a handler-name mapper, single-quote escaping, URL validation and path
 * encoding. Each internal function only delegates to a private one, so behaviour changes belong in
 * the private functions. Both getters return the same read-only list instance on every call.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.URLUtil
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import kotlin.reflect.KClass

/** Fullscreen and picture-in-picture related event types. */
internal fun getFullscreenEvents(): List<KClass<out Event>> = fullscreenEvents

/**
 * Read only through getFullscreenEvents; listOf gives a read-only list, so callers cannot add or
 * remove event types through it.
 */
private val fullscreenEvents: List<KClass<out Event>> = listOf(
    PlayerEvent.FullscreenEnabled::class,
    PlayerEvent.FullscreenDisabled::class,
    PlayerEvent.PictureInPictureAvailabilityChanged::class,
    PlayerEvent.FullscreenEnter::class,
    PlayerEvent.FullscreenExit::class,
)

/** Playback, source, ad, quality and VR related event types. */
internal fun getPlaybackEvents(): List<KClass<out Event>> = playbackEvents
internal fun handlerName(event: Event): String = buildHandlerName(event)

/**
 * For example, quote("it's") returns 'it\'s'.
 */
internal fun quote(s: String): String = escapeQuotes(s)

internal fun isUrl(s: String): Boolean = isValidUrl(s)

internal fun encodeUrl(s: String): String = encodePath(s)
/**
 * Matches on the exact runtime class, so a subclass of a listed event falls through to else. The
 * four explicit names exist because PlayerEvent.Error and SourceEvent.Error share the simple name
 * Error and would both map to onError. Other events become "on" plus the simple name, e.g.
 * PlayerEvent.Paused gives onPaused; the !! throws when the class has no simple name.
 */
private fun buildHandlerName(event: Event): String = when (event::class) {
    PlayerEvent.Error::class -> "onPlayerError"
    SourceEvent.Error::class -> "onSourceError"
    SourceEvent.Load::class -> "onSourceLoad"
    SourceEvent.Loaded::class -> "onSourceLoaded"
    else -> "on${event::class.simpleName!!}"
}

/**
 * Uses Android's URLUtil, which checks for a recognised scheme prefix rather than fully parsing
 * the URL.
 */
private fun isValidUrl(url: String): Boolean = URLUtil.isValidUrl(url)

/** Wraps the string in single quotes, escaping backslashes and single quotes inside it. */
private fun escapeQuotes(string: String): String {
    // Backslashes are escaped before quotes so the backslashes added for quotes are not doubled
    // again. For example, a\'b becomes a\\'b and then a\\\'b.
    val result = string.replace("\\", "\\\\").replace("'", "\\'")
    return "'$result'"
}

/**
 * Percent-encodes the string and additionally encodes every dot `.` as `%2E`.
 */
private fun encodePath(string: String): String {
    // Uri.encode leaves unreserved characters such as the dot unencoded, which is why the next
    // step is needed.
    val segment = Uri.encode(string)

    // For example, "a b.c" becomes "a%20b.c" and then "a%20b%2Ec".
    return segment.replace(".", "%2E")
}

/**
 * Read only through getPlaybackEvents; each event class appears once.
 */
private val playbackEvents: List<KClass<out Event>> = listOf(
    PlayerEvent.Play::class,
    PlayerEvent.Paused::class,
    PlayerEvent.StallStarted::class,
    PlayerEvent.StallEnded::class,
    PlayerEvent.PlaybackFinished::class,
    PlayerEvent.Seek::class,
    PlayerEvent.Seeked::class,
    PlayerEvent.TimeChanged::class,
    PlayerEvent.CastStart::class,
    PlayerEvent.CastTimeUpdated::class,
    PlayerEvent.CastAvailable::class,
    PlayerEvent.CastPaused::class,
    PlayerEvent.CastPlaying::class,
    PlayerEvent.CastPlaybackFinished::class,
    PlayerEvent.Error::class,
    SourceEvent.Error::class,
    PlayerEvent.CueEnter::class,
    PlayerEvent.CueExit::class,
    SourceEvent.Load::class,
    SourceEvent.Loaded::class,
    SourceEvent.Unloaded::class,
    PlayerEvent.TimeShifted::class,
    PlayerEvent.TimeShift::class,
    PlayerEvent.DvrWindowExceeded::class,
    PlayerEvent.Muted::class,
    PlayerEvent.Unmuted::class,
    SourceEvent.SubtitleAdded::class,
    SourceEvent.SubtitleTrackAdded::class,
    SourceEvent.SubtitleTrackChanged::class,
    SourceEvent.SubtitleChanged::class,
    SourceEvent.SubtitleRemoved::class,
    SourceEvent.SubtitleTrackRemoved::class,
    PlayerEvent.AdStarted::class,
    SourceEvent.AudioAdded::class,
    SourceEvent.AudioTrackAdded::class,
    PlayerEvent.AdBreakStarted::class,
    PlayerEvent.AdBreakFinished::class,
    PlayerEvent.AdSkipped::class,
    PlayerEvent.AdError::class,
    PlayerEvent.AdFinished::class,
    PlayerEvent.AdClicked::class,
    PlayerEvent.AdScheduled::class,
    SourceEvent.VideoDownloadQualityChanged::class,
    PlayerEvent.VideoPlaybackQualityChanged::class,
    SourceEvent.VideoQualityChanged::class,
    SourceEvent.VideoQualityAdded::class,
    SourceEvent.VideoQualityRemoved::class,
    SourceEvent.AudioQualityChanged::class,
    SourceEvent.AudioDownloadQualityChanged::class,
    PlayerEvent.AudioPlaybackQualityChanged::class,
    SourceEvent.AudioTrackChanged::class,
    SourceEvent.AudioChanged::class,
    SourceEvent.AudioRemoved::class,
    SourceEvent.AudioTrackRemoved::class,
    PlayerEvent.VrStereoChanged::class,
    PlayerEvent.VrViewingDirectionChanged::class,
    PlayerEvent.VrViewingDirectionChange::class,
    PlayerEvent.Ready::class,
    PlayerEvent.Playing::class,
    PlayerEvent.PlaylistTransition::class,
)
