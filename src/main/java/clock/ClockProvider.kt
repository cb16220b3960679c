package clock

/**
 * The profile module's clock; no member of it is called yet.
 */
class ClockProvider
