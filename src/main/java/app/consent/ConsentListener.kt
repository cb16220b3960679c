package app.consent

/**
 * Told when the user's advertising consent changes.
 */
interface ConsentListener {
    fun onConsentChanged(consent: Boolean)
}
