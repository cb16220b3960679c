/*
 * Immutable deficiency data pairing an HTTP response with its causing throwable, so it satisfies
 * both the Network and Throwable views.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.DeficiencyData
import com.bitmovin.player.api.network.HttpResponse

internal data class NetworkDeficiencyData(
    override val httpResponse: HttpResponse,
    override val cause: Throwable,
) : DeficiencyData.Network, DeficiencyData.Throwable
