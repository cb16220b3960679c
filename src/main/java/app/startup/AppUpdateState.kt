package app.startup

import fr.zenrevan.nrjnetwork.model.AppUpdate

/** The app-update step of the start-up: the popup telling of a newer version of the app. */
sealed class AppUpdateState {
    /** Shows [appUpdate]'s alert, with its install and later buttons. */
    data class Popup(val appUpdate: AppUpdate) : AppUpdateState()
}
