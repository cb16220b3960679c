package app.popup

/** No popup is shown. */
object None : PopupState()

/** The popups are hidden; only the media-router timer popup stays composed. */
object Hidden : PopupState()

/** Offline content of a program can't be deleted from here. */
object DeleteProgramWarning : PopupState()

/** A video deep link or action found no video. */
object VideoNotFoundWarning : PopupState()
