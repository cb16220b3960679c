package app.core

/**
 * Default window of 800 for callers that pass no duration.
 */
fun DebouncerFactory.build(duration: Long = 800L): ButtonState = DebouncedClickHandler(duration)
