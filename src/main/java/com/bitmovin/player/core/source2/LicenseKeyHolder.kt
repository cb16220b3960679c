/*
 * Wraps a single license key string in a data class with value-based equality.
 */
package com.bitmovin.player.core.source2

internal data class LicenseKeyHolder(val key: String)
