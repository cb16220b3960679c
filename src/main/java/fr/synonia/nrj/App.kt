package fr.synonia.nrj

import androidx.appcompat.app.AppCompatActivity
import io.didomi.sdk.Didomi

/**
 * The older generation's application helpers the screens call statically.
 */
object App {

    /** Shows the consent preferences when the consent SDK has started. */
    @JvmStatic
    fun ShowConsentToolIfSdkAvailable(activity: AppCompatActivity?) {
        if (activity != null && Didomi.getInstance().isReady()) {
            Didomi.getInstance().showPreferences(activity)
        }
    }
}
