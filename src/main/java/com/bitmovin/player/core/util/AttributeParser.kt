/*
 * Parses an attribute string into a name-to-value map using attributePattern groups 1 and 2; a
 * repeated name keeps its last value.
 */
package com.bitmovin.player.core.util

internal class AttributeParser : HeaderParser {
    override fun parseHeaders(attributesString: String): Map<String, String> {
        return attributePattern
            .findAll(attributesString)
            .map { it.toAttributePair() }
            .toMap()
    }

    private fun MatchResult.toAttributePair(): Pair<String, String> {
        val name = groupValues[1]
        var value = groupValues[2]
        // Strips every leading and trailing quote.
        value = value.trim('"')
        return Pair(name, value)
    }
}
