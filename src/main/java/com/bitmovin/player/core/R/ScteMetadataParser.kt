package com.bitmovin.player.core.R

import com.bitmovin.media3.exoplayer.hls.playlist.r_2
import com.bitmovin.player.api.metadata.Metadata
import com.bitmovin.player.api.metadata.scte.ScteMessage
import com.bitmovin.player.core.util.microsToSeconds

/**
 * Parser for SCTE metadata.
 */
internal object ScteMetadataParser {
    // Regex that extracts the ScteMessage
    // attributes. e.g: ID="123456789",BACKGROUND="abc" would return ID="123456789" and BACKGROUND="abc"
    private val attributePattern = "([^,]+(?:=\"[^\"]*\")?),?".toRegex()

    /**
     * Splits scte message in different parts according to the regex expression [attributePattern].
     */
    private fun splitAttributes(scteMessage: r_2): List<String> {
        // Attributes keep their order, e.g. ID="1",DURATION=30.0,CUE gives ID="1", DURATION=30.0
        // and CUE.
        return attributePattern.findAll(scteMessage.message).map(::extractValue).toList()
    }

    /**
     * The value is in the first position of groupValues list.
     */
    private fun extractValue(match: MatchResult): String {
        // Group 1 leaves out the trailing comma; trimming also drops spaces left after a comma.
        return match.groupValues[1].trim()
    }

    /**
     * Process and extracts each of the ScteMessage attributes from our SCTE metadata item. Each attribute is split by
     * the equals (=) sign. Then checks until the second part in order to get the id and the value
     * independently to parse. Otherwise, defines the value as null being equals to nothing. Finally, the values are stored in a
     * [ScteMessage] object. E.g 'ID=123456789' would return (ID, 123456789).
     */
    private fun parseScteMessages(scteMessage: r_2): List<ScteMessage> {
        return splitAttributes(scteMessage).map {
            // The limit keeps later '=' signs in the value, e.g. URI=a=b gives (URI, a=b).
            val parts = it.split("=", limit = 2)
            // Attributes without '=' get a null value; quotes are stripped only at the ends, e.g.
            // ID="123" gives (ID, 123).
            ScteMessage(parts[0], parts.getOrNull(1)?.trim('"'))
        }
    }

    /**
     * Converts the Media3 SCTE message into a Bitmovin [Metadata] object.
     *
     * @return The parsed metadata object containing the [ScteMessage] from the metadata attributes.
     */
    fun r_2.toMetadata(): Metadata {
        // The metadata time is startOffsetUs converted to seconds.
        return Metadata(
            parseScteMessages(scteMessage = this),
            startOffsetUs.microsToSeconds(),
        )
    }
}
