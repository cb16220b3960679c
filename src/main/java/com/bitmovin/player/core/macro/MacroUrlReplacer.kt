/*
 * Rewrites ad manifest and VAST request URLs by passing them to the macro engine with the scope
 * that matches each request type.
 */
package com.bitmovin.player.core.macro

import admacro.MacroReplacer
import com.bitmovin.player.core.engine.MacroEngine

internal class MacroUrlReplacer(
    private val macroEngine: MacroEngine,
) : MacroReplacer {

    override fun replaceAdManifest(url: String): String {
        return macroEngine.replaceMacros(url, MacroScope.AdManifestRequestUrl)
    }

    override fun replaceVast(url: String): String {
        return macroEngine.replaceMacros(url, MacroScope.VastRequestUrl)
    }
}
