/*
 * Routes playback commands to one of two players: a local ExoVideoPlayer, which is always built,
 * and a CastVideoPlayer, built only when a CastContext is given. prepare picks the active one by
 * checking whether the cast session is CONNECTED, and play, pause, seekTo and getPositionMs then
 * go to it. Private relay listeners forward player events to the manager's own lists only when
 * they come from the active player. A Handler loop polls the active player's position every
 * second, and the companion keeps one shared instance.
 */
package fr.zenrevan.videoplayerwithsticky

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.gms.cast.framework.CastContext

/**
 * Singleton class to manage instantiation of ExoVideoPlayer
 */
class VideoPlayerManager(val context: Context, val castContext: CastContext?) {
    private val exoPlayer: ExoVideoPlayer
    private val castPlayer: CastVideoPlayer?
    var currentMedia : VideoPlayer.Media? = null
        private set
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
     * position polling runs on that thread and construction needs a thread with a Looper.
     */
    private var handler = Handler()
    /**
     * Chooses the active player and gates the relay listeners, and it changes only in prepare. For
     * example, a CONNECTED cast session at prepare makes it true, so cast events are forwarded and
     * exo events are dropped.
     */
    private var castingActive = false
    protected val castingStateListeners: MutableList<VideoPlayer.CastStateListener> = ArrayList()
    protected val stateListeners: MutableList<VideoPlayer.VideoPlayerStateListener> = ArrayList()
    protected val positionListeners: MutableList<VideoPlayer.VideoPlayerPositionListener> = ArrayList()

    /**
     * Position listener for Exo player. Rebroadcasts position changes from exo to listeners of player manager
     */
    private val exoPositionListener = object : VideoPlayer.VideoPlayerPositionListener {
        override fun onPositionChanged(data: VideoPlayer.VideoPlayerPositionData) {
            // Exo events are dropped while casting, so listeners hear only the player that prepare
            // selected.
            if (!castingActive) broadcastPosition(data)
        }
    }

    /**
     * Position listener for Cast player. Rebroadcasts position changes from cast to listeners of player manager
     */
    private val castPositionListener = object : VideoPlayer.VideoPlayerPositionListener {
        override fun onPositionChanged(data: VideoPlayer.VideoPlayerPositionData) {
            if (castingActive) broadcastPosition(data)
        }
    }

    /**
     * State listener for Exo player. Rebroadcasts state changes from exo to listeners of player manager
     */
    private val exoStateListener = object : VideoPlayer.VideoPlayerStateListener {
        override fun onStateChanged(data: VideoPlayer.VideoPlayerStateData) {
            if (!castingActive) broadcastState(data)
        }
    }

    /**
     * State listener for Cast player. Rebroadcasts state changes from cast to listeners of player manager
     */
    private val castStateListener = object : VideoPlayer.VideoPlayerStateListener {
        override fun onStateChanged(data: VideoPlayer.VideoPlayerStateData) {
            if (castingActive) broadcastState(data)
        }
    }

    private val castingStateListener = object : VideoPlayer.CastStateListener {
        override fun onStateChanged(data: VideoPlayer.CastState) {
            // Cast state changes are always forwarded so listeners can switch players.
            broadcastCastState(data)
        }
    }

