package app.player3

/** The sheets the web radio bar asks the main screen to open: the sleep timer and the cast menu. */
enum class DialogAction {
    TIMER,
    CAST
}
