/*
 * Callback that receives an error category together with an instance id string.
 */
package com.bitmovin.player.core.deficiency;

public interface ErrorCategoryListener {
    void onCategoryError(ErrorCategory category, String instanceId);
}
