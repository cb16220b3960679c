package app.user

import app.core.ConsentChecker
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import data.ProfilePreferences
import data.ProfileRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the device's advertising id in the profile only while the user consents to advertising,
 * and never when the user limited ad tracking.
 */
class ManageAdvertisingIdUseCase(
    private val profileRepository: ProfileRepository,
    private val profilePreferences: ProfilePreferences,
) {

    suspend fun execute(params: Unit) {
        if (!ConsentChecker.checkUserConsent(ConsentChecker.GOOGLE_CONSENT_VENDOR)) {
            profileRepository.setAdvertisingId(null)
            return
        }
        val info = withContext(Dispatchers.IO) { AdvertisingIdClient.getAdvertisingIdInfo(profilePreferences.context) }
        profileRepository.setAdvertisingId(if (info.isLimitAdTrackingEnabled) null else info.id)
    }
}
