/*
 * Translates media3 playback failures into the player's own error codes and builds a diagnostic
 * map for decoder failures. The two `when` mappings are lookups keyed on
 * `PlaybackException.errorCode`. One yields player-level codes and the other source-level codes,
 * and each falls back to a general code for anything not listed. The decoder map and the
 * fallback-chain helper work together: a caller can walk every exception in a
 * decoder-initialization chain and describe each one with its codec and format details.
 */
package com.bitmovin.player.core.source2

import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.MimeTypes
import com.bitmovin.media3.common.PlaybackException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecInfo
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode

/**
 * Builds an insertion-ordered map, so the keys come out in the order written here. Every codec or
 * format field is null when the matching argument is null, and "type" is "audio" for any non-video
 * MIME type, including when codecInfo is null. The stack trace is flattened to one frame per line.
 */
internal fun Exception.createDecoderErrorMap(
    diagnosticInfo: String?,
    codecInfo: MediaCodecInfo?,
    formatInfo: Format?,
): LinkedHashMap<String, Any?> = linkedMapOf(
    "error" to message,
    "diagnostic_info" to diagnosticInfo,
    "codec_name" to codecInfo?.name,
    "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
    "secure" to codecInfo?.secure,
    "tunneling" to codecInfo?.tunneling,
    "software" to codecInfo?.softwareOnly,
    "hardware" to codecInfo?.hardwareAccelerated,
    "vendor" to codecInfo?.vendor,
    "quality" to linkedMapOf(
        "name" to formatInfo?.codecs,
        "bitrate" to formatInfo?.bitrate,
        "peak_bitrate" to formatInfo?.peakBitrate,
        "mimeType" to formatInfo?.containerMimeType,
    ),
    "capabilities" to codecInfo?.capabilities?.toString(),
    "stack_trace" to stackTrace.joinToString("\n"),
)

// Collects this exception and all of its chained fallback exceptions
internal fun MediaCodecRenderer.DecoderInitializationException.getFallbackExceptions() =
    generateSequence(this) { it.fallbackDecoderInitializationException }.toList()

/**
 * Several media3 codes collapse onto one player code. Decoding failures and reclaimed decoder
 * resources both become DecodingFailed, while decoder query failures and both audio track errors
 * become DecoderGeneral.
 */
internal fun PlaybackException.toPlayerErrorCode() = when (errorCode) {
    // Codec exceptions
    PlaybackException.ERROR_CODE_DECODER_INIT_FAILED -> PlayerErrorCode.DecoderInitialization // 4001
    PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED -> PlayerErrorCode.DecoderGeneral // 4002
    PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerErrorCode.DecodingFailed // 4003
    PlaybackException.ERROR_CODE_DECODING_FORMAT_EXCEEDS_CAPABILITIES -> PlayerErrorCode.DecodingExceedsCapabilities // 4004
    PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED -> PlayerErrorCode.DecodingUnsupported // 4005
    PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED -> PlayerErrorCode.DecodingFailed // 4006
    PlaybackException.ERROR_CODE_TIMEOUT -> PlayerErrorCode.Timeout // 1003
    PlaybackException.ERROR_CODE_AUDIO_TRACK_INIT_FAILED -> PlayerErrorCode.DecoderGeneral // 5001
    PlaybackException.ERROR_CODE_AUDIO_TRACK_WRITE_FAILED -> PlayerErrorCode.DecoderGeneral // 5002
    else -> PlayerErrorCode.General
}

/**
 * Many distinct I/O causes, such as a missing file, missing permission or a bad content type, fall
 * back to the generic Io code. All four parsing codes give General, the same result as an unlisted
 * code.
 */
internal fun PlaybackException.toSourceErrorCode() = when (errorCode) {
    // network
    PlaybackException.ERROR_CODE_IO_UNSPECIFIED -> SourceErrorCode.Io
    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED -> SourceErrorCode.ConnectionFailed
    PlaybackException.ERROR_CODE_IO_INVALID_HTTP_CONTENT_TYPE -> SourceErrorCode.Io
    PlaybackException.ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED -> SourceErrorCode.ClearTextConnection
    PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS -> SourceErrorCode.HttpStatusCode
    PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> SourceErrorCode.Io
    PlaybackException.ERROR_CODE_IO_NO_PERMISSION -> SourceErrorCode.Io
    PlaybackException.ERROR_CODE_IO_READ_POSITION_OUT_OF_RANGE -> SourceErrorCode.Io
    PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> SourceErrorCode.ConnectionTimeout
    // parsing
    PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED -> SourceErrorCode.General
    PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED -> SourceErrorCode.General
    PlaybackException.ERROR_CODE_PARSING_CONTAINER_UNSUPPORTED -> SourceErrorCode.General
    PlaybackException.ERROR_CODE_PARSING_MANIFEST_UNSUPPORTED -> SourceErrorCode.General
    // drm
    PlaybackException.ERROR_CODE_DRM_UNSPECIFIED -> SourceErrorCode.DrmGeneral // 6000
    PlaybackException.ERROR_CODE_DRM_SCHEME_UNSUPPORTED -> SourceErrorCode.DrmUnsupported // 6001
    PlaybackException.ERROR_CODE_DRM_PROVISIONING_FAILED -> SourceErrorCode.DrmRequestFailed // 6002
    PlaybackException.ERROR_CODE_DRM_CONTENT_ERROR -> SourceErrorCode.DrmGeneral // 6003
    PlaybackException.ERROR_CODE_DRM_LICENSE_ACQUISITION_FAILED -> SourceErrorCode.DrmRequestFailed // 6004
    PlaybackException.ERROR_CODE_DRM_DISALLOWED_OPERATION -> SourceErrorCode.DrmDisallowedOperation // 6005
    PlaybackException.ERROR_CODE_DRM_SYSTEM_ERROR -> SourceErrorCode.DrmGeneral // 6006
    // A revoked device and an expired license are both reported as an expired key.
    PlaybackException.ERROR_CODE_DRM_DEVICE_REVOKED -> SourceErrorCode.DrmKeyExpired // 6007
    PlaybackException.ERROR_CODE_DRM_LICENSE_EXPIRED -> SourceErrorCode.DrmKeyExpired // 6008
    else -> SourceErrorCode.General
}
