/*
 * Forwards video player events to the analytics tracker. The four playback callbacks send a
 * rich-media hit with the matching action and the props' fields, defaulting the content type to
 * "Video"; only play also sends a duration. The picture-in-picture, cast and close callbacks send
 * gesture hits built from the content id and title. Nothing is kept between calls, so each hit
 * depends only on its arguments.
 */
package app.video

import app.videotracking.TrackingCallback
import fr.zenrevan.nrj.video.domain.model.VideoTrackingProps
import app.analytics2.AtInternetTracker
import app.analytics2.MediaAction

class VideoTrackingListener(
    private val tagger: AtInternetTracker,
) : TrackingCallback {

    /**
     * Live broadcasts send null instead of a duration; any other broadcasting type, null included,
     * sends the given duration.
     */
    override fun onVideoPlay(props: VideoTrackingProps, duration: Long, bufferDuration: Int, sessionId: String?) {
        tagger.sendRichMediaVideo(
            MediaAction.Play,
            props.avBroadcastingType,
            props.avChannel,
            props.avContent,
            props.avContentId,
            props.avContentType ?: "Video",
            props.avShow,
            null,
            null,
            sessionId,
            bufferDuration,
            if (props.avBroadcastingType == "Live") null else duration,
        )
    }

    /**
     * Pause, resume and stop send the same fields as play, without the trailing duration argument.
     */
    override fun onVideoPause(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?) {
        tagger.sendRichMediaVideo(
            MediaAction.Pause,
            props.avBroadcastingType,
            props.avChannel,
            props.avContent,
            props.avContentId,
            props.avContentType ?: "Video",
            props.avShow,
            null,
            null,
            sessionId,
            bufferDuration,
        )
    }

    override fun onVideoResume(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?) {
        tagger.sendRichMediaVideo(
            MediaAction.Resume,
            props.avBroadcastingType,
            props.avChannel,
            props.avContent,
            props.avContentId,
            props.avContentType ?: "Video",
            props.avShow,
            null,
            null,
            sessionId,
            bufferDuration,
        )
    }

    override fun onVideoStop(props: VideoTrackingProps, bufferDuration: Int, sessionId: String?) {
        tagger.sendRichMediaVideo(
            MediaAction.Stop,
            props.avBroadcastingType,
            props.avChannel,
            props.avContent,
            props.avContentId,
            props.avContentType ?: "Video",
            props.avShow,
            null,
            null,
            sessionId,
            bufferDuration,
        )
    }

    /**
     * The content id goes into the tracker's brand parameter and the title into videoName; either
     * may be null.
     */
    override fun onVideoPictureInPicture(contentId: String?, contentTitle: String?) {
        tagger.sendVideoGesturePictureInPicture(
            brand = contentId,
            videoName = contentTitle,
        )
    }

    override fun onVideoCast(contentId: String?, contentTitle: String?) {
        tagger.sendVideoGestureCast(
            brand = contentId,
            videoName = contentTitle,
        )
    }

    override fun onVideoClose(contentId: String?, contentTitle: String?) {
        tagger.sendVideoGestureClose(
            brand = contentId,
            videoName = contentTitle,
        )
    }

    /**
     * A viewing starts at position 0; the duration is not known yet, so none is sent. Nothing is
     * sent without props.
     */
    override fun onPlaybackStarted(props: VideoTrackingProps?) {
        // Unlike the other playback callbacks, the session id slot gets null and the
        // buffer-duration slot gets 0.
        props ?: return
        tagger.sendRichMediaVideo(
            MediaAction.Play,
            props.avBroadcastingType,
            props.avChannel,
            props.avContent,
            props.avContentId,
            props.avContentType ?: "Video",
            props.avShow,
            null,
            null,
            null,
            0,
        )
    }
}
