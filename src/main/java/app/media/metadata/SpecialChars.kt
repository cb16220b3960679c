package app.media.metadata

private const val KEPT_PUNCTUATION = "'’-&,.()!?:/+"

/** A character dropped from stream titles: neither a letter, a digit, a space nor common punctuation. */
fun Char.isSpecialChar(): Boolean = !isLetterOrDigit() && !isWhitespace() && this !in KEPT_PUNCTUATION
