/*
 * Adapts two static OfflineDrmLicenseManager emitters to the two-argument invoke of o_2. The
 * stored owner is passed first, then the two arguments after casting them.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.player.api.deficiency.OfflineWarningCode;
import com.bitmovin.player.api.deficiency.SourceWarningCode;

import dj.o_2;

// The variant selects whether a source or an offline warning is emitted.
public final class WarningHandler implements o_2 {
    public final int variant;
    public final OfflineDrmLicenseManager owner;

    public WarningHandler(OfflineDrmLicenseManager offlineDrmLicenseManager, int i) {
        this.variant = i;
        this.owner = offlineDrmLicenseManager;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // With variant 0, obj must be a SourceWarningCode and obj2 a String.
                return OfflineDrmLicenseManager.emitSourceWarning(this.owner, (SourceWarningCode) obj, (String) obj2);
            // Every non-zero variant emits an offline warning, so obj must then be an
            // OfflineWarningCode, or the cast throws ClassCastException.
            default:
                return OfflineDrmLicenseManager.emitOfflineWarning(this.owner, (OfflineWarningCode) obj, (String) obj2);
        }
    }
}
