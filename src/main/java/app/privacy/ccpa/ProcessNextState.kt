package app.privacy.ccpa

/**
 * A flag of the CCPA privacy string, written as one character.
 */
enum class ProcessNextState(val value: Char) {
    NOT_APPLICABLE('-'),
}
