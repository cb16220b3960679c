package sync

import data.SubscriptionStore
import subscription.SubscriptionApi

/**
 * Brings the stored newsletters in line with the backend's; no member of it is called yet.
 */
class SubscriptionSync(
    private val api: SubscriptionApi,
    private val store: SubscriptionStore,
)
