package fr.zenrevan.videoplayerwithsticky

import android.os.Parcel
import android.os.Parcelable

/**
 * VideoPlayer handles preparing, playing, pausing, seeking and releasing generic media.
 */
abstract class VideoPlayer {

    /**
     * Basic media object that the player supports
     */
    data class Media(val url: String?, val name: String?, val genre: String?, val thumbnail: String?) : Parcelable {
        /**
         * A null parcel yields a Media whose four fields are all null. The reads follow the same
         * order as writeToParcel.
         */
        constructor(parcel: Parcel?) : this(
                parcel?.readString(),
                parcel?.readString(),
                parcel?.readString(),
                parcel?.readString()) {
        }

        /**
         * The write order (url, name, genre, thumbnail) must match the read order in the Parcel
         * constructor. Swapping two writes would silently swap fields on the receiving side.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(url)
            parcel.writeString(name)
            parcel.writeString(genre)
            parcel.writeString(thumbnail)
        }

        /**
         * 0 means the parcelled contents hold no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The companion is named CREATOR so that it compiles to the static CREATOR field Android
         * looks up when unparcelling Media.
         */
        companion object CREATOR : Parcelable.Creator<Media> {
            override fun createFromParcel(parcel: Parcel): Media {
                return Media(parcel)
            }

            /**
             * The array starts filled with nulls, which is why the element type is nullable.
             */
            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Video playback states that the player supports
     */
    enum class VideoPlayerState {
        // Default state
        UNDEF,


        // Player is initialized but not ready
        INIT,

        // The video url/path is loading
        LOADING,

        // The video is playing
        PLAY,

        // The video is paused
        PAUSE,

        // An error occurred when playing or initializing the video
        ERROR,

        // The player excepts no further media
        END
    }

    /**
     * Object with data and information about the state of the player
     */
    data class VideoPlayerStateData(val state: VideoPlayerState, val url: String?)

    interface VideoPlayerPositionListener {
        /**
         * Called with position data
         */
        fun onPositionChanged(data: VideoPlayerPositionData)
    }

    /**
     * Object with data and information about the position of the player
     */
    data class VideoPlayerPositionData(val positionMs: Long, val durationMs: Long)

    interface VideoPlayerStateListener {
        /**
         * Called when the player state changes
         */
        fun onStateChanged(data: VideoPlayerStateData)
    }

    enum class CastState {
        CASTING,
        STOPPED
    }

    interface CastStateListener {
        fun onStateChanged(data: CastState)
    }

    /**
     * Listeners are notified in registration order, on whichever thread calls the broadcast.
     */
    protected val stateListeners: MutableList<VideoPlayerStateListener> = ArrayList()
    protected val positionListeners: MutableList<VideoPlayerPositionListener> = ArrayList()

    /**
     * Set-up position listener callbacks
     */
    fun addPositionListener(listener: VideoPlayerPositionListener) {
        // The contains check keeps each listener registered once (by equals), so it is never
        // notified twice for one event.
        if (!positionListeners.contains(listener)) positionListeners.add(listener)
    }

    /**
     * Set-up player state listener callbacks
     */
    fun addStateListener(listener: VideoPlayerStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    /**
     * Broadcast current position
     */
    protected fun broadcastPosition(data: VideoPlayerPositionData) {
        // Each listener is called synchronously, so a slow listener delays the ones after it.
        for (listener in positionListeners) {
            listener.onPositionChanged(data)
        }
    }

    /**
     * Broadcast state change
     */
    protected fun broadcastState(data: VideoPlayerStateData) {
        for (listener in stateListeners) {
            listener.onStateChanged(data)
        }
    }

    /**
     * Remove position listener callbacks
     */
    fun removePositionListener(listener: VideoPlayerPositionListener) {
        // Removing a listener that was never added does nothing.
        if (positionListeners.contains(listener)) positionListeners.remove(listener)
    }

    /**
     * Remove player state listener callbacks
     */
    fun removeStateListener(listener: VideoPlayerStateListener) {
        if (stateListeners.contains(listener)) stateListeners.remove(listener)
    }

    /**
     * Prepare player with a given media.
     *
     * @param media Media object with at least a url to play
     */
    abstract fun prepare(media: Media, restart: Boolean)

    /**
     * Update current position
     */
    abstract fun updatePosition()

    /**
     * Update current state
     */
    abstract fun updateState()

    /**
     * Play/resume media
     */
    abstract fun play()

    /**
     * Pause playback
     */
    abstract fun pause()

    /**
     * Seek to position
     */
    abstract fun seekTo(positionMs: Long)

    /**
     * Get current position in milliseconds
     *
     * @return Position in ms
     */
    abstract fun getPositionMs(): Long

    /**
     * Release player instance
     */
    abstract fun release()
}
