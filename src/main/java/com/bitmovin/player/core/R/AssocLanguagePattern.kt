/*
 * Holds the compiled regex that captures the quoted ASSOC-LANGUAGE attribute value.
 */
package com.bitmovin.player.core.R

import java.util.regex.Pattern

internal object AssocLanguagePattern {
    private const val ASSOCLANG = "ASSOC-LANGUAGE=\"(.+?)\""
    val pattern: Pattern = Pattern.compile(ASSOCLANG)
}
