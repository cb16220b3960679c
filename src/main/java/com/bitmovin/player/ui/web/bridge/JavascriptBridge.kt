/*
 * Exposes player, fullscreen, picture-in-picture, VR, casting and ad controls to a web UI running
 * in an Android WebView, through methods marked @JavascriptInterface that page JavaScript can
 * call. Most getters and setters run on the calling thread, which WebView makes a background
 * bridge thread. They return primitives or JSON strings encoded with JsonConverter.webUi. Play,
 * pause, seek, timeShift, skipAd and ad click reporting are instead launched in a coroutine scope
 * and return before they run. UI lifecycle callbacks from the page go unchanged to the
 * WebUiCallbacks listener, and dispose releases the ad tracker and cancels that scope.
 */
package com.bitmovin.player.ui.web.bridge

import android.net.Uri
import android.webkit.JavascriptInterface
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.buffer.BufferType
import com.bitmovin.player.api.casting.RemoteControlApi
import com.bitmovin.player.api.media.MediaType
import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.ui.UiConfig
import com.bitmovin.player.api.ui.UserInterfaceApi
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.core.internal.JsonConverter
import com.bitmovin.player.core.internal.ThumbnailHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class JavascriptBridge(
    private val player: Player,
    private val userInterface: UserInterfaceApi,
    private val playerUiListener: WebUiCallbacks,
    private val cast: RemoteControlApi,
    parentCoroutineScope: BitmovinCoroutineScope,
    private val adTracker: AdProvider,
    private val uiConfig: UiConfig.WebUi,
) : WebUiCallbacks, Disposable {

    /**
     * Built with createMainScope from the parent scope. Commands launched here run asynchronously
     * after the JavaScript call has returned. Once dispose cancels this scope, later launches
     * never run.
     */
    private val scope: CoroutineScope = parentCoroutineScope.createMainScope("PlayerJavaScriptInterface")

    @JavascriptInterface
    fun play() {
        // Fire-and-forget: the page gets no result or exception back from play, because the call
        // returns as soon as the coroutine is queued.
        scope.launch {
            player.play()
        }
    }

    @JavascriptInterface
    fun pause() {
        scope.launch {
            player.pause()
        }
    }

    @JavascriptInterface
    fun timeShift(time: Double) {
        scope.launch {
            player.timeShift(time)
        }
    }

    @JavascriptInterface
    fun isPaused(): Boolean {
        return player.isPaused
    }

    @JavascriptInterface
    fun isLive(): Boolean {
        return player.isLive
    }

    @JavascriptInterface
    fun getPlaybackSpeed(): Float {
        return player.playbackSpeed
    }

    @JavascriptInterface
    fun setPlaybackSpeed(speed: Float) {
        // Unlike play or seek, this setter is applied directly on the calling thread rather than
        // through the scope.
        player.playbackSpeed = speed
    }

    @JavascriptInterface
    fun enableGyroscope() {
        player.vr.setGyroscopeEnabled(true)
    }

    @JavascriptInterface
    fun disableGyroscope() {
        player.vr.setGyroscopeEnabled(false)
    }

    @JavascriptInterface
    fun getViewingDirection(): String {
        return JsonConverter.webUi.encodeToString(player.vr.viewingDirection)
    }

    @JavascriptInterface
    fun setViewingDirection(directionJson: String?) {
        // A null argument skips decoding and clears the viewing direction by setting it to null.
        // Malformed JSON makes decodeFromString throw a SerializationException on the bridge
        // thread.
        val direction = directionJson?.let { JsonConverter.webUi.decodeFromString<ViewingDirection?>(it) }
        player.vr.viewingDirection = direction
    }

    @JavascriptInterface
    fun getVolume(): Int {
        return player.volume
    }

    @JavascriptInterface
    fun setVolume(volume: Int) {
        player.volume = volume
    }

    @JavascriptInterface
    fun mute() {
        player.mute()
    }

    @JavascriptInterface
    fun unmute() {
        player.unmute()
    }

    @JavascriptInterface
    fun isMuted(): Boolean {
        return player.isMuted
    }

    @JavascriptInterface
    fun seek(time: Double) {
        scope.launch {
            player.seek(time)
        }
    }

    @JavascriptInterface
    fun isStalled(): Boolean {
        return player.isStalled
    }

    @JavascriptInterface
    fun isPlaying(): Boolean {
        return player.isPlaying
    }

    @JavascriptInterface
    fun isFullscreen(): Boolean {
        return userInterface.isFullscreen
    }

    @JavascriptInterface
    fun enterFullscreen() {
        userInterface.enterFullscreen()
    }

    @JavascriptInterface
    fun exitFullscreen() {
        userInterface.exitFullscreen()
    }

    @JavascriptInterface
    fun isPictureInPictureAvailable() = userInterface.isPictureInPictureAvailable

    @JavascriptInterface
    fun enterPictureInPicture() {
        userInterface.enterPictureInPicture()
    }

    @JavascriptInterface
    fun exitPictureInPicture() {
        userInterface.exitPictureInPicture()
    }

    @JavascriptInterface
    fun isPictureInPicture() = userInterface.isPictureInPicture

    @JavascriptInterface
    fun getDroppedVideoFrames(): Int {
        return player.droppedVideoFrames
    }

    @JavascriptInterface
    fun getDuration(): Double {
        // A negative duration is reported to the page as 0.0, so the UI never shows a negative
        // length. For example, -1.0 becomes 0.0, while 120.5 passes through.
        return player.duration.takeUnless { it < 0.0 } ?: 0.0
    }

    @JavascriptInterface
    fun getSource(): String? {
        // Only a source in LoadingState.Loaded has its config serialized. A missing or
        // still-loading source yields null instead of JSON.
        return if (player.source?.loadingState == LoadingState.Loaded) {
            JsonConverter.webUi.encodeToString(player.source?.config)
        } else null
    }

    @JavascriptInterface
    fun getCustomUiConfigOptions(): String {
        // Falls back to an empty JSON object so the page always receives parseable JSON, even when
        // no custom options were set.
        return uiConfig.customOptions ?: "{}"
    }

    @JavascriptInterface
    fun getUiConfig(): String {
        // Hand-builds a three-field JSON object rather than serializing the whole UiConfig, e.g.
        // {"playbackSpeedSelectionEnabled":true,"forceSubtitlesIntoViewContainer":false,"uiManagerFactoryFunction":"…"}.
        return buildJsonObject {
            put("playbackSpeedSelectionEnabled", uiConfig.playbackSpeedSelectionEnabled)
            put("forceSubtitlesIntoViewContainer", uiConfig.forceSubtitlesIntoViewContainer)
            put("uiManagerFactoryFunction", uiConfig.variant.uiManagerFactoryFunction)
        }.toString()
    }

    @JavascriptInterface
    fun getCurrentTime(): Double {
        return player.currentTime
    }

    @JavascriptInterface
    fun getMaxTimeShift(): Double {
        return player.maxTimeShift
    }

    @JavascriptInterface
    fun getThumbnail(time: Double): String {
        val thumbnail: Thumbnail? = player.getThumbnail(time)?.let {
            // For file URIs, raw newline characters are percent-encoded as %0A and the URI is
            // reparsed, so the string handed to the page holds no line breaks. A copy of the
            // thumbnail is then made with that URI. Other schemes are passed through unchanged.
            if (it.uri.scheme == "file") {
                val uriWithEscapedNewlines = Uri.parse(it.uri.toString().replace("\n", "%0A"))
                ThumbnailHelper.generateThumbnailWithNewUri(it, uriWithEscapedNewlines)
            } else {
                it
            }
        }
        // When no thumbnail exists for the time, the nullable value encodes to the JSON literal
        // null.
        return JsonConverter.webUi.encodeToString(thumbnail)
    }

    @JavascriptInterface
    fun getTimeShift(): Double {
        return player.timeShift
    }

    @JavascriptInterface
    fun getVideoBufferLength(): Double {
        // Reads only the forward buffer level for video. getAudioBufferLength below does the same
        // for audio.
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Video).level
    }

    @JavascriptInterface
    fun getAudioBufferLength(): Double {
        return player.buffer.getLevel(BufferType.ForwardDuration, MediaType.Audio).level
    }

    @JavascriptInterface
    fun isGyroscopeEnabled(): Boolean {
        return player.vr.isGyroscopeEnabled
    }

    @JavascriptInterface
    fun setStereo(stereo: Boolean) {
        player.vr.setStereo(stereo)
    }

    @JavascriptInterface
    fun getStereo(): Boolean {
        return player.vr.isStereo
    }

    @JavascriptInterface
    override fun uiReady() {
        playerUiListener.uiReady()
    }

    @JavascriptInterface
    override fun onUiManagerInitializationError(error: String) {
        playerUiListener.onUiManagerInitializationError(error)
    }

    @JavascriptInterface
    override fun onUnsupportedUiVersionDetected() {
        playerUiListener.onUnsupportedUiVersionDetected()
    }

    @JavascriptInterface
    override fun setUiSizes(width: Double, height: Double) {
        playerUiListener.setUiSizes(width, height)
    }

    /**
     * Cast availability and control are delegated to the RemoteControlApi, not the Player.
     */
    @JavascriptInterface
    fun isCastAvailable() = cast.isCastAvailable

    @JavascriptInterface
    fun isCasting() = cast.isCasting

    @JavascriptInterface
    fun castStop() {
        cast.castStop()
    }

    @JavascriptInterface
    fun castVideo() {
        cast.castVideo()
    }

    @JavascriptInterface
    fun getVideoQuality(): String {
        return JsonConverter.webUi.encodeToString(player.videoQuality)
    }

    @JavascriptInterface
    fun getPlaybackAudioData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackAudioData)
    }

    @JavascriptInterface
    fun getPlaybackVideoData(): String {
        return JsonConverter.webUi.encodeToString(player.playbackVideoData)
    }

    @JavascriptInterface
    fun getConfig(): String {
        return JsonConverter.webUi.encodeToString(player.config)
    }

    @JavascriptInterface
    fun getAvailableAudioQualities(): String {
        return JsonConverter.webUi.encodeToString(player.availableAudioQualities)
    }

    @JavascriptInterface
    fun setAudioQuality(qualityId: String) {
        player.setAudioQuality(qualityId)
    }

    @JavascriptInterface
    fun getAudioQuality(): String {
        return JsonConverter.webUi.encodeToString(player.audioQuality)
    }

    @JavascriptInterface
    fun setAudio(trackId: String) {
        player.setAudio(trackId)
    }

    @JavascriptInterface
    fun getAvailableVideoQualities(): String {
        return JsonConverter.webUi.encodeToString(player.availableVideoQualities)
    }

    @JavascriptInterface
    fun setVideoQuality(qualityId: String) {
        player.setVideoQuality(qualityId)
    }

    @JavascriptInterface
    fun getAudio(): String {
        return JsonConverter.webUi.encodeToString(player.audio)
    }

    @JavascriptInterface
    fun getAvailableAudio(): String {
        // When there is no source, an empty list is encoded, so the page receives [] instead of
        // null.
        return JsonConverter.webUi.encodeToString(player.source?.availableAudioTracks ?: listOf())
    }

    @JavascriptInterface
    fun getAvailableSubtitles(): String {
        return JsonConverter.webUi.encodeToString(player.availableSubtitles)
    }

    @JavascriptInterface
    fun setSubtitle(trackId: String?) {
        // A null track id is passed straight to the player.
        player.setSubtitle(trackId)
    }

    @JavascriptInterface
    fun getSubtitle(): String {
        return JsonConverter.webUi.encodeToString(player.subtitle)
    }

    @JavascriptInterface
    fun clickThroughUrlOpened(adId: String?) {
        scope.launch {
            // The click is reported only if the currently tracked ad has the id the page sent, so
            // an id from an ad that is no longer current is ignored. The check runs inside the
            // launched coroutine, so it sees the ad current at that time.
            adTracker.currentAd?.let {
                if (it.id == adId) {
                    it.clickThroughUrlOpened()
                }
            }
        }
    }

    @JavascriptInterface
    fun skipAd() {
        scope.launch {
            // Skipping is launched like the playback commands, so the page cannot learn whether
            // the skip succeeded.
            player.ads.skip()
        }
    }

    @JavascriptInterface
    fun getViewingDirectionChangeEventInterval(): Double {
        return player.vr.viewingDirectionChangeEventInterval
    }

    @JavascriptInterface
    fun setViewingDirectionChangeEventInterval(interval: Double) {
        // Stored directly on the VR API; no range check is applied to the interval here.
        player.vr.viewingDirectionChangeEventInterval = interval
    }

    @JavascriptInterface
    fun getViewingDirectionChangeThreshold(): Double {
        return player.vr.viewingDirectionChangeThreshold
    }

    @JavascriptInterface
    fun setViewingDirectionChangeThreshold(threshold: Double) {
        player.vr.viewingDirectionChangeThreshold = threshold
    }

    @JavascriptInterface
    fun moveViewingDirection(vectorJson: String?) {
        // A null argument moves by the zero vector (0.0, 0.0, 0.0). Malformed JSON throws from
        // decodeFromString before the move is attempted.
        val vector = vectorJson?.let { JsonConverter.webUi.decodeFromString<Vector3>(it) } ?: Vector3(0.0, 0.0, 0.0)
        player.vr.moveViewingDirection(vector)
    }

    override fun dispose() {
        // The ad tracker is disposed first, then the scope is cancelled. Ad click reports still
        // queued in the scope may therefore reach an already disposed tracker before cancellation
        // takes effect.
        adTracker.dispose()
        scope.cancel()
    }
}
