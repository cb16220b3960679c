package com.bitmovin.player.core.macros;

import kotlin.text.Regex;

public abstract class MacroPatterns {
    // Matches a macro name enclosed in plain or URL-encoded square brackets
    private static final Regex macroPattern = new Regex("(?:\\[|%5B)(.+?)(?:]|%5D)");

    public static final Regex getMacroPattern() {
        return macroPattern;
    }
}
