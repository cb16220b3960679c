/*
 * Derives player-facing track facts from media3 Format values and renderer support levels. Most
 * members are one-line flag or value tests. mediaTrackRoles does the main mapping: it turns
 * role-flag bits into a list of roles under the DASH role scheme URI and builds that list afresh
 * on each read.
 */
package com.bitmovin.player.core.tracks

import com.bitmovin.media3.common.C.FORMAT_EXCEEDS_CAPABILITIES
import com.bitmovin.media3.common.C.FORMAT_HANDLED
import com.bitmovin.media3.common.C.ROLE_FLAG_ALTERNATE
import com.bitmovin.media3.common.C.ROLE_FLAG_CAPTION
import com.bitmovin.media3.common.C.ROLE_FLAG_COMMENTARY
import com.bitmovin.media3.common.C.ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND
import com.bitmovin.media3.common.C.ROLE_FLAG_DESCRIBES_VIDEO
import com.bitmovin.media3.common.C.ROLE_FLAG_DUB
import com.bitmovin.media3.common.C.ROLE_FLAG_EASY_TO_READ
import com.bitmovin.media3.common.C.ROLE_FLAG_EMERGENCY
import com.bitmovin.media3.common.C.ROLE_FLAG_ENHANCED_DIALOG_INTELLIGIBILITY
import com.bitmovin.media3.common.C.ROLE_FLAG_MAIN
import com.bitmovin.media3.common.C.ROLE_FLAG_SIGN
import com.bitmovin.media3.common.C.ROLE_FLAG_SUBTITLE
import com.bitmovin.media3.common.C.ROLE_FLAG_SUPPLEMENTARY
import com.bitmovin.media3.common.C.ROLE_FLAG_TRANSCRIBES_DIALOG
import com.bitmovin.media3.common.C.ROLE_FLAG_TRICK_PLAY
import com.bitmovin.media3.common.C.SELECTION_FLAG_FORCED
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.Format.NO_VALUE
import com.bitmovin.player.api.media.MediaFilter
import com.bitmovin.player.api.media.MediaTrackRole
import com.bitmovin.player.core.customdata.CustomFormatData
import com.bitmovin.player.core.quality.TrackRole
import com.bitmovin.player.core.util.hasFlag

private const val DASH_SCHEME_ROLE_URI = "urn:mpeg:dash:role:2011"

/**
 * A role-flag bit with no imported media3 constant; it drives both the ForcedSubtitle role and
 * isForcedTrack.
 */
private const val ROLE_FLAG_FORCED_SUBTITLE = 0x100000

/**
 * Compares the support level numerically, so Strict passes only FORMAT_HANDLED or higher and Loose
 * also passes FORMAT_EXCEEDS_CAPABILITIES; None passes every value.
 */
fun MediaFilter.includes(
    rendererFormatSupport: Int,
) = when (this) {
    MediaFilter.None -> true
    MediaFilter.Loose -> rendererFormatSupport >= FORMAT_EXCEEDS_CAPABILITIES
    MediaFilter.Strict -> rendererFormatSupport >= FORMAT_HANDLED
}

/**
 * Null when customData is absent or is not a CustomFormatData.
 */
val Format.customDataId: String?
    get() = customFormatData?.associatedLanguage

private val Format.customFormatData: CustomFormatData?
    get() = customData as? CustomFormatData

/**
 * Each set bit adds one role in the fixed order of the checks below, so a Format with the main and
 * dub flags yields [Main, Dub]. A Format with no flags set yields an empty list.
 */
val Format.mediaTrackRoles: List<MediaTrackRole>
    get() = mutableListOf<MediaTrackRole>().apply {
        if ((roleFlags and ROLE_FLAG_MAIN) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Main.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_ALTERNATE) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Alternate.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_SUPPLEMENTARY) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Supplementary.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_COMMENTARY) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Commentary.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_DUB) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Dub.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_EMERGENCY) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Emergency.value,
            ),
        )

        // Three flags share the Caption role and add it only once, so caption plus
        // transcribes-dialog still yields a single Caption entry.
        if ((roleFlags and ROLE_FLAG_CAPTION) != 0 ||
            (roleFlags and ROLE_FLAG_DESCRIBES_MUSIC_AND_SOUND) != 0 ||
            (roleFlags and ROLE_FLAG_TRANSCRIBES_DIALOG) != 0) {
            add(
                MediaTrackRole(
                    DASH_SCHEME_ROLE_URI,
                    TrackRole.Caption.value,
                ),
            )
        }

        // Either subtitle or easy-to-read adds a single Subtitle role, never two.
        if ((roleFlags and ROLE_FLAG_SUBTITLE) != 0 ||
            (roleFlags and ROLE_FLAG_EASY_TO_READ) != 0) {
            add(
                MediaTrackRole(
                    DASH_SCHEME_ROLE_URI,
                    TrackRole.Subtitle.value,
                ),
            )
        }

        if ((roleFlags and ROLE_FLAG_SIGN) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Sign.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_DESCRIBES_VIDEO) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.Description.value,
            ),
        )
        // Uses the local bit constant, so this role appears whenever the role-flag half of
        // isForcedTrack is true.
        if ((roleFlags and ROLE_FLAG_FORCED_SUBTITLE) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.ForcedSubtitle.value,
            ),
        )
        if ((roleFlags and ROLE_FLAG_ENHANCED_DIALOG_INTELLIGIBILITY) != 0) add(
            MediaTrackRole(
                DASH_SCHEME_ROLE_URI,
                TrackRole.EnhancedAudioIntelligibility.value,
            ),
        )
    }.toList()

/**
 * True if the forced-subtitle role bit or the forced selection flag is set; either one alone is
 * enough.
 */
val Format.isForcedTrack: Boolean
    get() = roleFlags.hasFlag(ROLE_FLAG_FORCED_SUBTITLE) ||
        selectionFlags.hasFlag(SELECTION_FLAG_FORCED)

val Format.isDialogTranscribed: Boolean
    get() = roleFlags.hasFlag(ROLE_FLAG_TRANSCRIBES_DIALOG)

/**
 * False when width equals NO_VALUE, meaning the format carries no width.
 */
val Format.hasVideoWidth: Boolean
    get() = width != NO_VALUE
