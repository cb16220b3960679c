package com.bitmovin.player.core.drm

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.exoplayer.dash.manifest.DashManifest
import com.bitmovin.media3.exoplayer.dash.manifest.Period
import com.bitmovin.media3.exoplayer.hls.HlsManifest
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.core.events.EventSource

internal object DrmManifestUtil {

    /**
     * Emits a [SourceEvent.Warning] for DRM Preloading failures.
     */
    internal fun warnDrmPreloadFailure(eventEmitter: EventSource, message: String) {
        emitSourceWarning(eventEmitter, message)
    }

    /**
     * Retrieves the [Format] carrying the DRM initialization data of the specified manifest. Only manifests of type
     * DASH and HLS are supported. For HLS, only the variants of the multivariant playlist are analyzed. If the
     * formats of the manifest do not all share the same DRM initialization data, null is returned.
     *
     * @param manifest the manifest in dash or hls format.
     * @return the format with the unique DRM initialization data, or null, if there is none.
     */
    internal fun getDrmInitData(manifest: Any): Format? {
        return findDrmInitData(manifest)
    }

    private fun findDrmInitData(manifest: Any): Format? {
        val formats = when (manifest) {
            is DashManifest -> manifest.periods.flatMap { it.adaptationSets }
                .flatMap { it.representations }
                .map { it.format }
            is HlsManifest -> manifest.multivariantPlaylist.variants
                .map { it.format }
            else -> listOf<Format>()
        }

        // A null drmInitData counts as its own distinct value, so mixing clear and protected
        // formats also gives null. For example, three variants that all share one drmInitData
        // return the first of them, and an empty list returns null.
        return formats
            .distinctBy { it.drmInitData }
            .singleOrNull()
    }

    private val DashManifest.periods: List<Period>
        get() {
            // Built by index from periodCount, because periods are exposed only one at a time.
            return List(periodCount) { index ->
                getPeriod(index)
            }
        }

    private fun emitSourceWarning(eventEmitter: EventSource, message: String) {
        eventEmitter.emit(SourceEvent.Warning(SourceWarningCode.DrmGeneral, message))
    }
}
