package com.bitmovin.player.core.macros

import java.net.URLEncoder

/**
 * Default [MacroResolver] that URL-encodes macro values as UTF-8
 */
internal class DefaultUrlEncoder : MacroResolver {
    override fun resolve(toEncode: String): String {
        // Form encoding turns a space into "+", not "%20".
        return URLEncoder.encode(toEncode, "UTF-8")
    }
}
