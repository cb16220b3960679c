package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.api.deficiency.OfflineWarningCode;

/**
 * Callback that receives an offline warning code together with an instance id string.
 */
public interface OfflineWarningListener {
    void onOfflineWarning(OfflineWarningCode code, String instanceId);
}
