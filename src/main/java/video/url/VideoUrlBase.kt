package video.url

/**
 * Being sealed, its subclasses must be declared in this module and package.
 */
sealed class VideoUrlBase {
    /** Nothing is playing: start the video. */
    data object NewPlayback : VideoUrlBase()

    /** Another video is playing: reset the video state before starting this one. */
    data object ResetVideoState : VideoUrlBase()

    /** This video is already playing: resume it. */
    data object ResumeVideo : VideoUrlBase()

    /** This video is playing in picture-in-picture: show it. */
    data object ShowState : VideoUrlBase()
}
