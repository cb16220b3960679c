package app.main

/** Whether a screen's bottom sheet is open. */
enum class SheetValue {
    Collapsed,
    Expanded,
}
