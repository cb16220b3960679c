package app.buttons

/** What the play button of a card or player shows, and so what a tap on it does. */
enum class PlayButtonState {
    Play,
    Pause,
    Stop,
}
