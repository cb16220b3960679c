/*
 * Holds the current VR renderer and, after every assignment, passes the old and new renderer to
 * rendererCallback when one is set; the renderer given to the constructor triggers no call.
 */
package com.bitmovin.player.core.vr

import com.bitmovin.player.api.vr.VrRenderer
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

internal class VrRendererHolder(renderer: VrRenderer?) {

    var rendererCallback: ((old: VrRenderer?, new: VrRenderer?) -> Unit)? = null

    var renderer: VrRenderer? by RendererChangeObserver(renderer)

    private inner class RendererChangeObserver(initialValue: VrRenderer?) : ObservableProperty<VrRenderer?>(
        initialValue,
    ) {
        override fun afterChange(property: KProperty<*>, oldValue: VrRenderer?, newValue: VrRenderer?) {
            rendererCallback?.invoke(oldValue, newValue)
        }
    }
}
