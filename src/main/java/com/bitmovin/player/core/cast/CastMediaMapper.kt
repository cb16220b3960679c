/*
 * Maps a `SourceConfig` and a `RemoteControlConfig` into the parts of a Cast load request: the
 * content id, the display metadata, and a custom-data object carrying DRM and credential settings.
 * The public functions only delegate to private builders. Custom data is first encoded with
 * kotlinx serialization using the shared `DispatcherProvider.json` instance, then re-parsed into
 * an `org.json` `JSONObject`, because that is the type the Cast `MediaInfo` builder takes.
 */
package com.bitmovin.player.core.cast

import android.net.Uri
import com.bitmovin.media3.common.C
import com.bitmovin.player.api.casting.GoogleCastMediaType
import com.bitmovin.player.api.casting.RemoteControlConfig
import com.bitmovin.player.api.drm.ClearKeyConfig
import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.casting.data.caf.CafDrmConfig
import com.bitmovin.player.casting.data.caf.CafSourceOptions
import com.bitmovin.player.casting.data.caf.MediaInfoCustomData
import com.bitmovin.player.core.dispatch.DispatcherProvider
import com.bitmovin.player.core.drm.ContentProtectionSystem
import com.bitmovin.player.core.util.toBase64
import com.bitmovin.player.core.util.toJwk
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import org.json.JSONObject

internal object CastMediaMapper {

    fun contentId(sourceConfig: SourceConfig): String {
        return sourceUrl(sourceConfig)
    }

    private fun sourceUrl(sourceConfig: SourceConfig): String {
        return sourceConfig.url
    }

    fun customData(
        sourceConfig: SourceConfig,
        remoteControlConfig: RemoteControlConfig,
    ): MediaInfoCustomData {
        return buildCustomData(sourceConfig, remoteControlConfig)
    }

    fun metadata(
        sourceConfig: SourceConfig,
        mediaType: GoogleCastMediaType,
    ): MediaMetadata {
        return buildMetadata(sourceConfig, mediaType)
    }

    fun toJson(customData: MediaInfoCustomData?): JSONObject? {
        return serializeToJson(customData)
    }

    /**
     * A null input gives a null result, and nothing is encoded.
     */
    private fun serializeToJson(customData: MediaInfoCustomData?): JSONObject? {
        return customData?.let {
            val customDataString =
                DispatcherProvider.json.encodeToString(MediaInfoCustomData.serializer(), it)

            JSONObject(customDataString)
        }
    }

    /**
     * Puts the ClearKey keys into the license URL itself as a base64 `data:` URL of
     * `{"keys":[...]}` with one JWK per entry. The receiver therefore gets the keys from the URL
     * rather than from a server address.
     */
    private fun clearKeyLicenseUrl(config: ClearKeyConfig): String {
        val clearKeyJson = buildJsonObject {
            put(
                "keys",
                buildJsonArray {
                    config.entries.forEach {
                        add(it.toJwk(""))
                    }
                },
            )
        }

        // `toByteArray()` encodes as UTF-8 before the base64 step.
        val bytes = clearKeyJson.toString().toByteArray()
        return "data:application/json;base64,${bytes.toBase64()}"
    }

    private fun toCafDrmConfig(
        drmConfig: DrmConfig,
        sendDrmRequestsWithCredentials: Boolean,
    ): CafDrmConfig {
        // Only the Widevine, ClearKey and PlayReady UUIDs are accepted. Any other UUID throws
        // `IllegalArgumentException`, which propagates out of `customData` and out of
        // `CastMediaInfoBuilder.build`.
        val drmSystem = when (drmConfig.uuid) {
            C.WIDEVINE_UUID -> ContentProtectionSystem.Widevine
            C.CLEARKEY_UUID -> ContentProtectionSystem.Clearkey
            C.PLAYREADY_UUID -> ContentProtectionSystem.Playready
            else -> throw IllegalArgumentException("Unknown DRM system: ${drmConfig.uuid}")
        }

        // ClearKey configs always get the data URL built above. Other systems use `licenseUrl`, or
        // an empty string when it is null.
        @Suppress("DEPRECATION")
        val url = when (drmConfig) {
            is ClearKeyConfig -> clearKeyLicenseUrl(drmConfig)
            else -> drmConfig.licenseUrl ?: ""
        }

        // Header entries with a null key are dropped and null values become empty strings. For
        // example, `{"A": null, null: "x"}` becomes `{"A": ""}`, and a null header map becomes an
        // empty map.
        return CafDrmConfig(
            drmSystem,
            url,
            drmConfig.httpHeaders?.filterKeys { it != null }?.mapValues { it.value ?: "" } ?: emptyMap(),
            sendDrmRequestsWithCredentials,
        )
    }

    private fun buildCustomData(
        sourceConfig: SourceConfig,
        remoteControlConfig: RemoteControlConfig,
    ): MediaInfoCustomData {
        // The DRM part is null when the source has no `drmConfig`.
        return MediaInfoCustomData(
            sourceConfig.drmConfig?.let {
                toCafDrmConfig(
                    it,
                    remoteControlConfig.sendDrmLicenseRequestsWithCredentials,
                )
            },
            sourceConfig.metadata,
            CafSourceOptions(
                remoteControlConfig.sendSegmentRequestsWithCredentials,
                remoteControlConfig.sendManifestRequestsWithCredentials,
            ),
        )
    }

    private fun buildMetadata(
        sourceConfig: SourceConfig,
        mediaType: GoogleCastMediaType,
    ): MediaMetadata {
        // The title and description are written twice: once under the plain keys "title" and
        // "description", and once under the standard Cast keys, where the description becomes the
        // subtitle. A missing value is stored as an empty string.
        return MediaMetadata(mediaTypeCode(mediaType)).apply {
            putString("title", sourceConfig.title ?: "")
            putString("description", sourceConfig.description ?: "")
            putString(MediaMetadata.KEY_TITLE, sourceConfig.title ?: "")
            putString(MediaMetadata.KEY_SUBTITLE, sourceConfig.description ?: "")
            // The poster, when set, is added as a single image whose width and height are given as
            // 0.
            sourceConfig.posterSource?.let { imageUrl ->
                addImage(WebImage(Uri.parse(imageUrl), 0, 0))
            }
        }
    }

    private fun mediaTypeCode(mediaType: GoogleCastMediaType): Int {
        // The `when` is exhaustive, so adding a `GoogleCastMediaType` value will not compile until
        // it is mapped here.
        return when (mediaType) {
            GoogleCastMediaType.Generic -> MediaMetadata.MEDIA_TYPE_GENERIC
            GoogleCastMediaType.Movie -> MediaMetadata.MEDIA_TYPE_MOVIE
            GoogleCastMediaType.TvShow -> MediaMetadata.MEDIA_TYPE_TV_SHOW
            GoogleCastMediaType.MusicTrack -> MediaMetadata.MEDIA_TYPE_MUSIC_TRACK
        }
    }
}
