/*
 * Pairs a state class with a store id, which may be null.
 */
package com.bitmovin.player.core.playback

import kotlin.reflect.KClass

internal data class StoreRegistration(
    val stateClass: KClass<*>,
    val storeId: String?,
)
