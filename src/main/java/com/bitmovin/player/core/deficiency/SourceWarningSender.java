/*
 * Declares a source-level sink that emits ready-made error and warning events. It also offers
 * sendWarning, which takes a warning code, optional deficiency data and message arguments.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.api.deficiency.DeficiencyData;
import com.bitmovin.player.api.deficiency.SourceWarningCode;
import com.bitmovin.player.api.event.SourceEvent;

public interface SourceWarningSender {

    abstract class DefaultImpls {
        public static void sendWarning$default(SourceWarningSender sourceWarningSender, SourceWarningCode sourceWarningCode, DeficiencyData deficiencyData, String[] strArr, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendWarning");
            }
            // Here bit 2 of the mask, not bit 4, marks deficiencyData as omitted, since
            // deficiencyData is the second parameter of sendWarning. Mask 2 therefore passes null.
            if ((i & 2) != 0) {
                deficiencyData = null;
            }
            sourceWarningSender.sendWarning(sourceWarningCode, deficiencyData, strArr);
        }
    }

    void emitError(SourceEvent.Error error);

    void emitWarning(SourceEvent.Warning warning);

    void sendWarning(SourceWarningCode code, DeficiencyData data, String... messageArguments);
}
