/*
 * Plays video on the cast receiver by forwarding load, play, pause and seek to the current
 * session's remote media client, looked up again on each call so it follows whichever session is
 * connected. From construction until release it listens to the cast framework and reports each
 * state to its own listeners as CASTING or STOPPED. updateState and updatePosition turn the
 * client's player state and stream position into the shared player types and broadcast them. With
 * no session the commands do nothing and the state reported is UNDEF; the last loaded URL is kept
 * so the same media isn't loaded twice.
 */
package fr.zenrevan.videoplayerwithsticky

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastStateListener as FrameworkCastStateListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient

/**
 * The video player on a cast device: it loads the media in the connected cast session and relays
 * its state and position, and tells the cast listeners when casting starts or stops.
 */
class CastVideoPlayer(private val castContext: CastContext) : VideoPlayer() {

    /**
     * Each listener is kept once; addCastStateListener skips one already present.
     */
    private val castStateListeners: MutableList<CastStateListener> = ArrayList()
    private var url: String? = null

    /**
     * Only CONNECTED counts as casting; every other framework state is reported as STOPPED.
     */
    private val frameworkListener = FrameworkCastStateListener { state ->
        val casting = state == com.google.android.gms.cast.framework.CastState.CONNECTED
        for (listener in castStateListeners) {
            listener.onStateChanged(if (casting) CastState.CASTING else CastState.STOPPED)
        }
    }

    init {
        // release removes this registration; until then the framework keeps calling the listener.
        castContext.addCastStateListener(frameworkListener)
    }

    /**
     * Null while no cast session is connected.
     */
    private val client: RemoteMediaClient?
        get() = castContext.sessionManager.currentCastSession?.remoteMediaClient

    fun addCastStateListener(listener: CastStateListener) {
        if (!castStateListeners.contains(listener)) castStateListeners.add(listener)
    }

    fun removeCastStateListener(listener: CastStateListener) {
        castStateListeners.remove(listener)
    }

    override fun prepare(media: Media, restart: Boolean) {
        val client = client ?: return
        // Same URL and no restart: nothing is loaded; url only changes once a client exists, so a
        // call without a session doesn't mark the media as loaded.
        if (!restart && media.url == url) return
        url = media.url
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        media.name?.let { metadata.putString(MediaMetadata.KEY_TITLE, it) }
        // A media without URL is loaded with an empty content id.
        val info = MediaInfo.Builder(media.url ?: "")
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setMetadata(metadata)
            .build()
        // Autoplay makes the receiver start playing as soon as the media is loaded.
        client.load(MediaLoadRequestData.Builder().setMediaInfo(info).setAutoplay(true).build())
    }

    override fun updatePosition() {
        val client = client ?: return
        // Position and duration are both read from the client, in milliseconds.
        broadcastPosition(VideoPlayerPositionData(client.approximateStreamPosition, client.streamDuration))
    }

    override fun updateState() {
        // IDLE becomes END whatever the idle reason; no client gives UNDEF and an unlisted state
        // INIT.
        val state = when (client?.playerState) {
            MediaStatus.PLAYER_STATE_PLAYING -> VideoPlayerState.PLAY
            MediaStatus.PLAYER_STATE_PAUSED -> VideoPlayerState.PAUSE
            MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> VideoPlayerState.LOADING
            MediaStatus.PLAYER_STATE_IDLE -> VideoPlayerState.END
            null -> VideoPlayerState.UNDEF
            else -> VideoPlayerState.INIT
        }
        broadcastState(VideoPlayerStateData(state, url))
    }

    override fun play() {
        client?.play()
    }

    override fun pause() {
        client?.pause()
    }

    override fun seekTo(positionMs: Long) {
        client?.seek(positionMs)
    }

    /**
     * 0 while no session is connected.
     */
    override fun getPositionMs(): Long = client?.approximateStreamPosition ?: 0

    override fun release() {
        // Only stops relaying framework states; the playback on the receiver is left as it is.
        castContext.removeCastStateListener(frameworkListener)
    }
}
