/*
 * Models tracking events as a closed set of data classes that each carry a URL, so a `when` over
 * the type can be checked by the compiler to cover every case.
 */
package com.bitmovin.player.core.ads.events

internal sealed interface TrackingEvent {
    val url: String

    data class AcceptInvitationLinear(override val url: String) : TrackingEvent
    /**
     * The id is nullable, and data-class equality compares url and id together, so two clicks that
     * differ only in id are not equal.
     */
    data class Click(override val url: String, val id: String?) : TrackingEvent
    data class Complete(override val url: String) : TrackingEvent
    data class CustomClick(override val url: String, val id: String?) : TrackingEvent
    data class Error(override val url: String) : TrackingEvent
    data class FirstQuartile(override val url: String) : TrackingEvent
    data class Impression(override val url: String, val id: String?) : TrackingEvent
    data class Loaded(override val url: String) : TrackingEvent
    data class Midpoint(override val url: String) : TrackingEvent
    data class Mute(override val url: String) : TrackingEvent
    data class OtherAdInteraction(override val url: String) : TrackingEvent
    data class Pause(override val url: String) : TrackingEvent
    /**
     * Only Progress pairs its URL with an Offset, which gives its point as either a fraction or a
     * time.
     */
    data class Progress(override val url: String, val offset: Offset) : TrackingEvent
    data class Resume(override val url: String) : TrackingEvent
    data class Rewind(override val url: String) : TrackingEvent
    data class Skip(override val url: String) : TrackingEvent
    data class Start(override val url: String) : TrackingEvent
    data class ThirdQuartile(override val url: String) : TrackingEvent
    data class TimeSpentViewing(override val url: String) : TrackingEvent
    data class Unmute(override val url: String) : TrackingEvent
    /**
     * The nullable viewable flag has three states: true, false, or unset.
     */
    data class ViewableImpression(override val url: String, val id: String?, val viewable: Boolean?) : TrackingEvent
}
