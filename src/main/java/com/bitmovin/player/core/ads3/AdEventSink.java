/*
 * Receiver for ad lifecycle callbacks: a break starting with its state and finishing, per-ad
 * progress with elapsed time and duration, completion, reset, errors and warnings.
 */
package com.bitmovin.player.core.ads3;

import Kk.r2_2;

import com.bitmovin.player.api.advertising.AdBreak;
import com.bitmovin.player.api.advertising.Ad;
import com.bitmovin.player.api.deficiency.ErrorEvent;
import com.bitmovin.player.api.deficiency.PlayerWarningCode;

public interface AdEventSink {

    void onAdBreakFinished();

    void onAdBreakStarted(AdBreak adBreak, r2_2 state);

    void onAdProgress(Ad ad, double timeElapsed, double duration, Double d);

    void onAdsComplete();

    void onAdsReset();

    void onError(ErrorEvent errorEvent);

    void onWarning(String message, PlayerWarningCode playerWarningCode);
}