    /**
     * Asks the active player for its position every REFRESH_RATE_MS
     */
    private val pollPosition = object : Runnable {
        // The runnable re-posts itself after each poll. An exception thrown before postDelayed
        // skips the re-post, so polling stops until initPositionPolling posts it again.
        override fun run() {
            try {
                val player = activePlayer()
                player?.updatePosition()
                handler.postDelayed(this, REFRESH_RATE_MS)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Polling is posted here, not run. When the manager is built on the Handler's thread, the
     * first poll therefore runs after the relay listeners below are attached.
     */
    init {
        exoPlayer = ExoVideoPlayer(context)
        castPlayer = if (castContext != null) CastVideoPlayer(castContext) else null
        initPositionPolling()
        exoPlayer.addPositionListener(exoPositionListener)
        exoPlayer.addStateListener(exoStateListener)
        castPlayer?.addPositionListener(castPositionListener)
        castPlayer?.addStateListener(castStateListener)
        castPlayer?.addCastStateListener(castingStateListener)
    }

    private fun broadcastCastState(state: VideoPlayer.CastState) {
        for (listener in castingStateListeners) {
            listener.onStateChanged(state)
        }
    }

    /**
     * Never null in practice: castingActive is true only when castContext is non-null, and
     * castPlayer is then always built.
     */
    private fun activePlayer(): VideoPlayer? {
        if (castingActive) return castPlayer
        return exoPlayer
    }

    private fun releasePlayers() {
        // Polling is removed first so a pending run cannot call updatePosition on a released
        // player.
        handler.removeCallbacks(pollPosition)
        exoPlayer.removePositionListener(exoPositionListener)
        exoPlayer.removeStateListener(exoStateListener)
        castPlayer?.removePositionListener(castPositionListener)
        castPlayer?.removeStateListener(castStateListener)
        castPlayer?.removeCastStateListener(castingStateListener)
        exoPlayer.release()
        castPlayer?.release()
    }

    /**
     * The contains check keeps duplicates out, so a listener added twice is notified once and one
     * remove call detaches it.
     */
    fun addCastingStateListener(listener: VideoPlayer.CastStateListener) {
        if (!castingStateListeners.contains(listener)) castingStateListeners.add(listener)
    }

    fun addPositionListener(listener: VideoPlayer.VideoPlayerPositionListener) {
        if (!positionListeners.contains(listener)) positionListeners.add(listener)
    }

    fun addStateListener(listener: VideoPlayer.VideoPlayerStateListener) {
        if (!stateListeners.contains(listener)) stateListeners.add(listener)
    }

    protected fun broadcastPosition(position: VideoPlayer.VideoPlayerPositionData) {
        for (listener in positionListeners) {
            listener.onPositionChanged(position)
        }
    }

    protected fun broadcastState(state: VideoPlayer.VideoPlayerStateData) {
        for (listener in stateListeners) {
            listener.onStateChanged(state)
        }
    }

    fun getExoPlayer(): ExoPlayer? {
        return exoPlayer.getExoPlayer()
    }

    fun getPositionMs(): Long {
        val player = activePlayer() ?: return 0
        return player.getPositionMs()
    }

    /**
     * Each call posts another self-repeating run. The constructor already calls this, so a further
     * call doubles the poll rate until releasePlayers removes every pending post.
     */
    fun initPositionPolling() {
        handler.post(pollPosition)
    }

    fun pause() {
        activePlayer()?.pause()
    }

    fun play() {
        activePlayer()?.play()
    }

    /**
     * currentMedia is stored before the player is chosen. castingActive is re-read on every
     * prepare, so a cast session change takes effect only at the next prepare, and the other
     * player is neither paused nor released here.
     */
    fun prepare(media: VideoPlayer.Media, restart: Boolean) {
        currentMedia = media
        castingActive = castContext?.castState == com.google.android.gms.cast.framework.CastState.CONNECTED
        activePlayer()?.prepare(media, restart)
    }

    fun removeCastingStateListener(listener: VideoPlayer.CastStateListener) {
        if (castingStateListeners.contains(listener)) castingStateListeners.remove(listener)
    }

    fun removePositionListener(listener: VideoPlayer.VideoPlayerPositionListener) {
        if (positionListeners.contains(listener)) positionListeners.remove(listener)
    }

    fun removeStateListener(listener: VideoPlayer.VideoPlayerStateListener) {
        if (stateListeners.contains(listener)) stateListeners.remove(listener)
    }

    fun seekTo(positionMs: Long) {
        activePlayer()?.seekTo(positionMs)
    }

    /**
     * Shared instance and its initializer
     */
    companion object {
        val TAG: String = VideoPlayerManager::class.java.canonicalName
        const val REFRESH_RATE_MS: Long = 1000
        const val DEBUG = false
        /**
         * Reading instance or calling release before init throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: VideoPlayerManager
            private set

        /**
         * A repeated call replaces instance with a new manager, and this call does not release the
         * previous manager's players or polling.
         */
        fun init(context: Context, castContext: CastContext?) {
            instance = VideoPlayerManager(context, castContext)
        }

        /**
         * Stops position polling and releases the players of the shared instance.
         */
        fun release() {
            instance.releasePlayers()
        }
    }
}
