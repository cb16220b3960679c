/*
 * Deficiency data holding only a throwable cause; equality compares that cause.
 */
package com.bitmovin.player.core.deficiency

import com.bitmovin.player.api.deficiency.DeficiencyData

internal data class ThrowableDeficiencyData(override val cause: Throwable) : DeficiencyData.Throwable
