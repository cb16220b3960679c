/*
 * Keeps internal and external subscriptions in separate lists; two holders are equal when both of
 * their lists match.
 */
package com.bitmovin.player.core.events

internal data class SubscriptionHolder(
    val internal: List<Subscription>,
    val external: List<Subscription>,
)
