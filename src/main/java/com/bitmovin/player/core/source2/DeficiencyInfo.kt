package com.bitmovin.player.core.source2

import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.deficiency.ErrorCode

/**
 * @param errorCode The [ErrorCode] of the deficiency
 * @param payload The payload of the deficiency
 * @param message A human readable message describing the error
 * @param deficiencyData Optional additional data of the deficiency
 */
internal class DeficiencyInfo(
    val errorCode: ErrorCode,
    val payload: Any?,
    val message: String,
    val deficiencyData: DeficiencyData? = null
)
