/*
 * A compact player bar that mirrors the media held by the shared NRJPlayer singleton: cover art,
 * title and subtitle, a play/pause button, an HD quality toggle, a cast button and, in some cases,
 * a progress bar. It is driven from three sides, so it must be added as an observer to a
 * Lifecycle. Resume and pause register and unregister it with the event bus, the Chromecast
 * discovery and the player's progress listeners. Bus events for media, playlist and colour changes
 * refresh the display, and progress ticks swap the displayed mixtape song. The host receives HD,
 * next and previous taps through Listener and chooses the layout variant through mode.
 */
package fr.synonia.nrj.ui.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatDelegate
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.mediarouter.app.MediaRouteButton
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.squareup.otto.Subscribe
import com.squareup.picasso.Callback
import fr.synonia.nrj.BaseApplication
import fr.synonia.nrj.R
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.cast.Chromecast
import fr.synonia.nrj.models.Mixtape
import fr.synonia.nrj.models.MixtapeSong
import fr.synonia.nrj.models.PodcastEpisode
import fr.synonia.nrj.models.WebRadios
import fr.synonia.nrj.models.events.MainColorChangeEvent
import fr.synonia.nrj.models.events.MediaChangeEvent
import fr.synonia.nrj.models.events.PlaylistChangedEvent
import fr.synonia.nrj.player.NRJPlayer
import fr.synonia.nrj.services.player.MetadatasWorker
import fr.synonia.nrj.ui.controllers.PlayPauseButtonController
import fr.synonia.nrj.utils.PicassoUtils
import fr.synonia.nrj.utils.SharedUtils
import java.io.File
import kotlin.jvm.JvmOverloads

class MiniPlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), LifecycleObserver, NRJPlayer.OnProgressListener {

    /**
     * Callbacks to the host. onHd fires before this view flips the stored quality; next and
     * previous are only forwarded, and the view does nothing else on those taps.
     */
    interface Listener {
        fun onHd()
        fun onNext()
        fun onPrevious()
    }

    /**
     * Chooses which ConstraintSet applyModeLayout clones. updateMediaDisplay shows the progress
     * bar for mixtapes and podcasts only when the mode is not FULL_CONTROL.
     */
    enum class Mode {
        FULL_CONTROL, NORMAL
    }

    var listener: Listener? = null
        set(value) {
            field = value
        }

    /**
     * Last mixtape song drawn. updateProgress compares against it so the cover and text are
     * reloaded only when the song changes; it is cleared on media change and on resume so the next
     * tick redraws.
     */
    private var currentSong: MixtapeSong? = null

    /**
     * Assigning a mode animates the switch at once. The initial value does not run the setter, so
     * the inflated full-control layout stays until the property is assigned.
     */
    var mode: Mode = Mode.FULL_CONTROL
        set(value) {
            field = value
            this.applyModeLayout()
        }
    private val playPauseController: PlayPauseButtonController
    /**
     * Assigned only when the view is built with XML attributes. Every Picasso load here reads it,
     * so it has to be set before any cover is loaded.
     */
    private lateinit var placeholderDrawable: Drawable
    lateinit var hdLayout: View

    init {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)

