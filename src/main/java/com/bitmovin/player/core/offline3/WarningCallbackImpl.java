/*
 * Implements OfflineWarningListener by passing each warning code and message straight to
 * DrmFormatUtilsKt.reportOfflineWarning, with no filtering or state of its own.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.player.api.deficiency.OfflineWarningCode;
import com.bitmovin.player.core.deficiency.OfflineWarningListener;

public final class WarningCallbackImpl implements OfflineWarningListener {
    @Override
    public final void onOfflineWarning(OfflineWarningCode warningCode, String message) {
        DrmFormatUtilsKt.reportOfflineWarning(warningCode, message);
    }
}
