/*
 * Routes each VR call either to the remote VR API of the cast adapter or to the local player's VR
 * API, so callers see one VrApi whether casting or not. Reads go through currentApi, which picks
 * the remote API only while remoteControlApi reports casting. Writes go through dispatchToAll or
 * dispatchToCasting. Both call the remote API first when it is present, and then always the local
 * one.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrApi
import com.bitmovin.player.api.vr.VrRenderer
import com.bitmovin.player.api.vr.orientation.OrientationProvider
import com.bitmovin.player.api.vr.orientation.Vector3
import com.bitmovin.player.api.vr.orientation.ViewingDirection
import com.bitmovin.player.core.cast.CastEventSink
import com.bitmovin.player.core.source2.CastPlaybackAdapter
import com.bitmovin.player.core.source2.PlayerImpl

internal class CastAwareVrApi(
    private val localPlayer: PlayerImpl,
    private val castingApiProvider: CastPlaybackAdapter?,
    private val remoteControlApi: CastEventSink?,
) : VrApi {

    override var gyroscopicOrientationProvider: OrientationProvider?
        get() = currentApi().gyroscopicOrientationProvider
        set(value) = dispatchToAll {
            it.gyroscopicOrientationProvider = value
        }

    override var isGyroscopeEnabled: Boolean
        get() = currentApi().isGyroscopeEnabled
        set(value) = dispatchToAll {
            it.isGyroscopeEnabled = value
        }

    override var touchOrientationProvider: OrientationProvider?
        get() = currentApi().touchOrientationProvider
        set(value) = dispatchToAll {
            it.touchOrientationProvider = value
        }

    override var isTouchControlEnabled: Boolean
        get() = currentApi().isTouchControlEnabled
        set(value) = dispatchToAll {
            it.isTouchControlEnabled = value
        }

    override var viewingDirection: ViewingDirection?
        get() = currentApi().viewingDirection
        set(value) = dispatchToCasting {
            it.viewingDirection = value
        }

    override var viewingDirectionChangeEventInterval: Double
        get() = currentApi().viewingDirectionChangeEventInterval
        set(value) = dispatchToAll {
            it.viewingDirectionChangeEventInterval = value
        }

    override var viewingDirectionChangeThreshold: Double
        get() = currentApi().viewingDirectionChangeThreshold
        set(value) = dispatchToAll {
            it.viewingDirectionChangeThreshold = value
        }

    override var isStereo: Boolean
        get() = currentApi().isStereo
        set(value) = dispatchToCasting {
            it.isStereo = value
        }

    override fun setVrRenderer(renderer: VrRenderer?) = dispatchToAll {
        it.setVrRenderer(renderer)
    }

    override fun moveViewingDirection(direction: Vector3) = dispatchToCasting {
        it.moveViewingDirection(direction)
    }

    /**
     * Calls the remote API whenever the adapter and its vrApi exist, even when not casting, so it
     * already holds these settings once casting starts; the local API is always called afterwards.
     */
    private fun dispatchToAll(function: (vrApi: VrApi) -> Unit) {
        castingApiProvider?.vrApi?.let(function)
        function(localPlayer.vrApi)
    }

    // Forwards to the remote VR API only while casting, always to the local one
    private fun dispatchToCasting(function: (vrApi: VrApi) -> Unit) {
        // A null remoteControlApi counts as not casting, so only the local API is called.
        val adapter = castingApiProvider?.vrApi?.takeIf { remoteControlApi?.isCasting ?: false }
        adapter?.let(function)
        function(localPlayer.vrApi)
    }

    /**
     * Falls back to the local API when no adapter is given, when not casting, or when the
     * adapter's vrApi is null; for example, with remoteControlApi null, isStereo reads the local
     * value.
     */
    private fun currentApi(): VrApi = castingApiProvider
        ?.takeIf { remoteControlApi?.isCasting ?: false }
        ?.vrApi ?: localPlayer.vrApi
}
