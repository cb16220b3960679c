package app.subscription

/**
 * The screens whose display is reported to the subscription tracking.
 */
enum class ScreenType {
    SETTINGS,
    WEBRADIO,
}
