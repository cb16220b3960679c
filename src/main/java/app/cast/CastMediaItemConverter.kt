/*
 * Converts between ExoPlayer media items and Cast queue items in both directions. toMediaQueueItem
 * copies display metadata and selected extras into Cast metadata. It also writes a JSON
 * description of the item (URI, id, MIME type, optional DRM) into the MediaInfo customData.
 * toMediaItem reads that JSON back using the same companion keys, so the two directions agree only
 * while those constants match. When customData lacks the item JSON or cannot be parsed, the item
 * is rebuilt from the MediaInfo content URL or id instead, with the same copied metadata.
 */
package app.cast

import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.ext.cast.MediaItemConverter
import com.google.android.exoplayer2.util.Assertions
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.common.images.WebImage
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import java.util.HashMap
import java.util.UUID

/**
 * Convertisseur robuste pour le Cast qui gère la relation avec les métadonnées et l'URL de streaming.
 */
class CastMediaItemConverter : MediaItemConverter {
    /**
     * Metadata is built before choosing a route so that both the customData route and the fallback
     * route attach the same metadata. Each field is copied only when the Cast metadata contains
     * its key, so absent fields stay null instead of being read as defaults.
     */
    override fun toMediaItem(mediaQueueItem: MediaQueueItem): MediaItem {
        val mediaInfo = mediaQueueItem.media
        val metadataBuilder = MediaMetadata.Builder()

        // A queue item with no MediaInfo or no metadata yields empty ExoPlayer metadata, and
        // conversion still continues.
        mediaInfo?.metadata?.let { gmsMetadata ->
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_TITLE) }
                ?.let { metadataBuilder.setTitle(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE)) }
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE) }
                ?.let { metadataBuilder.setSubtitle(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE)) }
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST) }
                ?.let { metadataBuilder.setArtist(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST)) }
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_ARTIST) }?.let {
                metadataBuilder.setAlbumArtist(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_ARTIST))
            }
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_TITLE) }
                ?.let { metadataBuilder.setAlbumTitle(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_TITLE)) }

            // Only the first Cast image becomes the artwork URI; any further images are ignored.
            gmsMetadata.images.takeIf { it.isNotEmpty() }?.let {
                metadataBuilder.setArtworkUri(it[0].url)
            }

            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_COMPOSER) }
                ?.let { metadataBuilder.setComposer(gmsMetadata.getString(com.google.android.gms.cast.MediaMetadata.KEY_COMPOSER)) }
            // Disc and track numbers are read as ints, matching the putInt calls in
            // toMediaQueueItem.
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_DISC_NUMBER) }
                ?.let { metadataBuilder.setDiscNumber(gmsMetadata.getInt(com.google.android.gms.cast.MediaMetadata.KEY_DISC_NUMBER)) }
            gmsMetadata.takeIf { it.containsKey(com.google.android.gms.cast.MediaMetadata.KEY_TRACK_NUMBER) }
                ?.let { metadataBuilder.setTrackNumber(gmsMetadata.getInt(com.google.android.gms.cast.MediaMetadata.KEY_TRACK_NUMBER)) }
        }

        val customData = mediaInfo?.customData
        val metadata = metadataBuilder.build()

        // 1. Données dans customData
        if (customData != null && customData.has(KEY_MEDIA_ITEM)) {
            // Any JSONException abandons the whole customData route and returns the fallback
            // instead of a partly built item. Examples are a missing uri or mediaId key, or a
            // drmConfiguration without requestHeaders.
            try {
                val mediaItemJson = customData.getJSONObject(KEY_MEDIA_ITEM)
                val mediaItemBuilder = MediaItem.Builder()
                    .setUri(Uri.parse(mediaItemJson.getString(KEY_URI)))
                    .setMediaId(mediaItemJson.getString(KEY_MEDIA_ID))
                    .setMediaMetadata(metadata)

                // Only uri and mediaId are required in the item JSON; mimeType and
                // drmConfiguration are applied only when present.
                if (mediaItemJson.has(KEY_MIME_TYPE)) {
                    mediaItemBuilder.setMimeType(mediaItemJson.getString(KEY_MIME_TYPE))
                }

                if (mediaItemJson.has(KEY_DRM_CONFIGURATION)) {
                    val drmJson = mediaItemJson.getJSONObject(KEY_DRM_CONFIGURATION)
                    applyDrmConfig(drmJson, mediaItemBuilder)
                }

                return mediaItemBuilder.build()
            } catch (e: JSONException) {
                Timber.tag("CastMediaItemConverter").w(e, "Failed to parse customData, using fallback")
                return buildFallbackMediaItem(mediaInfo, metadata)
            }
        }

        // 2. Route Bitmovin/Generic (données dans MediaInfo)
        Timber.tag("CastMediaItemConverter").d("Unknown customData format (possibly Bitmovin), using fallback")
        // Reached when customData is null or has no mediaItem key.
        return buildFallbackMediaItem(mediaInfo, metadata)
    }

    /**
     * Requires localConfiguration. Otherwise the !! below throws NullPointerException.
     */
    override fun toMediaQueueItem(mediaItem: MediaItem): MediaQueueItem {
        // The Cast metadata type is music track for every item. The composer written here can be
        // overwritten below from the extras author key.
        val metadata = com.google.android.gms.cast.MediaMetadata(com.google.android.gms.cast.MediaMetadata.MEDIA_TYPE_MUSIC_TRACK)
        mediaItem.mediaMetadata.title?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, it.toString()) }
        mediaItem.mediaMetadata.subtitle?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_SUBTITLE, it.toString()) }
        mediaItem.mediaMetadata.artist?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ARTIST, it.toString()) }

        mediaItem.mediaMetadata.albumTitle?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_TITLE, it.toString()) }
        mediaItem.mediaMetadata.albumArtist?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_ALBUM_ARTIST, it.toString()) }
        mediaItem.mediaMetadata.composer?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_COMPOSER, it.toString()) }
        mediaItem.mediaMetadata.trackNumber?.let { metadata.putInt(com.google.android.gms.cast.MediaMetadata.KEY_TRACK_NUMBER, it.toInt()) }
        mediaItem.mediaMetadata.discNumber?.let { metadata.putInt(com.google.android.gms.cast.MediaMetadata.KEY_DISC_NUMBER, it.toInt()) }

        // Artwork goes in as a single image with zero width and height, and toMediaItem reads it
        // back as the first image.
        mediaItem.mediaMetadata.artworkUri?.let { metadata.addImage(WebImage(it, 0, 0)) }

        // Content id and content URL are both set to the URI string, so buildFallbackMediaItem
        // recovers the same URI whichever field it finds first. Stream type is always buffered,
        // and content type is null when the item has no MIME type.
        val mediaInfoBuilder = MediaInfo.Builder(mediaItem.localConfiguration!!.uri.toString())
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(mediaItem.localConfiguration!!.mimeType)
            .setContentUrl(mediaItem.localConfiguration!!.uri.toString())

        Timber.tag("OBLENO_PLAYER").d("castconfig: %s", mediaItem.localConfiguration)
        Timber.tag("OBLENO_PLAYER").d("casturl: %s", mediaItem.localConfiguration?.uri)
        // Extra Cast keys are written only when the item has an extras bundle; without one,
        // duration stays unset and none of the custom keys appear.
        val extras = mediaItem.mediaMetadata.extras
        if (extras != null) {
            // When the key is absent, Bundle.getString returns the composer put earlier, or
            // "Editeur" when there is none.
            extras.getString(MediaMetadataCompat.METADATA_KEY_AUTHOR, mediaItem.mediaMetadata.composer?.toString() ?: "Editeur")
                ?.let { metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_COMPOSER, it) }
            // Duration defaults to 0 when the extras lack it.
            mediaInfoBuilder.setStreamDuration(extras.getLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L))
            // MEDIA_TYPE is always written when extras exist, defaulting to the Webradio value.
            // The notification action providers read the same key name from player extras to
            // choose their buttons.
            metadata.putString("MEDIA_TYPE", extras.getString("MEDIA_TYPE", MediaType.Webradio.value))
            extras.getString("OBLENO_ID", null)?.let { metadata.putString("OBLENO_ID", it) }
            // IS_HD is read from the bundle as a long but written to Cast as an int, defaulting to
            // 0.
            metadata.putInt("IS_HD", extras.getLong("IS_HD", 0L).toInt())
            // The optional id strings are copied only when present, so an absent one leaves no key
            // at all.
            extras.getString("ANALYTIC_ID_BRAND", null)?.let { metadata.putString("ANALYTIC_ID_BRAND", it) }
            extras.getString("ANALYTIC_ID_PODCAST", null)?.let { metadata.putString("ANALYTIC_ID_PODCAST", it) }
            extras.getString("ANALYTIC_ID_CHRONICLE", null)?.let { metadata.putString("ANALYTIC_ID_CHRONICLE", it) }
            extras.getString("ANALYTIC_ID_EPISODE", null)?.let { metadata.putString("ANALYTIC_ID_EPISODE", it) }
            extras.getString("ANALYTIC_ID_WEBRADIO", null)?.let { metadata.putString("ANALYTIC_ID_WEBRADIO", it) }
            extras.getString("OBLENO_RSS", null)?.let { metadata.putString("OBLENO_RSS", it) }
            extras.getString("API_ID_PODCAST_PARENT", null)?.let { metadata.putString("API_ID_PODCAST_PARENT", it) }
        }
        mediaInfoBuilder.setMetadata(metadata)

        // customData carries the item JSON for toMediaItem. For Widevine or PlayReady items it
        // also carries a separate player config under exoPlayerConfig. A JSONException propagates
        // to the caller as a RuntimeException.
        val customData = JSONObject()
        try {
            customData.put(KEY_MEDIA_ITEM, mediaItemToJson(mediaItem))
            drmConfigToJson(mediaItem)?.let { customData.put(KEY_PLAYER_CONFIG, it) }
        } catch (e: JSONException) {
            throw RuntimeException(e)
        }
        mediaInfoBuilder.setCustomData(customData)
        return MediaQueueItem.Builder(mediaInfoBuilder.build()).build()
    }

    companion object {
        /**
         * These values are shared by the writer and the reader of the JSON. Changing one makes
         * items written with the previous value fall through to the fallback route.
         */
        const val KEY_MEDIA_ITEM = "mediaItem"
        const val KEY_URI = "uri"
        const val KEY_MEDIA_ID = "mediaId"
        const val KEY_MIME_TYPE = "mimeType"
        const val KEY_DRM_CONFIGURATION = "drmConfiguration"
        const val KEY_PLAYER_CONFIG = "exoPlayerConfig"
        const val KEY_UUID = "uuid"
        const val KEY_LICENSE_URI = "licenseUri"
        const val KEY_TITLE = "title"
        const val KEY_REQUEST_HEADERS = "requestHeaders"

        /**
         * Uses contentUrl, then contentId, then the literal "unknown" as both URI and media id.
         * For items written by toMediaQueueItem, both fields hold the stream URI.
         */
        private fun buildFallbackMediaItem(mediaInfo: MediaInfo?, metadata: MediaMetadata): MediaItem {
            val uri = mediaInfo?.contentUrl ?: mediaInfo?.contentId ?: "unknown"
            return MediaItem.Builder()
                .setUri(uri)
                .setMediaId(uri)
                .setMediaMetadata(metadata)
                .build()
        }

        /**
         * Requires the uuid, licenseUri and requestHeaders keys; a missing one throws
         * JSONException, which toMediaItem turns into the fallback item. uuid is parsed as a UUID
         * string, the form mediaItemToJson writes from the DRM scheme.
         */
        private fun applyDrmConfig(drmJson: JSONObject, mediaItemBuilder: MediaItem.Builder) {
            val drmConfiguration = MediaItem.DrmConfiguration.Builder(UUID.fromString(drmJson.getString(KEY_UUID)))
                .setLicenseUri(drmJson.getString(KEY_LICENSE_URI))
            val headersJson = drmJson.getJSONObject(KEY_REQUEST_HEADERS)
            val headers = HashMap<String, String>()
            // Every header value is read as a string; an empty headers object gives an empty
            // header map.
            headersJson.keys().forEach { key -> headers[key] = headersJson.getString(key) }
            drmConfiguration.setLicenseRequestHeaders(headers)
            mediaItemBuilder.setDrmConfiguration(drmConfiguration.build())
        }

        @Throws(JSONException::class)
        private fun mediaItemToJson(mediaItem: MediaItem): JSONObject {
            // Precondition: the item has a localConfiguration. toMediaQueueItem has already
            // dereferenced it with !! before calling this.
            Assertions.checkNotNull(mediaItem.localConfiguration)
            val localConfiguration: MediaItem.LocalConfiguration = mediaItem.localConfiguration!!
            val mediaItemJson = JSONObject().apply {
                put(KEY_MEDIA_ID, mediaItem.mediaId)
                // The title is written here but toMediaItem does not read it back; the title
                // travels in the Cast metadata instead.
                put(KEY_TITLE, mediaItem.mediaMetadata.title)
                put(KEY_URI, localConfiguration.uri.toString())
                // On Android, JSONObject.put with a null value removes the key, so a null MIME
                // type leaves no mimeType key. This matches toMediaItem treating that key as
                // optional.
                put(KEY_MIME_TYPE, localConfiguration.mimeType)
                if (localConfiguration.drmConfiguration != null) {
                    val drmConfiguration = localConfiguration.drmConfiguration!!
                    val drm = JSONObject().apply {
                        put(KEY_UUID, drmConfiguration.scheme)
                        put(KEY_LICENSE_URI, drmConfiguration.licenseUri)
                        // Headers become a nested object, which applyDrmConfig reads back key by
                        // key.
                        put(KEY_REQUEST_HEADERS, JSONObject(drmConfiguration.licenseRequestHeaders.toMap()))
                    }
                    put(KEY_DRM_CONFIGURATION, drm)
                }
            }
            return mediaItemJson
        }

        @Throws(JSONException::class)
        private fun drmConfigToJson(mediaItem: MediaItem): JSONObject? {
            // Returns null for items without DRM or with a scheme other than Widevine or
            // PlayReady, and toMediaQueueItem then omits exoPlayerConfig.
            val playbackProperties = mediaItem.localConfiguration
            if (playbackProperties == null || playbackProperties.drmConfiguration == null) return null
            val drmConfiguration = playbackProperties.drmConfiguration!!
            val protectionSystem = when (drmConfiguration.scheme) {
                C.WIDEVINE_UUID -> "widevine"
                C.PLAYREADY_UUID -> "playready"
                else -> return null
            }
            val playerConfigJson = JSONObject()
            // withCredentials is always false, and licenseUrl and headers are added only when
            // present. For example, a Widevine item with a license URI and no headers yields
            // withCredentials, protectionSystem "widevine" and licenseUrl only.
            playerConfigJson.put("withCredentials", false)
            playerConfigJson.put("protectionSystem", protectionSystem)
            if (drmConfiguration.licenseUri != null) {
                playerConfigJson.put("licenseUrl", drmConfiguration.licenseUri)
            }
            if (drmConfiguration.licenseRequestHeaders.isNotEmpty()) {
                playerConfigJson.put("headers", JSONObject(drmConfiguration.licenseRequestHeaders))
            }
            return playerConfigJson
        }
    }
}
