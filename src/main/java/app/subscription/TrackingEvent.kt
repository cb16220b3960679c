package app.subscription

/**
 * An event reported to the subscription tracking.
 */
sealed class TrackingEvent {
    class Screen(val screenType: ScreenType) : TrackingEvent()
}
