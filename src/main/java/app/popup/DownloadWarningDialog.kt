package app.popup

/** Warns before deleting a download, when the user asked to be warned again. */
object DownloadWarningDialog : PopupState()
