package fr.synonia.nrj.player

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.media.session.PlaybackStateCompat
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.models.Media
import fr.synonia.nrj.models.Metadata
import fr.synonia.nrj.models.Mixtape
import fr.synonia.nrj.models.PodcastEpisode
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.models.events.CountDownTimerTickEvent
import fr.synonia.nrj.models.events.MediaChangeEvent
import fr.synonia.nrj.models.events.PlayingStateChangeEvent
import fr.synonia.nrj.utils.SharedUtils

/**
 * The legacy generation's player: one ExoPlayer for the whole process, driven by the screens,
 * the receivers and the media buttons. It plays a web radio (within the list it was started
 * from), a podcast episode or a mixtape; its state is told in PlaybackStateCompat's terms, and
 * the app hears of changes on the event bus.
 */
class NRJPlayer private constructor() {

    interface OnProgressListener {
        fun onProgressChanged(progress: Int)
    }

    private val player: ExoPlayer = ExoPlayer.Builder(BaseApplication.getContext()!!).build()
    private val handler = Handler(Looper.getMainLooper())
    private val progressListeners = ArrayList<OnProgressListener>()
    private var radios: List<WebRadios> = emptyList()
    private var countDownTimer: CountDownTimer? = null

    var currentMedia: Media? = null
        private set

    /** The song the radio plays now, as the metadata worker last gave it. */
    var currentMetaData: Metadata? = null

    /** The slot (position in the radio's playlist) of currentMetaData. */
    var currentSlot: Int = 0

    val playingState: Int
        get() = when {
            player.playbackState == Player.STATE_IDLE && !player.playWhenReady -> PlaybackStateCompat.STATE_STOPPED
            player.playWhenReady -> PlaybackStateCompat.STATE_PLAYING
            else -> PlaybackStateCompat.STATE_PAUSED
        }

    /** The current media's length in seconds, 0 for a live stream or while unknown. */
    val duration: Int
        get() = if (player.duration == C.TIME_UNSET) 0 else (player.duration / 1000).toInt()

    /** Where the current media is, in milliseconds. */
    val currentPosition: Int
        get() = player.currentPosition.toInt()

    private val progressTick = object : Runnable {
        override fun run() {
            val progress = (player.currentPosition / 1000).toInt()
            progressListeners.toList().forEach { it.onProgressChanged(progress) }
            handler.postDelayed(this, 1000)
        }
    }

    init {
        player.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                BaseApplication.getEventBus()?.post(PlayingStateChangeEvent(isPlaying))
            }
        })
    }

    /** Plays the radio; next and previous move within the list it was chosen from. */
    @JvmOverloads
    fun play(radio: WebRadios?, list: List<WebRadios>? = null) {
        radio ?: return
        radios = list ?: listOf(radio)
        start(radio, streamOf(radio))
    }

    fun play(episode: PodcastEpisode) {
        start(episode, episode.url)
    }

    fun play(mixtape: Mixtape) {
        start(mixtape, mixtape.localUrl ?: mixtape.url)
    }

    /** Resumes the current media. */
    fun play() {
        player.prepare()
        player.play()
    }

    fun pause() {
        player.pause()
    }

    fun stop() {
        player.stop()
        player.playWhenReady = false
    }

    fun skipToNext() {
        skipBy(1)
    }

    fun skipToPrevious() {
        skipBy(-1)
    }

    fun addOnProgressListener(listener: OnProgressListener) {
        if (progressListeners.isEmpty()) handler.post(progressTick)
        if (!progressListeners.contains(listener)) progressListeners.add(listener)
    }

    fun removeProgressListener(listener: OnProgressListener) {
        progressListeners.remove(listener)
        if (progressListeners.isEmpty()) handler.removeCallbacks(progressTick)
    }

    /** The sleep timer: playback stops when it ends; each second is told on the event bus. */
    fun startCountDownTimer(durationMs: Long) {
        cancelCountDownTimer()
        val startTime = System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(durationMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                BaseApplication.getEventBus()?.post(CountDownTimerTickEvent(startTime, millisUntilFinished))
            }

            override fun onFinish() {
                countDownTimer = null
                BaseApplication.getEventBus()?.post(CountDownTimerTickEvent(startTime, 0))
                stop()
            }
        }.start()
    }

    fun cancelCountDownTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    fun isCountDownRunning(): Boolean = countDownTimer != null

    private fun skipBy(step: Int) {
        val radio = currentMedia as? WebRadios ?: return
        val index = radios.indexOfFirst { it.radioId == radio.radioId }
        if (index == -1 || radios.size < 2) return
        val next = radios[(index + step + radios.size) % radios.size]
        start(next, streamOf(next))
    }

    /** The HD stream when the user chose high quality and the radio has one, else the AAC or MP3 one. */
    private fun streamOf(radio: WebRadios): String? {
        val quality = SharedUtils.getInstance(BaseApplication.getContext()).listeningQuality
        if (quality == SharedUtils.HIGH && !radio.urlHdAac.isNullOrEmpty()) return radio.urlHdAac
        return radio.url64kAac?.takeIf { it.isNotEmpty() } ?: radio.url128kMp3
    }

    private fun start(media: Media, url: String?) {
        currentMedia = media
        currentMetaData = null
        currentSlot = 0
        BaseApplication.getEventBus()?.post(MediaChangeEvent())
        url ?: return
        player.setMediaItem(MediaItem.fromUri(url))
        player.prepare()
        player.play()
    }

    companion object {
        private var instance: NRJPlayer? = null

        @JvmStatic
        fun getInstance(): NRJPlayer = instance ?: NRJPlayer().also { instance = it }
    }
}
