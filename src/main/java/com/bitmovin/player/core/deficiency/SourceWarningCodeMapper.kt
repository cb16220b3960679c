/*
 * Maps each ErrorCategory to a SourceWarningCode. With no else branch, a new category must be
 * added here before the code compiles.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.SourceWarningCode

internal fun ErrorCategory.toSourceWarningCode() =
    when (this) {
        ErrorCategory.General -> SourceWarningCode.General
        ErrorCategory.DrmSecurityLevelEnforcementFailed ->
            SourceWarningCode.DrmSecurityLevelEnforcementFailed
    }
