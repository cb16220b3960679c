/*
 * Converts ExoPlaybackException instances into the player's ErrorEvent objects. toErrorEvent picks
 * a builder by exception type (renderer, unexpected or source), and the renderer path splits
 * further into DRM, decoder-initialization and decoder-runtime cases. Each builder returns
 * ErrorDetails holding a code, a payload, a message and, for source errors, deficiency data.
 * createErrorEvent then sends source codes and player codes to the matching ErrorFactory method,
 * and any other exception type yields null, so no event is raised.
 */
package com.bitmovin.player.core.source2

import android.media.MediaCodec.CryptoException
import com.bitmovin.media3.exoplayer.ExoPlaybackException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecDecoderException
import com.bitmovin.media3.exoplayer.mediacodec.MediaCodecRenderer.DecoderInitializationException
import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.core.deficiency.ErrorFactory
import com.bitmovin.player.core.deficiency.rootCause
import com.bitmovin.player.core.deficiency.toDeficiencyData

internal class ExoErrorMapper(private val deficiencyFactory: ErrorFactory) : ErrorMapper {
    override fun toErrorEvent(exoError: ExoPlaybackException): ErrorEvent? {
        val details = when (exoError.type) {
            ExoPlaybackException.TYPE_RENDERER -> createRendererError(exoError)

            ExoPlaybackException.TYPE_UNEXPECTED -> createUnexpectedError(exoError)

            ExoPlaybackException.TYPE_SOURCE -> createSourceError(exoError)
            else -> null
        }

        return details?.let { createErrorEvent(it) }
    }

    /**
     * An error code that is neither a SourceErrorCode nor a PlayerErrorCode produces null.
     */
    private fun createErrorEvent(details: ErrorDetails): ErrorEvent? =
        when (val errorCode = details.errorCode) {
            is SourceErrorCode -> deficiencyFactory.createSourceError(
                errorCode,
                details.payload,
                details.deficiencyData,
                details.message,
            )

            is PlayerErrorCode -> deficiencyFactory.createPlayerError(
                errorCode,
                details.payload,
                details.deficiencyData,
                details.message,
            )

            else -> null
        }

    /**
     * Extends the shared decoder map with whether a secure decoder was required, plus the name and
     * the software and hardware flags of each fallback decoder that has codec info. The message
     * names the decoder type and codec; with two such fallbacks it ends with ", attempted to use 2
     * fallback decoders".
     */
    private fun createDecoderInitError(
        exoError: ExoPlaybackException,
        decoderInitException: DecoderInitializationException,
    ): ErrorDetails {
        val errorData = createDecoderErrorMap(
            decoderInitException,
            decoderInitException.diagnosticInfo,
            decoderInitException.codecInfo,
            exoError.rendererFormat,
        )

        // Fallback attempts without codec info are dropped, so the count in the message only
        // covers decoders that have it.
        val fallbackDecoders = getFallbackExceptions(decoderInitException)
            .mapNotNull { it.codecInfo }
            .map { codecInfo ->
                mapOf(
                    "name" to codecInfo.name,
                    "software" to codecInfo.softwareOnly,
                    "hardware" to codecInfo.hardwareAccelerated,
                )
            }

        errorData["secure_decoder_required"] = decoderInitException.secureDecoderRequired
        errorData["fallback_decoders"] = fallbackDecoders

        val message = buildString {
            append("${errorData["type"]} decoder ${errorData["codec_name"]}")

            if (fallbackDecoders.isNotEmpty()) {
                append(", attempted to use ${fallbackDecoders.size} fallback decoders")
            }
        }

        // A General code is narrowed to DecoderGeneral, while any more specific player code passes
        // through unchanged.
        return ErrorDetails(
            exoError.toPlayerErrorCode().takeIf { it != PlayerErrorCode.General } ?: PlayerErrorCode.DecoderGeneral,
            errorData,
            message,
        )
    }

    private fun createDecoderError(
        exoError: ExoPlaybackException,
        decoderException: MediaCodecDecoderException,
    ): ErrorDetails {
        val errorData = createDecoderErrorMap(
            decoderException,
            decoderException.diagnosticInfo,
            decoderException.codecInfo,
            exoError.rendererFormat,
        )

        return ErrorDetails(
            exoError.toPlayerErrorCode().takeIf { it != PlayerErrorCode.General } ?: PlayerErrorCode.DecoderGeneral,
            errorData,
            "${errorData["type"]} decoder ${errorData["codec_name"]}",
        )
    }

    private fun createDrmError(exoError: ExoPlaybackException, e: CryptoException): ErrorDetails {
        // Only ERROR_KEY_EXPIRED maps to DrmKeyExpired; every other crypto error code becomes
        // DrmGeneral.
        val errorCode = if (e.errorCode == CryptoException.ERROR_KEY_EXPIRED) {
            SourceErrorCode.DrmKeyExpired
        } else {
            SourceErrorCode.DrmGeneral
        }

        // A null or blank message falls back to "(internal code N)", where N is the Exo error code
        // of the wrapping exception.
        val message = when (e.message) {
            null -> exoError.internalCodeMessage()
            else -> e.message?.takeUnless { it.isBlank() } ?: exoError.internalCodeMessage()
        }

        return ErrorDetails(errorCode, e, message)
    }

    private fun ExoPlaybackException.internalCodeMessage() = "(internal code $errorCode)"

    private fun createRendererError(exoError: ExoPlaybackException): ErrorDetails {
        val rendererException = exoError.rendererException
        // The root cause, not the renderer exception itself, is checked for CryptoException, so
        // DRM failures wrapped in other exceptions still get DRM codes.
        val cause = rendererException.rootCause
        val playerErrorCode = exoError.toPlayerErrorCode()

        return when {
            cause is CryptoException -> createDrmError(exoError, cause)

            // The decoder cases test the renderer exception directly, and are reached only when
            // the root cause is not a CryptoException.
            rendererException is DecoderInitializationException -> createDecoderInitError(exoError, rendererException)

            rendererException is MediaCodecDecoderException -> createDecoderError(exoError, rendererException)

            else -> {
                val message = when (cause.message) {
                    null -> exoError.internalCodeMessage()
                    else -> cause.message?.takeUnless { it.isBlank() } ?: exoError.internalCodeMessage()
                }
                ErrorDetails(playerErrorCode, cause, message)
            }
        }
    }

    /**
     * Only source errors attach deficiency data; the payload is the source exception, while the
     * message comes from the root cause.
     */
    private fun createSourceError(exoError: ExoPlaybackException): ErrorDetails {
        val cause = exoError.rootCause
        val sourceErrorCode = exoError.toSourceErrorCode()
        val sourceException = exoError.sourceException

        val message = when (cause.message) {
            null -> exoError.internalCodeMessage()
            else -> cause.message?.takeUnless { it.isBlank() } ?: exoError.internalCodeMessage()
        }

        return ErrorDetails(sourceErrorCode, sourceException, message, exoError.toDeficiencyData())
    }

    /**
     * The payload is the unexpected exception itself, while the message comes from its root cause.
     */
    private fun createUnexpectedError(exoError: ExoPlaybackException): ErrorDetails {
        val playerErrorCode = exoError.toPlayerErrorCode()
        val unexpectedException = exoError.unexpectedException
        val cause = exoError.unexpectedException.rootCause

        val message = when (cause.message) {
            null -> exoError.internalCodeMessage()
            else -> cause.message?.takeUnless { it.isBlank() } ?: exoError.internalCodeMessage()
        }

        return ErrorDetails(playerErrorCode, unexpectedException, message)
    }
}
