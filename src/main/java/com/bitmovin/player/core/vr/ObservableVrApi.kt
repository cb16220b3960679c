/*
 * Maps the VrApi surface onto an OrientationController, which owns the gyroscope, touch and
 * viewing direction state, and onto a VrRendererHolder that takes the renderer. Only the stereo
 * flag is kept here, in a property delegate that emits a VrStereoChanged event through the event
 * source when the value actually changes.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.vr2.OrientationController
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class ObservableVrApi(
    private val eventEmitter: PlayerEventSource,
    private val orientationHandler: OrientationController,
    private val vrRendererHolder: VrRendererHolder,
) : VrApi {
    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = orientationHandler.gyroscopicOrientationProvider
        set(value) {
            orientationHandler.gyroscopicOrientationProvider = value
        }

    /**
     * The flag is turned into a call to enableGyroscope or disableGyroscope, and the getter reads
     * the handler's own state, so it reflects what that handler did with the call.
     */
    override var isGyroscopeEnabled: Boolean
        get() = orientationHandler.isGyroscopeEnabled
        set(value) {
            if (value) {
                orientationHandler.enableGyroscope()
            } else {
                orientationHandler.disableGyroscope()
            }
        }

    override var touchOrientationProvider: OrientationProvider?
        get() = orientationHandler.touchOrientationProvider
        set(value) {
            orientationHandler.touchOrientationProvider = value
        }

    /**
     * Follows the gyroscope pattern, mapped onto enableTouchControl or disableTouchControl.
     */
    override var isTouchControlEnabled: Boolean
        get() = orientationHandler.isTouchControlEnabled
        set(value) {
            if (value) {
                orientationHandler.enableTouchControl()
            } else {
                orientationHandler.disableTouchControl()
            }
        }

    override var viewingDirection: ViewingDirection?
        get() = orientationHandler.viewingDirection
        set(value) {
            orientationHandler.viewingDirection = value
        }

    override var viewingDirectionChangeEventInterval: Double
        get() = orientationHandler.viewingDirectionChangeEventInterval
        set(value) {
            orientationHandler.viewingDirectionChangeEventInterval = value
        }

    override var viewingDirectionChangeThreshold: Double
        get() = orientationHandler.viewingDirectionChangeThreshold
        set(value) {
            orientationHandler.viewingDirectionChangeThreshold = value
        }

    /**
     * Starts as false and is not passed to the orientation handler; assigning the current value
     * again emits nothing.
     */
    override var isStereo: Boolean by StereoChangeObserver(false)

    override fun setVrRenderer(renderer: VrRenderer?) {
        // A null renderer is ignored, so the holder keeps its previous renderer; a non-null one
        // goes through the holder's change observer.
        if (renderer != null) {
            vrRendererHolder.renderer = renderer
        }
    }

    override fun moveViewingDirection(direction: Vector3) {
        orientationHandler.moveViewingDirection(direction)
    }

    private inner class StereoChangeObserver(initialValue: Boolean) : ObservableProperty<Boolean>(initialValue) {
        override fun afterChange(property: KProperty<*>, oldValue: Boolean, newValue: Boolean) {
            // Example: a change from false to true emits VrStereoChanged(true), while true to true
            // emits no event.
            if (oldValue != newValue) {
                eventEmitter.emit(PlayerEvent.VrStereoChanged(newValue))
            }
        }
    }
}
