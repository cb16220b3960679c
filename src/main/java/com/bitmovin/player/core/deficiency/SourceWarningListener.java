/*
 * Callback that receives a source warning code together with an instance id string.
 */
package com.bitmovin.player.core.deficiency;

import com.bitmovin.player.api.deficiency.SourceWarningCode;

public interface SourceWarningListener {
    void onSourceWarning(SourceWarningCode code, String instanceId);
}
