package subscription

/**
 * The newsletters (subscriptions) of the account backend.
 */
interface SubscriptionApi
