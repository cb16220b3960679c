package app.settings

import kotlinx.coroutines.flow.first

/**
 * Sets the first value at once, then keeps following changes while the flow stays active.
 */
internal suspend fun SettingsViewModel.collectConsentState() {
    consentPianoState.value = sharedPrefs.readConsentPianoState().first()
    sharedPrefs.readConsentPianoState().collect { flag ->
        consentPianoState.value = flag
    }
}
