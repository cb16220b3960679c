/*
 * Converts a set of device-state requirements into a media3 scheduler Requirements object by
 * OR-ing together one bit flag per requirement.
 */
package com.bitmovin.player.core.offline3

import com.bitmovin.media3.exoplayer.scheduler.Requirements
import com.bitmovin.player.api.offline.DeviceStateRequirement

internal object DeviceRequirementsMapper {
    fun Set<DeviceStateRequirement>.toRequirements(): Requirements {
        // Folding from 0 means an empty set gives Requirements(0), and OR-ing is
        // order-independent, so any iteration order of the set gives the same flags.
        return this
            .fold(0) { acc, requirement ->
                acc or requirement.toRequirementFlag()
            }
            .run(::Requirements)
    }

    private fun DeviceStateRequirement.toRequirementFlag(): Int = when (this) {
        DeviceStateRequirement.Network -> Requirements.NETWORK
        DeviceStateRequirement.NetworkUnmetered -> Requirements.NETWORK_UNMETERED
        DeviceStateRequirement.DeviceIdle -> Requirements.DEVICE_IDLE
        DeviceStateRequirement.DeviceCharging -> Requirements.DEVICE_CHARGING
        DeviceStateRequirement.DeviceStorageNotLow -> Requirements.DEVICE_STORAGE_NOT_LOW
    }
}
