package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.OfflineWarningCode
import com.bitmovin.player.api.deficiency.SourceWarningCode

// Every source warning code maps to the general offline warning code.
internal fun SourceWarningCode.toOfflineWarningCode(): OfflineWarningCode =
    when (this) {
        else -> OfflineWarningCode.General
    }
