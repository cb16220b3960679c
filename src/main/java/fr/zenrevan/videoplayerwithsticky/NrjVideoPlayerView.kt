/*
 * Wraps a shared video player in a layout that switches between the player surface and an ad
 * container, and inserts up to three ad breaks per media: one at the first INIT state, one once
 * playback passes half the duration, and one at END. Events from VideoPlayerManager reach three
 * private observers. These update the position and ad flags, call startAds with a bundle from the
 * sticky builder, and forward events to the listeners the host has set. The ad view reports
 * completion or error through attachAdsListener, which either resumes playback or reports the
 * postroll end. The preroll, midroll and postroll flags, the media and the last position survive
 * recreation through NrjVideoPlayerViewState, and onResume uses them to prepare the media again
 * and seek back.
 */
package fr.zenrevan.videoplayerwithsticky

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.google.android.exoplayer2.ui.PlayerView
import fr.zenrevan.videoplayerwithsticky.ads.AbstractAdview
import fr.zenrevan.nrj.R

/**
 * Video player view with a PlayerView
 */
class NrjVideoPlayerView : ConstraintLayout, LifecycleObserver {

    /**
     * Obtained from VideoPlayerManager.instance in setUp; the three observers below register on it
     * and are removed on detach.
     */
    private lateinit var playerManager: VideoPlayerManager
    private lateinit var playerView: PlayerView
    private lateinit var adsLayout: FrameLayout
    private var castingListener: VideoPlayer.CastStateListener? = null
    private var stateListener: VideoPlayer.VideoPlayerStateListener? = null
    /**
     * True from startAds until the ad view reports completion or error; while it is true, END does
     * not start the postroll.
     */
    private var adPlaying = false
    private var stickyBundleBuilder: StickyAdsBundleBuilder? = null
    private var adsListener: ADSlistener? = null
    private var positionListener: VideoPlayer.VideoPlayerPositionListener? = null
    private var adView: AbstractAdview? = null
    /**
     * postrollPlaying and midrollPlaying tell the ad callbacks which break just ended, so they
     * report the right event and decide whether playback resumes.
     */
    private var postrollPlaying:Boolean = false
    private var midrollPlaying: Boolean = false
    /**
     * Set on detach so onAttachedToWindow registers the observers again only after they were
     * removed, not on the first attach when setUp has already added them.
     */
    private var observersRemoved: Boolean = false
    /**
     * Each done flag marks a break as used so it is not started again; setStickyBundleBuilder can
     * preset the preroll and midroll flags, and prepare with restart clears only postrollDone.
     */
    private var prerollDone: Boolean = false
    private var midrollDone: Boolean = false
    private var postrollDone: Boolean = false
    private var media: VideoPlayer.Media? = null
    /**
     * Copied into the saved state and used by onResume to seek back after the media is prepared
     * again.
     */
    private var position: Long = 0 // last known playback position in the video

    private val positionObserver = object : VideoPlayer.VideoPlayerPositionListener {
        override fun onPositionChanged(position: VideoPlayer.VideoPlayerPositionData) {
            this@NrjVideoPlayerView.position = position.positionMs
            positionListener?.onPositionChanged(position)
            // The midroll starts on the first update past the midpoint: with durationMs 60000,
            // positionMs 30001 gives 60002 > 60000. midrollDone is set before startAds so later
            // position updates do not start it again.
            if (!midrollDone && (position.positionMs * 2) > position.durationMs) {
                midrollDone = true
                midrollPlaying = true
                startAds(stickyBundleBuilder?.midrollBundle(context))
            }
        }
    }

    private val stateObserver = object : VideoPlayer.VideoPlayerStateListener {
        override fun onStateChanged(state: VideoPlayer.VideoPlayerStateData) {
            when (state.state) {
                VideoPlayer.VideoPlayerState.INIT -> {
                    // The first INIT starts the preroll, which pauses playback until the ad view
                    // reports back; any later INIT plays straight away.
                    if (!prerollDone) {
                        prerollDone = true
                        startAds(stickyBundleBuilder?.prerollBundle(context))
                    } else {
                        playerManager.play()
                    }
                }
                // Any PLAY state puts the player surface back in view and clears postrollPlaying.
                VideoPlayer.VideoPlayerState.PLAY -> {
                    postrollPlaying = false
                    adsLayout.visibility = GONE
                    playerView.visibility = VISIBLE
                }
                VideoPlayer.VideoPlayerState.END -> {
                    // The postroll starts only when the preroll stage has passed and no ad is
                    // running; a later END, once both flags are set, is reported as the postroll
                    // end.
                    if (!postrollDone && prerollDone && !adPlaying) {
                        postrollPlaying = true
                        postrollDone = true
                        startAds(stickyBundleBuilder?.postrollBundle(context))
                    } else {
                        if (postrollDone && prerollDone) {
                            postrollPlaying = false
                            adsListener?.onPostRollFinished()
                        }
                    }
                }
                else -> {}
            }
            // The host listener receives every state, including INIT and END, after the ad
            // handling above.
            stateListener?.onStateChanged(state)
        }
    }

