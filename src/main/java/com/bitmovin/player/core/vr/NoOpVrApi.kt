/*
 * Stands in as a VrApi whose getters return fixed values and whose setters and methods do nothing,
 * so reading a property right after setting it still yields null, false or 0.0.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection

/**
 * [VrApi] that ignores all changes and returns default values.
 */
internal class NoOpVrApi : VrApi {
    /**
     * Providers passed in are dropped, so the getter never returns one.
     */
    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = null
        set(value) {
            // NO-OP
        }

    override var isGyroscopeEnabled: Boolean
        get() = false
        set(value) {
            // NO-OP
        }

    override var touchOrientationProvider: OrientationProvider?
        get() = null
        set(value) {
            // NO-OP
        }

    override var isTouchControlEnabled: Boolean
        get() = false
        set(value) {
            // NO-OP
        }

    override var viewingDirection: ViewingDirection?
        get() = null
        set(value) {
            // NO-OP
        }

    /**
     * Returns 0.0 for both the interval and the threshold below, whatever was assigned.
     */
    override var viewingDirectionChangeEventInterval: Double
        get() = 0.0
        set(value) {
            // NO-OP
        }

    override var viewingDirectionChangeThreshold: Double
        get() = 0.0
        set(value) {
            // NO-OP
        }

    override var isStereo: Boolean
        get() = false
        set(value) {
            // NO-OP
        }

    /**
     * A renderer passed here is neither stored nor called.
     */
    override fun setVrRenderer(renderer: VrRenderer?) {
        // NO-OP
    }

    /**
     * The viewing direction stays null however often it is moved.
     */
    override fun moveViewingDirection(direction: Vector3) {
        // NO-OP
    }
}
