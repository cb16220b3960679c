package com.bitmovin.player.core.licensing

import kotlinx.serialization.Serializable

/**
 * Body of the license request
 *
 * @property domain Application domain, also sent as request origin
 * @property key License key
 * @property version SDK version
 * @property customData Custom data
 */
@Serializable
internal data class LicenseCallData(
    val domain: String? = null,
    val key: String? = null,
    val version: String? = null,
    val customData: String? = null,
)
