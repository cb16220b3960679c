/*
 * Holds three states, each NOT_APPLICABLE by default; stringValue writes "1" followed by the
 * values of explicitNotice, optOut and lspa, in that order.
 */
package app.privacy.ccpa

data class CCPAConfig @JvmOverloads constructor(
    val explicitNotice: ProcessNextState = ProcessNextState.NOT_APPLICABLE,
    val optOut: ProcessNextState = ProcessNextState.NOT_APPLICABLE,
    val lspa: ProcessNextState = ProcessNextState.NOT_APPLICABLE,
) {
    fun stringValue(): String = buildString {
        append("1")
        append(explicitNotice.value)
        append(optOut.value)
        append(lspa.value)
    }

    companion object
}
