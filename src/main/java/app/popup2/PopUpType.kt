package app.popup2

/** The preset popups PopUpData.getPresetPopup can build. */
enum class PopUpType {
    Notification,
    Geolocation,
    NoAppConfig,
}
