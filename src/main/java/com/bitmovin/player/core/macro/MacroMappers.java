/*
 * Converts internal macros and macro scopes into their public advertising API counterparts. For
 * macros it copies the name and value; for scopes it maps through a switch.
 */
package com.bitmovin.player.core.macro;

import Ni.p_2;

import com.bitmovin.player.api.advertising.interstitials.tracking.macro.InterstitialMacro;
import com.bitmovin.player.api.advertising.vast.macro.VastMacro;
import com.bitmovin.player.api.advertising.vast.macro.VastMacroScope;

public abstract class MacroMappers {
    public static final InterstitialMacro toInterstitialMacro(Macro macro) {
        return createInterstitialMacro(macro);
    }

    public static final VastMacro toVastMacro(Macro macro) {
        return createVastMacro(macro);
    }

    public static final VastMacroScope toVastMacroScope(MacroScope macroScope) {
        return scopeOf(macroScope);
    }

    private static final VastMacroScope scopeOf(MacroScope macroScope) {
        // Every current constant has a case, so the throwing default is reached only if a constant
        // is added without a mapping. A null scope throws a NullPointerException at the switch.
        switch (macroScope) {
            case TrackingPixel:
                return VastMacroScope.TrackingPixel;
            case VastRequestUrl:
            // All three request URL scopes collapse into the single RequestUri scope, so this
            // mapping cannot be reversed.
            case VmapRequestUrl:
            case AdManifestRequestUrl:
                return VastMacroScope.RequestUri;
            case InterstitialTrackingPixel:
                // interstitial tracking pixels have no VAST macro scope
                return null;
            default:
                throw new p_2(0);
        }
    }

    private static final InterstitialMacro createInterstitialMacro(Macro macro) {
        return new InterstitialMacro(macro.getName(), macro.getValue());
    }

    private static final VastMacro createVastMacro(Macro macro) {
        return new VastMacro(macro.getName(), macro.getValue());
    }
}
