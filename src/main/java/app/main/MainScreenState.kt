package app.main

/** What the main screen asks of its action bottom sheet. */
class MainScreenState(val actionBottomSheet: DialogActionLambda)
