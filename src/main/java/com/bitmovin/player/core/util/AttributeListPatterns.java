/*
 * Supplies an attribute list regex, either as one lazily created shared instance or freshly
 * compiled on each call.
 */
package com.bitmovin.player.core.util;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.text.Regex;
import timer.DefaultTimerProvider;

public abstract class AttributeListPatterns {
    public static final Regex attributePattern() {
        return getAttributePattern();
    }

    // Matches comma separated KEY=VALUE pairs, where a value may be quoted.
    private static final Regex compileAttributePattern() {
        // Group 1 holds the key and group 2 holds the value with its quotes kept. For A=1,B="x,y"
        // the quoted branch wins, so the second match yields B and "x,y".
        return new Regex("(?:^|,)((?:[A-Z\\-0-9]*))=((?:\"[^\"]*\"|[^,]*))");
    }

    private static final Regex getAttributePattern() {
        return (Regex) attributePatternLazy.getValue();
    }

    public static Regex newAttributePattern() {
        return compileAttributePattern();
    }

    private static final Lazy attributePatternLazy = LazyKt.lazy(new DefaultTimerProvider(18));
}
