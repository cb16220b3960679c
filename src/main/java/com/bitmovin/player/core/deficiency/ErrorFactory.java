/*
 * Declares how player errors, source errors and source warnings are built from a code, optional
 * deficiency data and string message arguments. DefaultImpls supplies the entry point used when
 * createPlayerError is called without its deficiency data.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.api.deficiency.DeficiencyData;
import com.bitmovin.player.api.deficiency.PlayerErrorCode;
import com.bitmovin.player.api.deficiency.SourceErrorCode;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.event.PlayerEvent;
import com.bitmovin.player.api.event.SourceEvent;

public interface ErrorFactory {

    abstract class DefaultImpls {
        public static PlayerEvent.Error createPlayerError$default(ErrorFactory errorFactory, PlayerErrorCode playerErrorCode, Object obj, DeficiencyData deficiencyData, String[] strArr, int i, Object obj2) {
            // A non-null last argument is rejected before any argument is defaulted.
            if (obj2 != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createPlayerError");
            }
            // Bit 4 of the mask marks deficiencyData as omitted, so it becomes null. For example,
            // mask 4 with data D passes null, while mask 0 passes D through unchanged.
            if ((i & 4) != 0) {
                deficiencyData = null;
            }
            return errorFactory.createPlayerError(playerErrorCode, obj, deficiencyData, strArr);
        }
    }

    PlayerEvent.Error createPlayerError(PlayerErrorCode code, Object data, DeficiencyData deficiencyData, String... messageArguments);

    SourceEvent.Error createSourceError(SourceErrorCode code, Object data, DeficiencyData deficiencyData, String... messageArguments);

    SourceEvent.Warning createSourceWarning(SourceWarningCode code, DeficiencyData deficiencyData, String... messageArguments);
}
