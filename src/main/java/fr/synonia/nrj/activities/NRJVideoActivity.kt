/*
 * Plays one video or live stream, full screen, in a player view and returns the last position to
 * the caller when it closes. onCreate reads the intent extras, picks the sticky ads builder and
 * whether ads run, registers the position, state and ads listeners, then prepares the media and
 * seeks to the start position. The listeners update the fields shared with onBackPressed: position
 * and duration, the rich-media tag and the post-roll flag. onBackPressed is the single exit path:
 * it pauses, stops the tag for non-header videos and sets the result intent.
 */
package fr.synonia.nrj.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.core.view.ViewCompat

import com.google.android.exoplayer2.ui.DefaultTimeBar

import fr.synonia.nrj.R
import fr.synonia.nrj.abstracts.AbstractActivity
import fr.synonia.nrj.ads.StickyAdViewHandler
import fr.synonia.nrj.analytics.Tag
import fr.synonia.nrj.models.Video
import fr.synonia.nrj.player.video.LiveStickyAdsBundleBuilder
import fr.synonia.nrj.player.video.VideoStickyAdsBundleBuilder
import fr.synonia.nrj.utils.DateUtils
import fr.synonia.nrj.utils.SettingsUtils
import fr.zenrevan.videoplayerwithsticky.NrjVideoPlayerView
import fr.zenrevan.videoplayerwithsticky.StickyAdsBundleBuilder
import fr.zenrevan.videoplayerwithsticky.VideoPlayer
import fr.zenrevan.videoplayerwithsticky.VideoPlayer.Media
import fr.zenrevan.videoplayerwithsticky.VideoPlayer.VideoPlayerState

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_video.*

/**
 * [Activity] displaying a player to read through a video on the device.
 */
class NRJVideoActivity : AbstractActivity() {

    // Read from EXTRA_POSITION with -1 meaning the extra was absent; it is turned into 0 before
    // the first seek.
    private var startPosition: Long = 0L
    // Last position reported by the player; onBackPressed sends it back as EXTRA_POSITION.
    private var currentPositionMs: Long = 0
    private var durationMs: Long = 0
    private var video: Video? = null
    // Header videos keep their rich-media tag running when the screen closes.
    private var isHeader: Boolean = false
    private var isLive: Boolean = false
    // Set when a live stream is paused after playback has begun; the next PLAY state then prepares
    // the stream again.
    private var needsResume: Boolean = false
    // Cleared on every pause so that the next PLAY sends a fresh play event.
    private var richMediaStarted = false
    private var isBackPressed: Boolean = false
    private var playStarted: Boolean = false
    private var prerollFinished = false
    // Becomes true only through the post-roll callback and is returned as
    // EXTRA_VIDEO_HAS_FINISHED.
    private var postRollFinished = false

    var tag: Tag? = null
    private lateinit var stickyAdsBundleBuilder: StickyAdsBundleBuilder
    private val disposables = CompositeDisposable()
    private var mediaUrl: String = ""

