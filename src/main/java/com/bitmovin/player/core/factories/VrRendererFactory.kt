package com.bitmovin.player.core.factories

import com.bitmovin.player.api.vr.VrRenderer

abstract class VrRendererFactory {
    companion object {
        /**
         * Always returns null, so no VR renderer is created.
         */
        fun createVrRenderer(): VrRenderer? {
            return null
        }
    }
}