    private val castingObserver = object : VideoPlayer.CastStateListener {
        override fun onStateChanged(state: VideoPlayer.CastState) {
            castingListener?.onStateChanged(state)
        }
    }

    /**
     * Constructor of the view
     */
    constructor(context: Context, abstractAdview: AbstractAdview) : super(context) {
        // setUp must run first, because setAdView adds the ad view into adsLayout, which exists
        // only after inflation.
        setUp(null)
        setAdView(abstractAdview)
    }

    /**
     * Constructor of the view
     */
    constructor(context: Context) : super(context) {
        setUp(null)
    }

    /**
     * Constructor of the view
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setUp(attrs)
    }

    /**
     * Constructor of the view
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setUp(attrs)
    }

    private fun setUp(attrs: AttributeSet?) {
        ViewGroup.inflate(context, R.layout.view_nrj_video_player, this)
        // The listeners added below are removed in onDetachedFromWindow. onAttachedToWindow adds
        // them back when the view is reattached.
        playerManager = VideoPlayerManager.instance
        playerView = findViewById(R.id.exoPlayerView)
        adsLayout = findViewById(R.id.videoAdsLayout)
        isSaveEnabled = true
        // Binds the manager's player to the view. The attachAdsListener call that follows does
        // nothing in every constructor, because adView is still null at that point; setAdView
        // attaches the listener instead.
        playerView.player = playerManager.getExoPlayer()
        // Add listener on the video player
        attachAdsListener()
        playerManager.addPositionListener(positionObserver)
        playerManager.addStateListener(stateObserver)
        playerManager.addCastingStateListener(castingObserver)
    }

    /**
     * Swaps the player for the ad container, pauses playback and hands the bundle to the ad view;
     * a null bundle, as returned when no sticky builder is set, changes nothing.
     */
    private fun startAds(bundle: Bundle?) {
        if(bundle == null){
            return
        }
        adsLayout.visibility = VISIBLE
        playerView.visibility = GONE
        playerManager.pause()
        Log.e("AdsPlayerLog", "ctx is activity")
        adPlaying = true
        adView?.initAds(hostActivity(), bundle)
        // Without an ad view nothing would report back, so every break is marked done and playback
        // resumes at once.
        if (adView == null) {
            prerollDone = true
            midrollDone = true
            postrollDone = true
            playerManager.play()
        }
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is reached; the cast throws
     * ClassCastException if the chain ends on a context that is not an Activity.
     */
    private fun hostActivity(): Activity {
        var ctx: Context = context
        while (ctx !is Activity && ctx is ContextWrapper) {
            ctx = ctx.baseContext
        }
        return ctx as Activity
    }

    /**
     * Hooks the ad view's callbacks; it has to run again whenever setAdView installs a new ad
     * view.
     */
    private fun attachAdsListener() {
        adView?.setVideoAdsListener(
            object : AbstractAdview.VideoAdsListener {
                override fun setOnCompleteListener() {
                    adPlaying = false
                    // After a preroll or midroll the video resumes; after a postroll playback
                    // stays stopped and only the postroll end is reported.
                    if (!postrollPlaying) {
                        // A finished midroll is reported as such; otherwise these two flags
                        // decide whether the preroll end is reported.
                        if (midrollPlaying) {
                            midrollPlaying = false
                            adsListener?.onMidrollFinished()
                        } else if (prerollDone && !postrollDone) {
                            adsListener?.onPrerollFinished()
                        }
                        playerManager.play()
                    } else {
                        postrollPlaying = false
                        adsListener?.onPostRollFinished()
                    }
                }

                // An ad error is handled exactly like a completed ad, so a failed preroll or
                // midroll still resumes the video.
                override fun setOnErrorListener(errorCode: Int, errorMessage: String) {
                    adPlaying = false
                    if (!postrollPlaying) {
                        if (midrollPlaying) {
                            midrollPlaying = false
                            adsListener?.onMidrollFinished()
                        } else if (prerollDone && !postrollDone) {
                            adsListener?.onPrerollFinished()
                        }
                        playerManager.play()
                    } else {
                        postrollPlaying = false
                        adsListener?.onPostRollFinished()
                    }
                }

                override fun setOnMessageListener(messageType: String, messageData: Any) {}

            })
    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------

    /**
     * Get the current position of the player (in ms)
     */
    fun getPositionMs(): Long {
        // Read live from the manager, unlike the position field, which holds only the last
        // observed update.
        return playerManager.getPositionMs()
    }

    /**
     * Remove the ads view
     */
    fun hideAdsView() {
        // Only swaps the views back: playback is not resumed, and no ad flag or listener is
        // changed.
        adView?.stopAd()
        adsLayout.visibility = GONE
        playerView.visibility = VISIBLE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (observersRemoved) {
            observersRemoved = false
            playerManager.addPositionListener(positionObserver)
            playerManager.addStateListener(stateObserver)
            playerManager.addCastingStateListener(castingObserver)
        }
    }

    override fun onDetachedFromWindow() {
        observersRemoved = true
        playerManager.removePositionListener(positionObserver)
        playerManager.removeStateListener(stateObserver)
        playerManager.removeCastingStateListener(castingObserver)
        // The done flags are kept, so a break that was already used does not run again after the
        // view is reattached.
        adView?.resetAdView()
        adView?.stopAd()
        super.onDetachedFromWindow()
    }

    /**
     * Called after onPause() in order to be able to detach the player from the videoOutput
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        // Unbinds the player from the surface, and onResume binds it again; both run only while
        // the view is registered as an observer of a Lifecycle.
        playerView.player = null
    }

    /**
     * Restore the instance state
     */
    override fun onRestoreInstanceState(state: Parcelable?) {
        // Mirrors onSaveInstanceState; the media and position are applied later, in onResume, not
        // here.
        if (state is NrjVideoPlayerViewState) {
            prerollDone = state.getPrerollDone()
            midrollDone = state.getMidrollDone()
            postrollDone = state.getPostrollDone()
            media = state.getMedia()
            position = state.getPosition()
            super.onRestoreInstanceState(state.superState)
        } else {
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Called after onResume() in order to be able to attach the player to the videoOutput
     */
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
    fun onResume() {
        playerView.player = playerManager.getExoPlayer()
        // If the player's current media differs from the saved one, prepare it again
        val uri = playerManager.currentMedia?.url
        // Example: if the manager holds no media, its url is null, so saved media with a url is
        // prepared without restart and sought to the saved position. With no saved media, nothing
        // happens.
        if(uri != media?.url){
            media?.let {
                prepare(it, false)
                playerManager.seekTo(position)
            }
        }
    }

    /**
     * Save the instance state
     */
    override fun onSaveInstanceState(): Parcelable? {
        // Wraps the parent state so that onRestoreInstanceState can unwrap it through superState.
        val tmpState = super.onSaveInstanceState()
        val state = NrjVideoPlayerViewState(tmpState)
        state.setPrerollDone(prerollDone)
        state.setMidrollDone(midrollDone)
        state.setPostrollDone(postrollDone)
        state.setMedia(media)
        state.setPosition(position)
        return state
    }

    /**
     * Pause the player
     */
    fun pause() {
        playerManager.pause()
    }

    /**
     * Play the player
     */
    fun play() {
        playerManager.play()
    }

    /**
     * Set the media and prepare the player
     */
    fun prepare(mediaVP: VideoPlayer.Media, restart: Boolean) {
        // restart clears only postrollDone, so a restarted media gets its postroll again but no
        // second preroll or midroll.
        if(restart){
            postrollDone = false
        }
        this.media = mediaVP
        playerManager.prepare(mediaVP, restart)
    }

    /**
     * Go to a certain position
     * @param position position in MS in the video
     */
    fun seekTo(position: Long) {
        playerManager.seekTo(position)
    }

    /**
     * Set the ad view to be initialized with the ADS bundle
     */
    fun setAdView(abstractAdview: AbstractAdview) {
        this.adView = abstractAdview
        // The ad view is initialised and added to adsLayout, which stays hidden until startAds
        // shows it.
        adView?.initView(context)
        adsLayout.addView(adView?.getAdView(context))
        attachAdsListener()
    }

    /**
     * Set listener to send events to
     */
    fun setAdsListener(listner: ADSlistener) {
        this.adsListener = listner
    }

    /**
     * Set listener to send events to
     */
    fun setCastingListener(listener: VideoPlayer.CastStateListener) {
        this.castingListener = listener
    }

    /**
     * Set position listener to send events to
     */
    fun setCurrentPositionListener(listener: VideoPlayer.VideoPlayerPositionListener) {
        this.positionListener = listener
    }

    /**
     * Set the value of postroll done and notify the ads listener
     */
    fun setPostroll(postrollValue: Boolean) {
        // The listener is notified whatever value is passed.
        this.postrollDone = postrollValue
        adsListener?.onPostRollFinished()
    }

    /**
     * Set state listener to send events to
     */
    fun setStateListener(listener: VideoPlayer.VideoPlayerStateListener) {
        this.stateListener = listener
    }

    /**
     * Set sticky bundle builder to build the ADS bundles
     */
    fun setStickyBundleBuilder(
        newBuidler: StickyAdsBundleBuilder,
        dontShowprerolSticky: Boolean,
        dontShowmidrollSticky: Boolean
    ) {
        this.stickyBundleBuilder = newBuidler
        // Passing true for either flag marks that break as already done, so it is not started for
        // the current media.
        this.prerollDone = dontShowprerolSticky
        this.midrollDone = dontShowmidrollSticky
    }

    /**
     * stop ads
     */
    fun stopAds() {
        adView?.stopAd()
    }

    /**
     * Notified when an ad break ends, whether it completed or failed; onPostRollFinished is also
     * sent by setPostroll and by an END state that follows a finished postroll.
     */
    interface ADSlistener {
        fun onPostRollFinished()
        fun onPrerollFinished()
        fun onMidrollFinished()
    }


    private class NrjVideoPlayerViewState : BaseSavedState {

        /**
         * midrollDone stores the preroll flag and midrollDone2 the midroll flag, as the getters
         * and setters below map them.
         */
        private var midrollDone = false
        private var midrollDone2 = false
        private var postrollDone = false
        private var media: VideoPlayer.Media ?= null
        private var position: Long = 0

        constructor(superState: Parcelable?) : super(superState) {}

        fun getMedia(): VideoPlayer.Media? {
            return media
        }

        fun getMidrollDone(): Boolean {
            return midrollDone2
        }

        fun getPosition(): Long {
            return position
        }

        fun getPostrollDone(): Boolean {
            return postrollDone
        }

        fun getPrerollDone(): Boolean {
            return midrollDone
        }

        fun setMedia(media: VideoPlayer.Media?) {
            this.media = media
        }

        fun setMidrollDone(midrollDone: Boolean) {
            this.midrollDone2 = midrollDone
        }

        fun setPosition(position: Long) {
            this.position = position
        }

        fun setPostrollDone(postrollDone: Boolean) {
            this.postrollDone = postrollDone
        }

        fun setPrerollDone(midrollDone: Boolean) {
            this.midrollDone = midrollDone
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            // The field order must match the Parcel constructor: preroll byte, midroll byte,
            // postroll byte, an int of 1 or 0 for media presence, the media if present, then the
            // position.
            out.writeByte(if (midrollDone) 1.toByte() else 0.toByte())
            out.writeByte(if (midrollDone2) 1.toByte() else 0.toByte())
            out.writeByte(if (postrollDone) 1.toByte() else 0.toByte())
            if(media != null){
                out.writeInt(1)
                out.writeParcelable(media, flags)
            } else {
                out.writeInt(0)
            }
            out.writeLong(position)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<NrjVideoPlayerViewState> = object : Parcelable.Creator<NrjVideoPlayerViewState> {
                override fun createFromParcel(`in`: Parcel): NrjVideoPlayerViewState {
                    return NrjVideoPlayerViewState(`in`)
                }

                override fun newArray(size: Int): Array<NrjVideoPlayerViewState?> {
                    return arrayOfNulls<NrjVideoPlayerViewState>(size)
                }
            }
        }

        /**
         * Constructor used by CREATOR
         */
        constructor(`in`: Parcel) : super(`in`) {
            midrollDone = `in`.readByte().toInt() != 0
            midrollDone2 = `in`.readByte().toInt() != 0
            postrollDone = `in`.readByte().toInt() != 0
            if(`in`.readInt() == 1){
                // Read with the media class's class loader so the Parcelable type can be resolved.
                media = `in`.readParcelable(VideoPlayer.Media::class.java.classLoader)
            } else {
                media = null
            }

            position =`in`.readLong()
        }
    }
}
