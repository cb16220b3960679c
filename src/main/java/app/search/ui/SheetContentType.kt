package app.search.ui

/** What the main screen's action bottom sheet shows. */
sealed class SheetContentType {
    /** Nothing: the sheet is empty. */
    object None : SheetContentType()
}