        LayoutInflater.from(context).inflate(R.layout.inc_miniplayer_fullcontrol, this, true)
        this.hdLayout = findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout)
        // Load attributes

        attrs?.let {
            // Reads the placeholder attribute, falling back to the radio cover drawable when it is
            // absent; the TypedArray is recycled right after.
            val a = context.obtainStyledAttributes(it, R.styleable.MiniPlayerView, 0, 0)
            this.placeholderDrawable = resources.getDrawable(
                a.getResourceId(
                    R.styleable.MiniPlayerView_placeholder,
                    R.drawable.placeholder_miniplayer_radio_cover
                )
            )
            a.recycle()
        }
        this.playPauseController = PlayPauseButtonController(context, this, null)
        // The HD tap flips the stored listening quality and sends an analytics tag. Custom form 1
        // is "2" when switching to HIGH and "1" when switching to NORMAL. The view then refreshes
        // the checkbox and calls play once the new quality is saved.
        findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout).setOnClickListener { view ->
            run {
                listener?.onHd()

                val sharedUtils = SharedUtils.getInstance(context)
                // Only NORMAL leads to HIGH; any other stored value, HIGH included, is switched
                // back to NORMAL.
                if (sharedUtils.listeningQuality == SharedUtils.NORMAL) {
                    Tag.create()
                        .setLevel2(R.integer.NRJLevelHome)
                        .setCustomForm(1, "2")
                        .setPage(R.string.NRJPagePlayer)
                        .send()
                    sharedUtils.listeningQuality = SharedUtils.HIGH
                } else {
                    Tag.create()
                        .setLevel2(R.integer.NRJLevelHome)
                        .setCustomForm(1, "1")
                        .setPage(R.string.NRJPagePlayer)
                        .send()
                    sharedUtils.listeningQuality = SharedUtils.NORMAL
                }

                updateHdControls()
                NRJPlayer.getInstance().play()
            }
        }

        findViewById<ImageButton>(R.id.next).setOnClickListener { view ->
            run {
                listener?.onNext()
            }
        }

        findViewById<ImageButton>(R.id.previous).setOnClickListener { view ->
            run {
                listener?.onPrevious()
            }
        }
    }

    /**
     * Resets the display for whatever the player now holds: it clears currentSong, shows the radio
     * placeholder, hides the progress bar and hands the media to the play/pause controller. Only
     * the mixtape branch loads a cover and title here. Podcasts get just the progress bar, and
     * radios keep the placeholder until showMetadata runs from a playlist event or a lifecycle
     * callback.
     */
    private fun updateMediaDisplay() {
        currentSong = null
        val media = NRJPlayer.getInstance().currentMedia
        findViewById<ImageView>(R.id.miniPlayerJacketImageView).setImageResource(R.drawable.placeholder_radio)
        playPauseController.setMedia(media)
        findViewById<ProgressBar>(R.id.miniPlayerProgressBar).visibility = View.INVISIBLE
        when (media) {
            is Mixtape, is PodcastEpisode -> {
                if (mode != Mode.FULL_CONTROL) {
                    findViewById<ProgressBar>(R.id.miniPlayerProgressBar).visibility = View.VISIBLE
                }
                if (media is Mixtape) {
                    // Casting is hidden for mixtapes; showMetadata and onResume hide it again for
                    // the same media type.
                    findViewById<MediaRouteButton>(R.id.chromecastMediaRouteButton)?.visibility =
                        View.INVISIBLE

                    context.applicationContext.run {
                        val requestCreator =
                            PicassoUtils.with(this).load(media.picture)
                                .fit().centerInside()
                        requestCreator.placeholder(placeholderDrawable)
                            .into(findViewById<ImageView>(R.id.miniPlayerJacketImageView))
                    }
                    findViewById<TextView>(R.id.miniPlayerTitleTextView).text = media.title
                    // Left empty until updateProgress writes the current song's artist.
                    findViewById<TextView>(R.id.miniPlayerSubTitleTextView).text = ""
                }
            }
        }
    }

    /**
     * The placeholder is set first, so it stays visible when url is null or empty. A non-empty url
     * goes through load, which keeps placeholderDrawable on screen during the request. The cast
     * button is made visible, then hidden again if a mixtape is playing.
     */
    private fun showMetadata(
        url: String?,
        @DrawableRes placeholder: Int,
        title: String,
        subTitle: String
    ) {
        this.setPlaceholder(placeholder)
        url?.let {
            if (it.isNotEmpty()) {
                this.load(it)
            }
        }
        findViewById<TextView>(R.id.miniPlayerTitleTextView).text = title
        findViewById<TextView>(R.id.miniPlayerSubTitleTextView).text = subTitle

        // Display chromcast button
        findViewById<MediaRouteButton>(R.id.chromecastMediaRouteButton)?.visibility = View.VISIBLE

        this.updateHdControls()

        if (NRJPlayer.getInstance().currentMedia is Mixtape) {
            findViewById<MediaRouteButton>(R.id.chromecastMediaRouteButton)?.visibility =
                View.INVISIBLE
        }
    }

    /**
     * Both branches clone constraints from a layout resource and apply them under a 100 ms
     * AutoTransition. beginDelayedTransition has to run before applyTo, or the change is not
     * animated.
     */
    private fun applyModeLayout() {
        when (this.mode) {
            Mode.FULL_CONTROL -> {
                val set: ConstraintSet = ConstraintSet()
                set.clone(context, R.layout.view_miniplayer_fullcontrol)

                val transition = AutoTransition()
                transition.duration = 100
                TransitionManager.beginDelayedTransition(this, transition)
                set.applyTo(this)
            }
            Mode.NORMAL -> {
                val set: ConstraintSet = ConstraintSet()
                set.clone(context, R.layout.view_miniplayer)

                val transition = AutoTransition()
                transition.duration = 100
                TransitionManager.beginDelayedTransition(this, transition)
                set.applyTo(this)
            }
        }
    }

    override fun onProgressChanged(progress: Int) {
        updateProgress(progress)
    }

    /**
     * Runs on each progress tick and once from onResume. The bar's max is the player's duration
     * and its progress is the value passed in, so both must use the same unit. The song lookup
     * receives progress / 1000 with integer division; for example, 95500 becomes 95.
     */
    private fun updateProgress(progress: Int) {
        val media = NRJPlayer.getInstance().currentMedia
        val mediaDuration = NRJPlayer.getInstance().duration

        findViewById<ProgressBar>(R.id.miniPlayerProgressBar).max = mediaDuration
        findViewById<ProgressBar>(R.id.miniPlayerProgressBar).progress = progress

        if (media is Mixtape) {
            val song = media.getCurrentSong(progress / 1000)
            // Redraws only when the song differs from the last one drawn, so each tick does not
            // restart the image load.
            if (song != null && this.currentSong != song) {
                // Loads the song cover from a local file path. If that load fails, the callback
                // loads the mixtape's own picture with the placeholder and no fade.
                PicassoUtils.with(context.applicationContext)
                    .load(Uri.fromFile(File(song.cover)))
                    .into(
                        findViewById<ImageView>(R.id.miniPlayerJacketImageView),
                        object : Callback {
                            override fun onError(e: Exception?) {
                                PicassoUtils.with(context.applicationContext)
                                    .load(media.picture)
                                    .fit().centerInside().noFade()
                                    .placeholder(placeholderDrawable)
                                    .into(findViewById<ImageView>(R.id.miniPlayerJacketImageView))
                            }

                            override fun onSuccess() {}
                        })

                findViewById<TextView>(R.id.miniPlayerTitleTextView).text = song.title
                findViewById<TextView>(R.id.miniPlayerSubTitleTextView).text = song.artist

                // Recorded as soon as the request starts, whether or not the cover later loads.
                this.currentSong = song
            }
        }
    }

    /**
     * Visibility and enabled state are decided separately. The toggle is visible when app info is
     * not loaded yet or reports HD; otherwise it is hidden and checkHDTip is called. It is enabled
     * only for a WebRadios with HD, with the checkbox mirroring the stored quality; any other
     * media disables and unchecks it.
     */
    private fun updateHdControls() {
        val appInfos = BaseApplication.getInfos()
        if (appInfos == null || appInfos.hasHd) {
            findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout)?.visibility = View.VISIBLE
            findViewById<CheckBox>(R.id.miniPlayerHDCheckbox)?.visibility = View.VISIBLE
        } else {
            SharedUtils.getInstance(context).checkHDTip()
            findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout)?.visibility = View.INVISIBLE
            findViewById<CheckBox>(R.id.miniPlayerHDCheckbox)?.visibility = View.INVISIBLE
        }

        val currentMedia = NRJPlayer.getInstance().currentMedia
        if (currentMedia is WebRadios && currentMedia.hasHD()) {
            findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout).isEnabled = true
            findViewById<CheckBox>(R.id.miniPlayerHDCheckbox).isEnabled = true

            val quality =
                SharedUtils.getInstance(context).listeningQuality
            // A stored value that is neither NORMAL nor HIGH leaves the checkbox state untouched.
            if (quality == SharedUtils.NORMAL) {
                findViewById<CheckBox>(R.id.miniPlayerHDCheckbox).isChecked = false
            } else if (quality == SharedUtils.HIGH) {
                findViewById<CheckBox>(R.id.miniPlayerHDCheckbox).isChecked = true
            }
        } else {
            findViewById<FrameLayout>(R.id.miniPlayerHDFramelayout).isEnabled = false
            findViewById<CheckBox>(R.id.miniPlayerHDCheckbox).isChecked = false
            findViewById<CheckBox>(R.id.miniPlayerHDCheckbox).isEnabled = false
        }
    }

    /**
     * Loads a cover into the jacket image with fit and centerInside, showing placeholderDrawable
     * while the request runs.
     */
    fun load(url: String) {
        // context allowed because it's application context
        context.applicationContext.run {
            PicassoUtils.with(this)
                .load(url)
                .fit().centerInside()
                .placeholder(placeholderDrawable)
                .into(findViewById<ImageView>(R.id.miniPlayerJacketImageView))
        }
    }

    fun setPlaceholder(@DrawableRes placeholder: Int) {
        findViewById<ImageView>(R.id.miniPlayerJacketImageView).setImageResource(placeholder)
    }

    /**
     * Wraps the background change in a delayed transition so the new colour animates in.
     */
    fun updateColor(@ColorInt color: Int) {
        val transition = AutoTransition()
        TransitionManager.beginDelayedTransition(this, transition)

        setBackgroundColor(color)
    }

    /**
     * Resets to the placeholder display; radio and podcast text and covers arrive later through
     * onPlaylistChangedEvent.
     */
    @Subscribe
    fun onMediaChangedEvent(event: MediaChangeEvent) {
        this.updateMediaDisplay()
        this.updateHdControls()
    }

    @Subscribe
    @SuppressLint("NewApi")
    fun onMainColorChangeEvent(event: MainColorChangeEvent) {
        updateColor(BaseApplication.getCurrentColor())
    }

    /**
     * For a radio, this reads the playlist of the player's current slot and shows it only when it
     * has metadata entries. It relies on currentMetadata being non-null whenever metadatas is
     * non-empty. A podcast with a null title shows a single space, and other media are ignored.
     */
    @Subscribe
    fun onPlaylistChangedEvent(event: PlaylistChangedEvent) {
        when (NRJPlayer.getInstance().currentMedia) {
            is WebRadios -> {
                val radio = NRJPlayer.getInstance().currentMedia as WebRadios
                val playlist = MetadatasWorker.getPlaylistForRadioId(
                    radio.radioId, NRJPlayer.getInstance().currentSlot
                )
                if (playlist != null && playlist.metadatas.size > 0) {
                    showMetadata(
                        BaseApplication.getSongPicsUrl(playlist.currentMetadata!!.coverImage),
                        R.drawable.placeholder_radio,
                        playlist.currentMetadata!!.title,
                        playlist.currentMetadata!!.artistName
                    )
                }
            }
            is PodcastEpisode -> {
                val podcast = NRJPlayer.getInstance().currentMedia as PodcastEpisode
                showMetadata(
                    podcast.thumbnail,
                    R.drawable.placeholder_miniplayer_podcast_cover,
                    podcast.title ?: " ",
                    podcast.podcast.title
                )
            }
        }
    }

    /**
     * Fills radio or podcast details from the player's current state. Unlike onResume, it does not
     * require the player to report current metadata first.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val player = NRJPlayer.getInstance()
        val media = player.currentMedia
        if (media is WebRadios) {
            val playlist = MetadatasWorker.getPlaylistForRadioId(
                media.radioId,
                player.currentSlot
            )
            playlist?.let {
                it.currentMetadata?.let {
                    showMetadata(
                        BaseApplication.getSongPicsUrl(it.coverImage),
                        R.drawable.placeholder_radio,
                        it.title,
                        it.artistName
                    )
                }
            }
        } else if (media is PodcastEpisode) {
            showMetadata(
                media.thumbnail,
                R.drawable.placeholder_miniplayer_podcast_cover,
                media.title ?: " ",
                media.podcast.title
            )
        }
        updateHdControls()
    }

    /**
     * Registers with the bus only while resumed, so events missed in the background are covered by
     * the redraw below. An IllegalStateException from register is swallowed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        try {
            BaseApplication.getEventBus()!!.register(this)
        } catch (e: IllegalStateException) {
            // Ignored
        }

        Chromecast.getInstance().startDiscoveringDevices()
        Chromecast.getInstance().addMediaRouteButton(
            context,
            findViewById<MediaRouteButton>(R.id.chromecastMediaRouteButton)
        )
        // Paired with removal in onPause, so progress ticks only reach this view between resume
        // and pause.
        NRJPlayer.getInstance().addOnProgressListener(this)

        val player = NRJPlayer.getInstance()
        val media = player.currentMedia

        // Runs before showMetadata so the radio placeholder is written first and then overwritten
        // by the radio or podcast details.
        updateMediaDisplay()

        if (media is WebRadios) {
            // Radio details are shown only once the player reports current metadata.
            if (NRJPlayer.getInstance().currentMetaData != null) {
                val playlist = MetadatasWorker.getPlaylistForRadioId(
                    media.radioId,
                    player.currentSlot
                )
                playlist?.let {
                    it.currentMetadata?.let {
                        showMetadata(
                            BaseApplication.getSongPicsUrl(it.coverImage),
                            R.drawable.placeholder_radio,
                            it.title,
                            it.artistName
                        )
                    }
                }
            }
        } else if (media is PodcastEpisode) {
            showMetadata(
                media.thumbnail,
                R.drawable.placeholder_miniplayer_podcast_cover,
                media.title ?: " ",
                media.podcast.title
            )
        } else if (media is Mixtape) {
            // Cleared so the updateProgress call below redraws the song at the player's current
            // position straight away.
            currentSong = null
            findViewById<MediaRouteButton>(R.id.chromecastMediaRouteButton).visibility =
                View.INVISIBLE

            updateProgress(player.currentPosition)
        }

        // Re-applied here because colour events sent while unregistered were not received.
        updateColor(BaseApplication.getCurrentColor())

        playPauseController.setMedia(media)
        playPauseController.refreshView()

        updateHdControls()
    }

    /**
     * Undoes what onResume set up: cast discovery, the progress listener and the bus registration.
     * Unregister errors of type IllegalStateException are swallowed as well.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        Chromecast.getInstance().stopDiscoveringDevices()
        NRJPlayer.getInstance().removeProgressListener(this)
        try {
            BaseApplication.getEventBus()!!.unregister(this)
        } catch (e: IllegalStateException) {
            // Ignored
        }
    }

    /**
     * Releases the play/pause controller built in init.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        this.playPauseController.destroy()
    }
}
