package com.bitmovin.player.core.macro

import com.bitmovin.player.api.advertising.vast.macro.VastMacroContext
import com.bitmovin.player.api.advertising.vast.macro.VastMacroScope
import com.bitmovin.player.core.ads3.InternalMacroConfig

/**
 * Utility class for enriching the received macros with their respective
 * [values][Macro.values]. The appropriate enriching method is determined based on the given [MacroScope].
 * The [values][Macro.values] are fetched using the configured macro value providers, both for Vast or Interstitial.
 * In case the requested value is not available, the macro will use the [values][Macro.values] given at its creation.
 */
internal class MacroResolver(private val config: InternalMacroConfig) : MacroFilter {

    /**
     * Every macro is rebuilt through the factory, so typed subclasses come back as CustomMacro
     * with the same name and contexts but possibly new values.
     */
    override fun filter(macroNames: Set<Macro>, context: MacroScope): Set<Macro> {
        // Converted once per call; when this yields null, getVastValues returns null and each
        // macro keeps the values it was created with.
        val scope = context.toVastMacroScope()
        return macroNames
            .map {
                // Interstitial tracking pixels consult only the interstitial provider; every other
                // scope goes through the VAST provider.
                val enrichedValues = when (context) {
                    MacroScope.InterstitialTrackingPixel -> getInterstitialValues(it)
                    else -> getVastValues(scope, it)
                }

                Macro.MacroFactory.create(
                    it.name,
                    values = enrichedValues ?: it.values,
                    contexts = it.contexts,
                )
            }
            .toSet()
    }

    /**
     * Returns null when the scope is null, no VAST provider is configured, or the provider itself
     * returns null; callers then fall back to the macro's own values.
     */
    internal fun getVastValues(
        context: VastMacroScope?,
        macro: Macro,
    ): List<String>? = context?.let { config.vastMacroValueProvider?.provideMacroValues(macro.toVastMacro(), VastMacroContext(context)) }

    private fun getInterstitialValues(
        macro: Macro,
    ): List<String>? = config.interstitialMacroValueProvider?.provideMacroValues(macro.toInterstitialMacro())
}
