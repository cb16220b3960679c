/*
 * Holds what a modal pop-up shows (an optional icon, a title, a description, two button labels and
 * whether the second button appears) and builds ready-made instances for each PopUpType. The
 * presets read their text from string resources while composing, so they can only be built inside
 * a composable. PopUpGenericScreen then draws whichever instance it gets.
 */
package app.popup2

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import fr.zenrevan.nrj.R

/**
 * A null picto makes the dialog skip both the image and the spacer under it. The secondaryButton
 * label must be given even when showSecondaryButton hides it.
 */
data class PopUpData(
    @DrawableRes val picto: Int?,
    val popUpTile: String,
    val description: String,
    val primaryButton: String,
    val secondaryButton: String,
    val showSecondaryButton: Boolean
) {
    companion object {

        @Composable
        fun getPresetPopup(popUp: PopUpType): PopUpData {
            return when (popUp) {
                PopUpType.Notification -> PopUpData(
                    picto = R.drawable.ic_notif_on,
                    popUpTile = stringResource(R.string.notif_alert_title),
                    description = stringResource(R.string.notif_activate),
                    primaryButton = stringResource(R.string.notif_alert_activate),
                    secondaryButton = stringResource(R.string.notif_alert_later),
                    showSecondaryButton = true
                )

                // The secondary label reuses the notification preset's string resource.
                PopUpType.Geolocation -> PopUpData(
                    picto = R.drawable.localisation,
                    popUpTile = stringResource(R.string.geoloc_popin_title),
                    description = stringResource(R.string.geoloc_activate),
                    primaryButton = stringResource(R.string.geoloc_popin_maintain),
                    secondaryButton = stringResource(R.string.notif_alert_later),
                    showSecondaryButton = true
                )

                // The secondary label is filled in but hidden. With showSecondaryButton false, the
                // dialog also ignores taps outside, so the primary button is the only control
                // left.
                PopUpType.NoAppConfig -> PopUpData(
                    picto = R.drawable.ic_notif_on,
                    popUpTile = stringResource(R.string.noappconfig_alert_title),
                    description = stringResource(R.string.noappconfig_alert_desc),
                    primaryButton = stringResource(R.string.noappconfig_alert_button),
                    secondaryButton = stringResource(R.string.notif_alert_later),
                    showSecondaryButton = false
                )
            }

        }
    }
}
