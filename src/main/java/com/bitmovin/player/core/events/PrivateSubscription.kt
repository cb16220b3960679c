/*
 * Holds an event action and a removeAfterExecution flag that defaults to false; as a data class,
 * equality compares both fields.
 */
package com.bitmovin.player.core.events

internal data class PrivateSubscription(
    val action: (PrivateEvent) -> Unit,
    val removeAfterExecution: Boolean = false,
)
