package app.consent

/**
 * Tells its listeners when the user's advertising consent changes.
 */
interface ConsentProvider {
    fun addListener(listener: ConsentListener)
}
