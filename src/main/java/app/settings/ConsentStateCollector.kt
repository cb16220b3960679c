/*
 * Mirrors the stored piano consent flag into consentPianoState: sets it once at once, then again
 * on every emission until cancelled.
 */
package app.settings

import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.flow.first

internal suspend fun SettingsViewModel.collectConsentState() {
    (consentPianoState as MutableLiveData).value = sharedPrefs.readConsentPianoState().first()
    sharedPrefs.readConsentPianoState().collect { flag ->
        (consentPianoState as MutableLiveData).value = flag
    }
}
