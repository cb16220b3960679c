package app.buttons

/** The sizes of the round play button. */
enum class ButtonSize {
    Large,
    Medium,
    Small,
    XSmall,
}
