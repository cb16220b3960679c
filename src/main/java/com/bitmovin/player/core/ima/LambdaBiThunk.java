/*
 * Two-argument function that forwards a PlayerWarningCode and a String message to a warning
 * emitter chosen by kind. Kind 0 calls ImaPlayer.emitWarning, and any other value calls
 * ImaAdBreakMonitor.emitWarning, returning that call's result.
 */
package com.bitmovin.player.core.ima;

import com.bitmovin.player.api.deficiency.PlayerWarningCode;

import kotlin.jvm.functions.Function2;

public final class LambdaBiThunk implements Function2 {
    public final int kind;
    /**
     * Must be an ImaPlayer for kind 0 and an ImaAdBreakMonitor otherwise.
     */
    public final Object target;

    public LambdaBiThunk(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        // Both arguments are cast before dispatch, so wrong argument types fail with
        // ClassCastException whatever the kind is.
        PlayerWarningCode warningCode = (PlayerWarningCode) obj;
        String message = (String) obj2;
        switch (kind) {
            case 0:
                return ImaPlayer.emitWarning((ImaPlayer) this.target, warningCode, message);
            default:
                return ImaAdBreakMonitor.emitWarning((ImaAdBreakMonitor) this.target, warningCode, message);
        }
    }
}
