/*
 * Contract for replacing macros in a string within a MacroScope and a given Set. DefaultImpls
 * supplies the defaulted call, which fills in an empty set when mask bit 4 is set and then
 * delegates.
 */
package com.bitmovin.player.core.macros;

import com.bitmovin.player.core.macro.MacroScope;

import java.util.Set;

import kotlin.collections.EmptySet;

public interface MacroReplacer {
    String replaceMacros(String str, MacroScope macroScope, Set set);

    abstract class DefaultImpls {
        public static String replaceMacros$default(MacroReplacer macroReplacer, String str, MacroScope macroScope, Set set, int mask, Object obj) {
            // Any non-null trailing obj throws at once, before defaults are applied.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: replaceMacros");
            }
            // Bit 4 marks the set argument as omitted; other bits leave all arguments as passed.
            if ((mask & 4) != 0) {
                set = EmptySet.INSTANCE;
            }
            return macroReplacer.replaceMacros(str, macroScope, set);
        }
    }
}
