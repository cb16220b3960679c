package ad.vast

/**
 * The event attribute of a VAST Tracking element; value is the text found in the XML.
 */
enum class TrackingEventType(val value: String) {
    Mute("mute"),
    Unmute("unmute"),
    Pause("pause"),
    Resume("resume"),
    Rewind("rewind"),
    Skip("skip"),
    Start("start"),
    FirstQuartile("firstQuartile"),
    Midpoint("midpoint"),
    ThirdQuartile("thirdQuartile"),
    Complete("complete"),
    AcceptInvitationLinear("acceptInvitationLinear"),
    TimeSpentViewing("timeSpentViewing"),
    OtherAdInteraction("otherAdInteraction"),
    Progress("progress"),
}
