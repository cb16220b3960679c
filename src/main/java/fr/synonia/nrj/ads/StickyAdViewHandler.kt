/*
 * Wraps a third-party ad view and relays its error, completion and message callbacks to a
 * VideoAdsListener supplied by the caller. initView must run first because it creates the lateinit
 * adView that every other method uses. setVideoAdsListener must be called before any ad callback
 * fires, since each notify helper reads the lateinit listener. resetAdView detaches the relays,
 * and the view itself stays available through getAdView.
 */
package fr.synonia.nrj.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.stickyadstv.arnage.AdView
import fr.zenrevan.videoplayerwithsticky.ads.AbstractAdview

class StickyAdViewHandler : AbstractAdview() {
    var stickyAdsEnabled: Boolean = false

    lateinit var adView: AdView
    lateinit var mainVideoAdsListener: VideoAdsListener


    private fun notifyError(errorCode: Int, errorMessage: String) {
        mainVideoAdsListener.setOnErrorListener(errorCode, errorMessage)
    }


    private fun notifyComplete() {
        mainVideoAdsListener.setOnCompleteListener()
    }


    private fun notifyMessage(type: String, data: Any) {
        mainVideoAdsListener.setOnMessageListener(type, data)
    }


    /**
     * Initialises and starts the ad on the view built by initView, then registers three callbacks
     * that each pass their event to the matching notify helper and on to mainVideoAdsListener.
     */
    override fun initAds(act: Activity, bundle: Bundle) {
        adView.init(act, bundle)
        adView.startAd()

        adView.setOnErrorListener { errorCode, errorMessage ->
            notifyError(
                errorCode,
                errorMessage
            )
        }
        adView.setOnCompleteListener {
            notifyComplete()
        }
        adView.setOnMessageListener { type, data ->
            notifyMessage(type, data)
        }
    }

    override fun initView(context: Context) {
        adView = AdView(context)
        // Fills the parent FrameLayout in both directions.
        adView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
    }

    /**
     * Clears all three callbacks so later ad events no longer reach the listener. The view and the
     * listener reference are both kept.
     */
    override fun resetAdView() {
        adView.setOnCompleteListener(null)
        adView.setOnErrorListener(null)
        adView.setOnMessageListener(null)
    }

    override fun setVideoAdsListener(listener: VideoAdsListener) {
        this.mainVideoAdsListener = listener
    }


    override fun stopAd() {
        adView.stopAd()
    }

    /**
     * Returns the view created in initView and ignores the context argument.
     */
    override fun getAdView(context: Context): View {
        return adView
    }
}
