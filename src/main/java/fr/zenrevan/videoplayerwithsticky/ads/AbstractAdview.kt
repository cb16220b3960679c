package fr.zenrevan.videoplayerwithsticky.ads

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

/**
 * A video-ad view the player view shows over its video (NrjVideoPlayerView.setAdView): it is
 * built for a context, started with the ad request's bundle, and tells its listener how the ad
 * ended.
 */
abstract class AbstractAdview {

    interface VideoAdsListener {
        fun setOnErrorListener(errorCode: Int, errorMessage: String)
        fun setOnCompleteListener()
        fun setOnMessageListener(type: String, data: Any)
    }

    abstract fun initView(context: Context)

    abstract fun initAds(act: Activity, bundle: Bundle)

    abstract fun resetAdView()

    abstract fun setVideoAdsListener(listener: VideoAdsListener)

    abstract fun stopAd()

    abstract fun getAdView(context: Context): View
}
