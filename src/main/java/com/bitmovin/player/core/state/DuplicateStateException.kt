/*
 * Thrown when a state is registered under an ID already taken for its class.
 */
package com.bitmovin.player.core.state

import com.bitmovin.player.core.playback.LabeledValue

internal class DuplicateStateException(
    state: LabeledValue,
    id: String,
) : RuntimeException("A state for ${state::class.simpleName} with ID $id is already registered.")
