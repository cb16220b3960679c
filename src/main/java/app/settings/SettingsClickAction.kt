/*
 * Click handlers for settings rows: every kind first sends a screen tag to the tracker. Kind 1
 * then shows the Didomi consent preferences, while kind 0 and every other kind open settings
 * through openSettings.
 */
package app.settings

import androidx.fragment.app.FragmentActivity
import io.didomi.sdk.Didomi

internal class SettingsClickAction(private val tracker: SettingsViewModel, private val activity: FragmentActivity, private val kind: Int) :
    () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                tracker.sendTagScreenSettingDetail("localisation")
                openSettings(activity)
            }
            1 -> {
                tracker.sendTagScreenSettingDetail("vie_privee")
                Didomi.getInstance().showPreferences(activity)
            }
            else -> {
                tracker.sendTagScreenSettingDetail("notification")
                openSettings(activity)
            }
        }
    }
}
