/*
 * Expands bracketed macro placeholders in a URL. Names are collected from the URL, and each is
 * paired with the first supplied macro of that name valid in the given scope. The resulting set
 * goes through the dynamic provider, and CACHEBUSTING and TIMESTAMP are then guaranteed values.
 * Each macro with values replaces both its literal and its percent-encoded bracket forms.
 */
package com.bitmovin.player.core.macros

import com.bitmovin.player.core.macro.Macro
import com.bitmovin.player.core.macro.MacroFilter
import com.bitmovin.player.core.macro.MacroScope
import kotlin.random.Random

internal class MacroUrlResolver(
    private val urlEncoder: MacroResolver,
    private val dynamicMacroProvider: MacroFilter
) : MacroReplacer {

    private fun findMacroNames(url: String): Set<String> {
        return macroPattern.findAll(url)
            .mapNotNull { it.groupValues.getOrNull(1) }
            .toSet()
    }

    override fun replaceMacros(url: String, context: MacroScope, macros: Set<Macro>): String {
        var processedUrl = url
        val contextMacros = macros.filter { macro ->
            context in macro.contexts
        }
        // A name with no scoped match becomes a macro with no values and only the current scope,
        // so it stays in the URL unless the provider or ensureRequiredMacros supplies values.
        val macrosWithContexts = findMacroNames(url).map { macroName ->
            val matchingMacro = contextMacros.firstOrNull { macro -> macroName == macro.name }
            val values = matchingMacro?.values ?: emptyList()
            Macro.assignAllowedContexts(
                macroName,
                values,
                matchingMacro?.contexts ?: listOf(context)
            )
        }

        fun encode(toEncode: String): String {
            return urlEncoder.resolve(toEncode)
        }

        val dynamicMacros = dynamicMacroProvider.filter(macrosWithContexts.toSet(), context)
        val requiredMacros = ensureRequiredMacros(dynamicMacros)
        // Values are encoded one by one and joined with commas; with DefaultUrlEncoder, the values
        // "a b" and "c" become a+b,c.
        requiredMacros
            .filter { it.values.isNotEmpty() }
            .forEach { macro ->
                val replaceString = macro.values.joinToString(",") { encode(it) }
                processedUrl = processedUrl
                    .replace("[${macro.name}]", replaceString)
                    .replace("%5B${macro.name}%5D", replaceString)
            }

        return processedUrl
    }

    /**
     * Duplicate names keep the last macro in set order; the random upper bound is exclusive, so a
     * generated CACHEBUSTING value is always eight digits.
     */
    private fun ensureRequiredMacros(set: Set<Macro>): Collection<Macro> {
        return set.associateBy { it.name }.toMutableMap().apply {
            if (!this.containsKey("CACHEBUSTING") ||
                this["CACHEBUSTING"]?.values?.isEmpty() == true
            ) {
                // random eight-digit value
                this["CACHEBUSTING"] = Macro.CacheBustingMacro(
                    Random.nextInt(10000000, 99999999)
                )
            }

            if (!this.containsKey("TIMESTAMP") ||
                this["TIMESTAMP"]?.values?.isEmpty() == true
            ) {
                this["TIMESTAMP"] = Macro.TimestampMacro()
            }
        }.values
    }
}
