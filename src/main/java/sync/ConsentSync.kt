package sync

import app.consent.ConsentProvider

/**
 * Follows the consent for the profile module; no member of it is called yet.
 */
class ConsentSync(private val consentProvider: ConsentProvider)
