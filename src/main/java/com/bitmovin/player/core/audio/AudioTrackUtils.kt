/*
 * Builds AudioTrack values from a media3 track group and reports filtered tracks as source
 * warnings. buildAudioTrack takes each attribute from the first entry of the group that has one
 * and creates a draft track with an empty url. It then lets a configured audio labeler replace the
 * label through copyAudioTrack, which builds a new track from a given one with selected fields
 * overridden.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.media3.common.T0_2
import com.bitmovin.player.api.deficiency.SourceWarningCode
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.audio.quality.AudioQuality
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.core.deficiency.SourceWarningSender
import com.bitmovin.player.core.source.toList
import com.bitmovin.player.core.tracks.getCustomDataId
import com.bitmovin.player.core.tracks.getMediaTrackRoles

internal object AudioTrackUtils {
    /**
     * Emits a MediaFiltered warning whose message names the filtered track's language.
     */
    fun reportFilteredAudioTrack(
        sourceWarningSender: SourceWarningSender,
        track: AudioTrack,
    ) = sourceWarningSender.emitWarning(
        SourceEvent.Warning(
            SourceWarningCode.MediaFiltered,
            "An audio track for language ${track.language} was filtered out " +
                "of the source",
        ),
    )

    fun buildAudioTrack(
        tracks: T0_2,
        sourceConfig: SourceConfig,
        trackId: String,
        isDefault: Boolean,
        qualities: List<AudioQuality>,
    ): AudioTrack {
        val formats = tracks.toList()
        // The language falls back to "unknown", and the label falls back to the language. For
        // example, entries with languages null and "en" and no labels give language "en" and label
        // "en".
        val language = formats.firstNotNullOfOrNull { it.language } ?: "unknown"
        val label = formats.firstNotNullOfOrNull { it.label } ?: language
        // Roles come only from the first entry with a non-null id. If no entry has an id, the
        // roles list is empty.
        val roles = formats.firstOrNull { it.id != null }?.getMediaTrackRoles() ?: emptyList()
        val associatedLanguage = formats.firstNotNullOfOrNull { it.getCustomDataId() }

        val draftAudioTrack =
            AudioTrack(
                url = "",
                label = label,
                id = trackId,
                isDefault = isDefault,
                language = language,
                roles = roles,
                associatedLanguage = associatedLanguage,
                qualities = qualities,
            )

        // The labeler sees the draft with its default label. If no labeler is configured, or it
        // returns null, the draft label is kept.
        return copyAudioTrack(
            draftAudioTrack,
            label = sourceConfig.labelingConfig.audioLabeler?.getAudioLabel(draftAudioTrack)
                ?: draftAudioTrack.label,
        )
    }

    /**
     * Each parameter defaults to the source track's value, so callers pass only the fields they
     * change.
     */
    @Suppress("LongParameterList")
    fun copyAudioTrack(
        track: AudioTrack,
        url: String? = track.url,
        label: String? = track.label,
        id: String? = track.id,
        isDefault: Boolean = track.isDefault,
        roles: List<String>? = track.roles,
        language: String? = track.language,
        associatedLanguage: String? = track.associatedLanguage,
        qualities: List<AudioQuality>? = track.qualities,
    ): AudioTrack {
        // Arguments are passed by position, so their order must match the AudioTrack constructor:
        // url, label, id, isDefault, language, roles, associatedLanguage, qualities.
        return AudioTrack(
            url,
            label,
            id,
            isDefault,
            language,
            roles,
            associatedLanguage,
            qualities,
        )
    }
}
