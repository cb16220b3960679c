/*
 * Extends IllegalStateException and names the missing required attribute, so the parser's catch
 * turns it into a warning.
 */
package com.bitmovin.player.core.image

data class MissingAttributeException(
    private val attribute: String
) : IllegalStateException("Missing required attribute $attribute")
