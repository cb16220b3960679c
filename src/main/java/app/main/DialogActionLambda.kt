package app.main

import app.search.ui.SheetContentType

/** Whether the main screen's action bottom sheet is asked to show or to hide. */
enum class SheetVisibility { Show, Hide }

/** The main screen's action bottom sheet: what it shows and whether it is shown. */
data class DialogActionLambda(val type: SheetContentType, val mode: SheetVisibility)
