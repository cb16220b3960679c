package app.videotracking

import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps

/**
 * Receives the video player's media events (play, pause, resume, stop) and gestures (picture in
 * picture, cast, close) for tracking.
 */
interface TrackingCallback {
    fun onVideoPlay(props: VideoTrackingProps, duration: Long, bufferDuration: Int, sessionId: String?)
    fun onVideoPause(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?)
    fun onVideoResume(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?)
    fun onVideoStop(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?)
    fun onVideoPictureInPicture(contentId: String?, contentTitle: String?)
    fun onVideoCast(contentId: String?, contentTitle: String?)
    fun onVideoClose(contentId: String?, contentTitle: String?)
    /** The video view was created and may play: the start of a viewing. */
    fun onPlaybackStarted(props: VideoTrackingProps?)
}
