package app.settings

import app.startup.StartUpViewModel

/**
 * Runs once a settings change is saved, selected by [kind]: kind 0 follows the saved analytics
 * consent, applying the consents to the analytics SDK again.
 */
class SettingsCompletionHandler(val viewModel: StartUpViewModel, val kind: Int) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        viewModel.checkConsentForAtInternet()
    }
}
