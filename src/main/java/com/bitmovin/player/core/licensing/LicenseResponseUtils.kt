/*
 * Treats a license reply as granted only when its status is exactly "granted".
 */
package com.bitmovin.player.core.licensing

internal fun LicenseCallResponse.isGranted(): Boolean {
    return status == "granted"
}
