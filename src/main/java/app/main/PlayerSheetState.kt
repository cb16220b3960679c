package app.main

/** Whether the player is shown full screen or minimized above the tab bar. */
enum class PlayerSheetState {
    Collapsed,
    Expanded,
}
