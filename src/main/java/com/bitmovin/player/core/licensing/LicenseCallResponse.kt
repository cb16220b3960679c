/*
 * Holds the decoded license server reply; the JSON field "analytics" is read into analyticsKey.
 */
package com.bitmovin.player.core.licensing

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class LicenseCallResponse(
    var status: String? = null,
    var message: String? = null,
    @SerialName("analytics")
    var analyticsKey: String? = null,
)
