package com.bitmovin.player.ui.web.bridge

import android.view.View
import android.widget.ImageView
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.base.internal.util.BitmovinCoroutineScope
import com.bitmovin.player.base.internal.util.createMainScope
import com.bitmovin.player.ui.web.attributes.BitmapLoader
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * View Controller for the Poster ImageView. This class handles the binding between the Poster View and the
 * Player, which includes loading/showing/hiding the Poster image.
 */
internal class PosterImageController(
    parentCoroutineScope: BitmovinCoroutineScope,
    private val posterImageView: ImageView,
    player: Player?,
) : Disposable {
    private val scope = parentCoroutineScope.createMainScope("PosterImageController")

    /** The Player the posterImageView is currently attached to */
    private var player: Player? = null

    /** Sticky Poster mode, where hiding is prohibited */
    private var posterPersistent = false

    /**
     * Only the latest load may finish. A new load or a hide cancels the previous one, so a slow
     * earlier load cannot replace a newer poster or show a hidden one again.
     */
    private var loadJob: Job? = null

    /** Hides the Poster on seek, time shift and ad start. */
    private val anyEventHandler: (Event) -> Unit = { hidePoster() }

    /** Hides the Poster once the attached Player starts playing, unless an ad is playing. */
    private val playingHandler: (PlayerEvent.Playing) -> Unit = {
        this.player?.let { attached -> hideUnlessAd(attached) }
    }

    /** Applies the Poster of the Source transitioned to. */
    private val playlistHandler: (PlayerEvent.PlaylistTransition) -> Unit = {
        applyPosterFromConfig(it.to.config)
    }

    /** Applies the Poster of the Source being loaded. */
    private val sourceLoadHandler: (SourceEvent.Load) -> Unit = {
        applyPosterFromConfig(it.source.config)
    }

    /**
     * This block must stay below the handler properties. Property initializers run in declaration
     * order, and attachPlayer reads the handlers, so above them they would still be null here.
     */
    init {
        attachPlayer(player)
        posterImageView.scaleType = ImageView.ScaleType.FIT_CENTER
        posterImageView.visibility = View.VISIBLE
    }

    fun setPoster(url: String?, persistent: Boolean) {
        // The flag is stored even when url is null, so it still controls later hides for the
        // current image.
        posterPersistent = persistent

        url?.let { loadPoster(it) }
    }

    /**
     * Attachs the [PosterImageController] to the [player] and registers [Event] Listeners to the [player].
     *
     * As a first step, the Listeners are unregistered from the previously set [player].
     */
    fun attachPlayer(player: Player?) {
        // Unregister listeners from the previous player
        this.player?.apply {
            // Listeners are removed by reference, so the same stored lambda instances must be
            // passed to on and off.
            off(sourceLoadHandler)
            off(playingHandler)
            off(playlistHandler)
            off(anyEventHandler)
        }

        // Register listeners to the new player
        player?.apply {
            on(SourceEvent.Load::class, sourceLoadHandler)
            on(PlayerEvent.PlaylistTransition::class, playlistHandler)
            on(PlayerEvent.Playing::class, playingHandler)
            on(PlayerEvent.Seeked::class, anyEventHandler)
            on(PlayerEvent.TimeShifted::class, anyEventHandler)
            on(PlayerEvent.AdStarted::class, anyEventHandler)
        }

        // Handle the new Player
        player?.let {
            // Apply the Poster of an already loaded Source
            it.source?.config?.let(::applyPosterFromConfig)
            // Ensure the Poster is not shown when we attach to a Player that is playing
            if (it.isPlaying) hideUnlessAd(it)
        }

        this.player = player
    }

    /**
     * Hides the Poster unless the [player] is currently playing an ad.
     */
    private fun hideUnlessAd(player: Player) {
        // Playing during an ad keeps the poster; AdStarted goes through anyEventHandler instead.
        if (player.isAd) return
        hidePoster()
    }

    /**
     * Uses the [config] passed to the function to derive the Poster that the Player should display.
     */
    private fun applyPosterFromConfig(config: SourceConfig) {
        config.posterSource?.let {
            setPoster(it, config.isPosterPersistent)
        } ?: run {
            // A source without a poster hides the view, and posterPersistent keeps its previous
            // value.
            loadJob?.cancel()
            posterImageView.visibility = View.INVISIBLE
        }
    }

    private fun loadPoster(url: String): Unit = posterImageView.let { poster ->
        loadJob?.cancel()
        loadJob = scope.launch {
            val bitmap = BitmapLoader.loadBitmap(poster.resources.assets, url)
            // The job may have been cancelled while the bitmap was loading. Without this check a
            // stale bitmap would still be set and shown.
            if (!isActive) return@launch

            poster.setImageBitmap(bitmap)
            // A failed load returns null, which leaves the poster hidden.
            poster.visibility = if (bitmap != null) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun hidePoster() {
        // A persistent poster ignores seek, time shift, ad start and playing, and any running load
        // continues.
        if (posterPersistent) {
            return
        }
        loadJob?.cancel()
        posterImageView.visibility = View.INVISIBLE
    }

    override fun dispose() {
        attachPlayer(null)
        loadJob?.cancel()
        // Cancelling the scope also cancels any load launched after this point before it runs.
        scope.cancel()
    }
}
