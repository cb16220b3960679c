package app.radio.ui

/**
 * What the radio show detail screen shows: [LoadingState], [ContentState] or [ErrorState].
 */
sealed interface PendingResult

data object LoadingState : PendingResult
