package app.startup

/** A step of the start-up sequence, shown by the start-up screen while it is current. */
sealed class StartUpSequenceStep {
    /** Nothing to show: the configuration is loading. */
    object Nothing : StartUpSequenceStep()

    /** The consent (tracking acceptance) popup. */
    object TrackingAcceptance : StartUpSequenceStep()

    /** The popup asking whether the app may use the location. */
    object GeolocPopUp : StartUpSequenceStep()

    /** The sequence is over: the main screen shows. */
    object EpisodeList : StartUpSequenceStep()
}
