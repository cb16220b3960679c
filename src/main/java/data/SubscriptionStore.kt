package data

/**
 * The newsletters kept on the device; no member of it is called yet.
 */
class SubscriptionStore
