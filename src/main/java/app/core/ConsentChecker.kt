/*
 * Looks up one vendor's consent in the Didomi SDK's current user status. A vendor missing from
 * that status map counts as not consented.
 */
package app.core

import io.didomi.sdk.Didomi
import io.didomi.sdk.models.CurrentUserStatus

object ConsentChecker {
    const val GOOGLE_CONSENT_VENDOR = "google"
    const val ADJUST_CONSENT_VENDOR = "adjustgmb-pccNdJBQ"
    const val PIANO_CONSENT_VENDOR = "pianohybr-R3VKC2r4"
    const val GOOGLE_ANALYTICS_CONSENT_VENDOR = "googleana-4TXnJigR"

    fun checkUserConsent(vendor: String) = Didomi.getInstance().currentUserStatus.vendors[vendor]?.enabled ?: false
}
