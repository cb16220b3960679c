package subscription

/**
 * The account backend's newsletters; no call of it is made yet.
 */
class SubscriptionApiClient : SubscriptionApi
