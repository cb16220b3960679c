package app.onboarding

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.datastore.AppPreferences
import app.remoteconfig.CurrentRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import org.json.JSONObject
import timber.log.Timber

/**
 * State of the web onboarding: the permissions it asks for, the page's readiness and the tracking
 * the page sends through the native bridge.
 */
class OnboardingViewModel(
    preferences: AppPreferences,
    private val tagger: AtInternetTracker,
) : ViewModel() {

    private val _isNotificationGranted = MutableStateFlow(NotificationManagerCompat.from(tagger.context).areNotificationsEnabled())
    val isNotificationGranted: StateFlow<Boolean> = _isNotificationGranted.asStateFlow()

    private val _isGeolocationGranted = MutableStateFlow(
        ContextCompat.checkSelfPermission(tagger.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
    )
    val isGeolocationGranted: StateFlow<Boolean> = _isGeolocationGranted.asStateFlow()

    private val _onboardingSlidesReady = MutableStateFlow(false)
    val onboardingSlidesReady: StateFlow<Boolean> = _onboardingSlidesReady.asStateFlow()

    /** Screens are tracked only with the user's analytics consent. */
    val shouldTrackOnboardingScreens: StateFlow<Boolean> =
        preferences.readConsentPianoState().stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Null when no onboarding page is configured: the onboarding is then skipped. */
    val onboardingWebViewBaseUrl: String? = CurrentRemoteConfig().getStringParam(ONBOARDING_WEBVIEW_BASE_URL)

    fun requestNotificationPermission() {
        Timber.d("Onboarding requests the notification permission")
    }

    fun requestGeolocationPermission() {
        Timber.d("Onboarding requests the geolocation permission")
    }

    fun onNotificationPermissionResult(granted: Boolean) {
        _isNotificationGranted.value = granted
        tagger.sendEventOnClickPopUpNotification(if (granted) ACCEPT else REFUSE)
    }

    fun onGeolocationPermissionResultOnboarding(granted: Boolean) {
        _isGeolocationGranted.value = granted
        tagger.sendEventOnClickPopUpGeolocOnboarding(if (granted) ACCEPT else REFUSE)
    }

    fun onResourcesReady() {
        _onboardingSlidesReady.value = true
    }

    /** A screen event of the page: `{"step": n}`, sent as the onboarding step's screen. */
    fun handleTrackingEvent(event: JSONObject) {
        if (shouldTrackOnboardingScreens.value) {
            tagger.sendScreenOnBoarding(event.optInt("step"))
        }
    }

    /** A Piano event of the page: `{"event": name, "properties": {...}}`. */
    fun sendPianoEvent(event: JSONObject) {
        if (!shouldTrackOnboardingScreens.value) return
        val properties = event.optJSONObject("properties") ?: JSONObject()
        tagger.sendCustomEvent(event.optString("event"), properties.keys().asSequence().associateWith { properties.opt(it) })
    }

    companion object {
        const val ONBOARDING_WEBVIEW_BASE_URL = "onboarding_webview_base_url"
        private const val ACCEPT = "accept"
        private const val REFUSE = "refuse"
    }
}
