/*
 * Declares a sink for player deficiencies. Ready-made error and warning events go through the emit
 * methods, while sendError takes a code, optional data, optional deficiency data and message
 * arguments.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.api.deficiency.DeficiencyData;
import com.bitmovin.player.api.deficiency.PlayerErrorCode;
import com.bitmovin.player.api.event.PlayerEvent;

public interface PlayerErrorSender {

    abstract class DefaultImpls {
        public static void sendError$default(PlayerErrorSender playerErrorSender, PlayerErrorCode playerErrorCode, Object obj, DeficiencyData deficiencyData, String[] strArr, int i, Object obj2) {
            // Any non-null trailing argument throws before any defaults are applied.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendError");
            }
            // Mask bit 2 sets data to null and bit 4 sets deficiencyData to null. Mask 6 nulls
            // both, and mask 2 keeps deficiencyData as given.
            if ((i & 2) != 0) {
                obj = null;
            }
            if ((i & 4) != 0) {
                deficiencyData = null;
            }
            playerErrorSender.sendError(playerErrorCode, obj, deficiencyData, strArr);
        }
    }

    void emitError(PlayerEvent.Error error);

    void emitWarning(PlayerEvent.Warning warning);

    void sendError(PlayerErrorCode code, Object data, DeficiencyData deficiencyData, String... messageArguments);
}
