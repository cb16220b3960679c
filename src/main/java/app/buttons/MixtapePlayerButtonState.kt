package app.buttons

/** The play button of a mixtape shows Pause only while that mixtape is the one playing. */
fun getMixtapePlayerButtonState(isCurrentMixtape: Boolean, isPlaying: Boolean): PlayButtonState =
    if (isCurrentMixtape && isPlaying) PlayButtonState.Pause else PlayButtonState.Play
