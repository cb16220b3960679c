/*
 * Thrown when no state of the requested class is registered under an ID.
 */
package com.bitmovin.player.core.state

import kotlin.reflect.KClass

internal class MissingStateException(stateClass: KClass<*>, id: String) : RuntimeException(
    "No state for ${stateClass.simpleName} with ID $id is registered.",
)
