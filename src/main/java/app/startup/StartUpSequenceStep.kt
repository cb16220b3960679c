package app.startup

import fr.zenrevan.nrjnetwork.model.AppUpdate

/** A step of the start-up sequence, shown by the start-up screen while it is current. */
sealed class StartUpSequenceStep {
    /** Nothing to show: the configuration is loading. */
    object Nothing : StartUpSequenceStep()

    /** The consent (tracking acceptance) popup. */
    object TrackingAcceptance : StartUpSequenceStep()

    /** The popup asking whether the app may use the location. */
    object GeolocPopUp : StartUpSequenceStep()

    /** An alarm started the app: the radio it was set with plays. */
    object Alarm : StartUpSequenceStep()

    /** The onboarding, until the user has completed it. */
    object Onboarding : StartUpSequenceStep()

    /** The push tags of the user's location (granted) or their reset (refused). */
    object AirShipGeoloc : StartUpSequenceStep()

    /** The popup telling of a newer version of the app. */
    data class UpdatePopUp(val appUpdate: AppUpdate) : StartUpSequenceStep()

    /** The sequence is over: the main screen shows. */
    object EpisodeList : StartUpSequenceStep()
}