    // Ads run only for non-live header videos, for example isLive false and isHeader true gives
    // true, while any live stream gives false.
    private var adsEnabled = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up)
        // The player view observes this activity's lifecycle, so it gets lifecycle events without
        // explicit calls.
        this.lifecycle.addObserver(videoView)

        val stickyAdViewHandler = StickyAdViewHandler()
        if (stickyAdViewHandler.stickyAdsEnabled) {
            videoView.setAdView(stickyAdViewHandler)
        }
        isBackPressed = false

        // Lets the layout draw behind the system bars, which is why the insets are consumed below
        // rather than applied as padding.
        videoConstraintLayout.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)


        // The listener removes itself on the first dispatch, so the insets are consumed only once.
        ViewCompat.setOnApplyWindowInsetsListener(videoConstraintLayout) { _, insets ->
            // Unsubscribe this listener so that it only runs once
            ViewCompat.setOnApplyWindowInsetsListener(videoConstraintLayout, null)

            // Consume the insets
            insets.consumeSystemWindowInsets()
        }

        intent.getStringExtra(EXTRA_MEDIA)?.let {
            mediaUrl = it
        }

        // getLongExtra returns -1 when the caller, for example through either newIntent, did not
        // supply a position.
        intent.apply { startPosition = getLongExtra(EXTRA_POSITION, -1L) }
        intent.apply { isHeader = getBooleanExtra(EXTRA_IS_HEADER, false) }
        intent.apply { isLive = getBooleanExtra(EXTRA_IS_LIVE, false) }
        intent.apply { video = getParcelableExtra(EXTRA_MEDIA_VIDEO) }

        if (!isLive && !isHeader) adsEnabled = false
        if (isLive) {
            adsEnabled = false
            // The live builder gets the live zone from resources, or "-1" when the resource holds
            // -1.
            if (resources.getInteger(R.integer.sticky_prerol_zone_live).toString() != "-1") {
                stickyAdsBundleBuilder =
                    LiveStickyAdsBundleBuilder(resources.getInteger(R.integer.sticky_prerol_zone_live).toString())
            } else {
                stickyAdsBundleBuilder = LiveStickyAdsBundleBuilder("-1")
            }
        } else {
            stickyAdsBundleBuilder = VideoStickyAdsBundleBuilder()
        }
        // The builder is set before prepare, so the first media load already uses it.
        videoView.setStickyBundleBuilder(stickyAdsBundleBuilder, adsEnabled, true)

        videoView.setCurrentPositionListener(object : VideoPlayer.VideoPlayerPositionListener {
            override fun onPositionChanged(data: VideoPlayer.VideoPlayerPositionData) {
                currentPositionMs = data.positionMs
                durationMs = data.durationMs

                // Live streams have no fixed duration, so the progress bar is hidden instead of
                // showing times.
                if (!isLive) {
                    updateTimeViews(data.durationMs, data.positionMs)
                } else {
                    if (findViewById<DefaultTimeBar>(R.id.exo_progress) != null)
                        findViewById<DefaultTimeBar>(R.id.exo_progress).visibility = View.GONE
                }
            }
        })

        videoView.setStateListener(object : VideoPlayer.VideoPlayerStateListener {
            override fun onStateChanged(data: VideoPlayer.VideoPlayerStateData) {
                Log.d("AlexLog", data.state.toString())
                // Only a pause after the position has moved from zero marks a live stream for
                // reloading, so a pause before playback begins does not.
                if (data.state == VideoPlayerState.PAUSE && currentPositionMs != 0L) {
                    if (isLive) {
                        needsResume = true
                    }
                }
                // Every pause sends an AUDIO_PAUSE event through the current tag, when both a
                // video and a tag exist.
                if (data.state == VideoPlayerState.PAUSE) {
                    richMediaStarted = false
                    video?.let {
                        tag?.let { currentTag ->
                            currentTag.sendRichMediaVideo(
                                it,
                                "AUDIO_PAUSE",
                                durationMs,
                                isLive
                            )
                        }
                    }
                }
                // Resuming a paused live stream reloads it with restart, so playback continues
                // from the current live point rather than the buffered one.
                if (data.state == VideoPlayerState.PLAY && needsResume && isLive) {

                    if (isLive) {
                        videoView.setStickyBundleBuilder(stickyAdsBundleBuilder, isLive, true)
                    } else {
                        videoView.setStickyBundleBuilder(stickyAdsBundleBuilder, isLive, true)
                    }
                    val media = Media(SettingsUtils.addOrginToUrl(mediaUrl), "", "", "")
                    if (isLive) {

                        videoView.prepare(
                            Media(mediaUrl, "", "", ""),
                            restart = true
                        )
                    }
                    videoView.prepare(media, restart = true)

                    // Cleared so that only the first PLAY after a pause reloads the stream.
                    needsResume = false
                }
                if (data.state == VideoPlayerState.END) {
                    if (!isBackPressed) {
                    }
                }


                // On the first PLAY after creation or after a pause, a new tag is built from the
                // result of the play event and kept for the pause and stop calls.
                if (data.state == VideoPlayerState.PLAY) {
                    playStarted = true
                    if (!richMediaStarted) {
                        video?.let {

                            tag =
                                Tag.create().sendRichMediaVideo(it, "AUDIO_PLAY", durationMs, isLive)
                        }
                        richMediaStarted = true
                    }

                }
            }
        })

        videoView.setAdsListener(object : NrjVideoPlayerView.ADSlistener {
            // Only records the event; nothing in this class reads prerollFinished.
            override fun onPrerollFinished() {
                prerollFinished = true
            }

            override fun onMidrollFinished() {

            }

            // Stops the tag, then closes the screen, so the caller receives
            // EXTRA_VIDEO_HAS_FINISHED as true.
            override fun onPostRollFinished() {
                postRollFinished = true
                video?.let {
                    tag?.let { currentTag ->
                        currentTag.stopRichMedia()
                    }
                }
                onBackPressed()
            }


        })

        // The origin parameter is added to the URL through SettingsUtils before the media is
        // loaded.
        val media = Media(SettingsUtils.addOrginToUrl(mediaUrl), "", "", "")
        if (isLive) {
            videoView.prepare(Media("", "", "", ""), restart = true)
        }
        videoView.prepare(media, restart = true)


        // The position from the intent is turned from -1 into 0, and then the player seeks to it.
        if (startPosition == -1L) startPosition = 0L
        videoView.seekTo(startPosition)

    }

    // Only the duration view is checked for null; the current-time view is then assumed to exist
    // in the same layout.
    private fun updateTimeViews(durationMs: Long, positionMs: Long) {
        if (findViewById<TextView>(R.id.durationTextView) != null) {
            findViewById<TextView>(R.id.durationTextView).visibility = View.VISIBLE
            findViewById<TextView>(R.id.currentTime).visibility = View.VISIBLE
            findViewById<TextView>(R.id.durationTextView).text =
                DateUtils.getTime(durationMs).toString()
            findViewById<TextView>(R.id.currentTime).text =
                DateUtils.getTime(positionMs).toString()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the keep-screen-on flag set in onCreate.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onPause() {
        super.onPause()
        // During a configuration change such as rotation, the player is not paused.
        if (!isChangingConfigurations) {
            videoView.pause()
        }
    }

    override fun onStop() {
        super.onStop()

        // A disposed CompositeDisposable also disposes anything added to it later, so it does not
        // hold subscriptions after a restart.
        disposables.dispose()
    }

    // isBackPressed is set before finish so that the END state can tell a user exit apart.
    override fun onBackPressed() {
        videoView.pause()
        val intent = Intent()
        isBackPressed = true
        if (!isHeader) {
            tag?.stopRichMedia()
            tag = null
        }
        // The result carries the position, the header flag, the media URL and whether the
        // post-roll completed.
        intent.putExtra(EXTRA_POSITION, currentPositionMs)
        intent.putExtra(EXTRA_IS_HEADER, isHeader)
        intent.putExtra(EXTRA_MEDIA, mediaUrl)
        intent.putExtra(EXTRA_VIDEO_HAS_FINISHED, postRollFinished)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        const val REQUEST = 787

        const val EXTRA_MEDIA = "EXTRA_MEDIA"
        const val EXTRA_MEDIA_VIDEO = "VIDEO_DATA"
        const val EXTRA_IS_LIVE = "IS_LIVE"
        const val EXTRA_POSITION = "EXTRA_POSITION"
        const val EXTRA_IS_HEADER = "IS_HEADER"
        const val EXTRA_VIDEO_HAS_FINISHED = "EXTRA_VIDEO_HAS_FINISHED"

        /**
         * Only the media URL is set, so live and header default to false and the position to 0.
         */
        fun newIntent(context: Context?, media: String): Intent {
            val intent = Intent(context, NRJVideoActivity::class.java)
            intent.putExtra(EXTRA_MEDIA, media)
            return intent
        }


        /**
         * Also passes the Video object; without it, no rich-media events are sent.
         */
        fun newIntent(context: Context?, media: String, video: Video): Intent {
            val intent = Intent(context, NRJVideoActivity::class.java)
            intent.putExtra(EXTRA_MEDIA, media)
            intent.putExtra(EXTRA_MEDIA_VIDEO, video)
            return intent
        }

    }
}
