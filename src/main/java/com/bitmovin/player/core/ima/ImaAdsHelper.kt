/*
 * Helpers for an IMA ad flow. They narrow a source config to its IMA form, announce an ad manifest
 * load, and fill in AdsRenderingSettings from player options. The two source helpers are linked:
 * getImaAdSource relies on asImaSource.
 */
package com.bitmovin.player.core.ima

import com.bitmovin.player.api.advertising.ima.ImaUiElement
import com.bitmovin.player.api.advertising.ima.ImaUiType
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.core.ads2.AdSource2
import com.bitmovin.player.core.ads2.AdState
import com.bitmovin.player.core.ads4.SourceConfig2
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.util.ManifestMimeType
import com.bitmovin.player.core.util.TimeUnits
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.UiElement

internal object ImaAdsHelper {
    /**
     * The cast is unchecked, so a null source or a config of any other subtype throws instead of
     * returning.
     */
    fun asImaSource(source: SourceConfig2?): SourceConfig2.ImaSource {
        val imaSource = source as SourceConfig2.ImaSource
        return imaSource
    }

    /**
     * Returns null when the advertising context is not a VastSource. A non-IMA or null source
     * still throws inside asImaSource.
     */
    fun getImaAdSource(source: SourceConfig2?): AdSource2.VastSource? {
        val advertisingContext = asImaSource(source).advertisingContext
        val vastSource = advertisingContext as? AdSource2.VastSource
        return vastSource
    }

    fun emitAdManifestLoad(
        adState: AdState,
        eventSource: PlayerEventSource,
    ) {
        val adBreakConfig = DefaultImaAdBreakConfig(adState, null)
        // The config is stored on adState before the event is emitted, so it is already in place
        // when the event is delivered.
        adState.adConfig = adBreakConfig
        val adManifestLoadEvent = PlayerEvent.AdManifestLoad(adBreakConfig, null)
        eventSource.emit(adManifestLoadEvent)
    }

    fun applyRenderingSettings(
        renderingSettings: AdsRenderingSettings,
        imaUiElements: List<ImaUiElement>?,
        imaUiType: ImaUiType,
        loadVideoTimeout: Double,
    ) {
        renderingSettings.mimeTypes = listOf(
            ManifestMimeType.Dash.mimeType,
            ManifestMimeType.Hls.mimeType,
            ManifestMimeType.Video.Mp4.mimeType,
            ManifestMimeType.Video.WebM.mimeType,
            ManifestMimeType.Video.H263.mimeType,
            ManifestMimeType.Audio.Mp4.mimeType,
            ManifestMimeType.Audio.Mpeg.mimeType,
        )
        // Only ImaUiType.Disabled turns the UI off; every other type leaves it enabled.
        renderingSettings.disableUi = (imaUiType == ImaUiType.Disabled)
        // A null list leaves uiElements as they were. An empty list sets an empty set.
        if (imaUiElements != null) {
            val destination = ArrayList<UiElement>(imaUiElements.size)
            val iterator = imaUiElements.iterator()
            while (iterator.hasNext()) {
                val element = iterator.next()
                val action = ImaUiElementMapper.toUiElement(element)
                destination.add(action)
            }
            // toSet removes duplicates, so two inputs that map to the same UiElement appear only
            // once.
            renderingSettings.uiElements = destination.toSet()
        }
        // The timeout goes through TimeUnits.secondsFromDouble and is then truncated to Int.
        renderingSettings.loadVideoTimeout = TimeUnits.secondsFromDouble(loadVideoTimeout).toInt()
    }
}
