package sync

import data.ProfileRepository
import subscription.SubscriptionApi

/**
 * Checks the profile's newsletters against the backend; no member of it is called yet.
 */
class SubscriptionStatusChecker(
    private val api: SubscriptionApi,
    private val profileRepository: ProfileRepository,
)
