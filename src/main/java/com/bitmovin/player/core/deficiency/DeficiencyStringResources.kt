/*
 * Maps player, source and offline error and warning codes to Android string resource ids, and
 * formats those strings. getErrorStringResource and getWarningStringResource dispatch on the
 * code's type to per-category lookups, where null means the code has no message.
 * getFormattedString then loads the resource and substitutes its numbered placeholders. The player
 * and offline error lookups have no else branch, so they must stay exhaustive: a new constant in
 * those code types must get a resource here before the code compiles. The other lookups return
 * null for unlisted codes.
 */
package com.bitmovin.player.core.deficiency

import android.content.Context
import com.bitmovin.player.api.deficiency.ErrorCode
import com.bitmovin.player.api.deficiency.OfflineErrorCode
import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.PlayerWarningCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.deficiency.WarningCode
import com.bitmovin.player.core.R

// Replaces the "{{index}}" placeholders of the resource string with the given replacements.
internal fun getFormattedString(context: Context, resourceId: Int, vararg replacements: String): String {
    // getString throws if the resource id does not exist, so only ids produced by the lookups
    // below should reach this function.
    var message = context.getString(resourceId)

    // Replacements are applied in index order. With the template "Code {{0}} at {{1}}" and the
    // replacements ("404", "x"), the result is "Code 404 at x". Placeholders with no replacement
    // stay literal, and surplus replacements change nothing. A replacement whose text contains a
    // later token, such as "{{1}}", is rewritten again on the next pass.
    replacements.forEachIndexed { i, s ->
        val replacementToken = "{{$i}}"
        message = message.replace(replacementToken, s)
    }

    return message
}

/**
 * Returns null for any ErrorCode that is not one of the three listed subtypes, and likewise for
 * warnings below.
 */
internal fun getErrorStringResource(errorCode: ErrorCode): Int? =
    when (errorCode) {
        is PlayerErrorCode -> getPlayerErrorStringResource(errorCode)
        is SourceErrorCode -> getSourceErrorStringResource(errorCode)
        is OfflineErrorCode -> getOfflineErrorStringResource(errorCode)
        else -> null
    }

internal fun getWarningStringResource(warningCode: WarningCode): Int? =
    when (warningCode) {
        is PlayerWarningCode -> getPlayerWarningStringResource(warningCode)
        is SourceWarningCode -> getSourceWarningStringResource(warningCode)
        is OfflineWarningCode -> getOfflineWarningStringResource(warningCode)
        else -> null
    }

private fun getPlayerErrorStringResource(errorCode: PlayerErrorCode) =
    when (errorCode) {
        PlayerErrorCode.General -> R.string.player_general_error
        PlayerErrorCode.LicenseKeyNotFound -> R.string.license_key_not_found
        PlayerErrorCode.LicenseAuthenticationFailed -> R.string.license_authentication_failed

        PlayerErrorCode.DecoderGeneral -> R.string.player_decoding_general_error
        PlayerErrorCode.DecoderInitialization -> R.string.player_decoding_initialization_error
        PlayerErrorCode.DecodingFailed -> R.string.player_decoding_failed_error
        PlayerErrorCode.DecodingUnsupported -> R.string.player_decoding_unsupported_error
        PlayerErrorCode.DecodingExceedsCapabilities -> R.string.player_decoding_capabilities_error

        PlayerErrorCode.Timeout -> R.string.player_timeout_error

        PlayerErrorCode.InconsistentStateInIntegration -> R.string.player_inconsistent_integration_state
    }

/**
 * Only the listed source errors have messages. Any other SourceErrorCode gives null, which
 * DeficiencyMessageProvider turns into an empty message.
 */
private fun getSourceErrorStringResource(errorCode: SourceErrorCode): Int? =
    when (errorCode) {
        SourceErrorCode.General -> R.string.source_general_error

        // These DRM resources are shared with the offline DRM errors, so both paths show identical
        // text.
        SourceErrorCode.DrmGeneral -> R.string.drm_general
        SourceErrorCode.DrmUnsupported -> R.string.drm_unsupported
        SourceErrorCode.DrmRequestFailed -> R.string.drm_request_failed
        SourceErrorCode.DrmKeyExpired -> R.string.drm_key_expired

        SourceErrorCode.Io -> R.string.source_io_general_error
        SourceErrorCode.ConnectionFailed -> R.string.source_io_connection_error
        SourceErrorCode.ConnectionTimeout -> R.string.source_io_timeout_error
        SourceErrorCode.HttpStatusCode -> R.string.source_io_http_status_error
        SourceErrorCode.ClearTextConnection -> R.string.source_io_clear_text_error

        else -> null
    }

private fun getOfflineErrorStringResource(errorCode: OfflineErrorCode) =
    when (errorCode) {
        OfflineErrorCode.General -> R.string.offline_general_error
        OfflineErrorCode.DownloadFailed -> R.string.offline_download_failed
        OfflineErrorCode.InsufficientStorage -> R.string.offline_insufficient_storage
        OfflineErrorCode.FileAccessDenied -> R.string.file_access_denied
        OfflineErrorCode.FolderLocked -> R.string.folder_locked
        OfflineErrorCode.DeadLock -> R.string.dead_lock
        OfflineErrorCode.NoOptionsAvailable -> R.string.no_options_available

        OfflineErrorCode.DrmGeneral -> R.string.drm_general
        OfflineErrorCode.DrmUnsupported -> R.string.drm_unsupported
    }

/**
 * Only General has a message, and every other player warning yields null.
 */
private fun getPlayerWarningStringResource(warningCode: PlayerWarningCode): Int? =
    when (warningCode) {
        PlayerWarningCode.General -> R.string.player_general_warning
        else -> null
    }

private fun getSourceWarningStringResource(warningCode: SourceWarningCode): Int? =
    when (warningCode) {
        SourceWarningCode.UnsupportedCodecOrFormat -> R.string.unsupported_codec_or_format

        SourceWarningCode.ThumbnailLoadingFailed -> R.string.thumbnail_loading_failed
        SourceWarningCode.ThumbnailParsingFailed -> R.string.thumbnail_parsing_failed

        SourceWarningCode.SubtitleLoadingFailed -> R.string.subtitle_parsing_failed
        SourceWarningCode.SubtitleParsingFailed -> R.string.subtitle_parsing_failed

        SourceWarningCode.MetadataParsingFailed -> R.string.metadata_parsing_failed

        else -> null
    }

/**
 * As with player warnings, only General resolves to a resource.
 */
private fun getOfflineWarningStringResource(warningCode: OfflineWarningCode): Int? =
    when (warningCode) {
        OfflineWarningCode.General -> R.string.offline_general_warning
        else -> null
    }
