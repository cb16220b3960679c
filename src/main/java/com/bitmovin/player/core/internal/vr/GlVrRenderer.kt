/*
 * Exposes the VR rendering module's GL renderer factory as the default renderer.
 */
package com.bitmovin.player.core.internal.vr

import com.bitmovin.player.core.internal.InternalBitmovinApi
import com.bitmovin.player.core.vrrendering.createGlVrRenderer

@InternalBitmovinApi
fun createDefaultGlRenderer(): GlVrRenderer = createGlVrRenderer()
