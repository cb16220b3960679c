/*
 * Splits one BandwidthMeter role across two delegates: estimates and event listener registration
 * go to bandwidthMeter, and every transfer callback is passed unchanged to transferListener. The
 * builders in this package pass the same meter for both, so the wrapper then acts like that meter
 * except for the time-to-first-byte estimate.
 */
package com.bitmovin.player.core.network2

import android.os.Handler
import com.bitmovin.media3.datasource.DataSource
import com.bitmovin.media3.datasource.DataSpec
import com.bitmovin.media3.datasource.TransferListener
import com.bitmovin.media3.exoplayer.upstream.BandwidthMeter

internal class ForwardingBandwidthMeter(
    private val bandwidthMeter: BandwidthMeter,
    private val transferListener: TransferListener,
) : BandwidthMeter, TransferListener {

    override fun addEventListener(eventHandler: Handler, eventListener: BandwidthMeter.EventListener) {
        bandwidthMeter.addEventListener(eventHandler, eventListener)
    }

    override fun getBitrateEstimate(): Long {
        return bandwidthMeter.bitrateEstimate
    }

    /**
     * Reports no estimate whatever the wrapped meter holds, so callers get the unset constant and
     * never a value the delegate computes.
     */
    override fun getTimeToFirstByteEstimateUs(): Long {
        // time unset
        return -9223372036854775807L
    }

    /**
     * Returns the wrapped meter's listener rather than this wrapper, so transfers reported through
     * it skip the forwarding methods below.
     */
    override fun getTransferListener(): TransferListener? {
        return bandwidthMeter.transferListener
    }

    override fun onBytesTransferred(
        source: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) {
        transferListener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred)
    }

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferListener.onTransferEnd(source, dataSpec, isNetwork)
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferListener.onTransferInitializing(source, dataSpec, isNetwork)
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        transferListener.onTransferStart(source, dataSpec, isNetwork)
    }

    override fun removeEventListener(eventListener: BandwidthMeter.EventListener) {
        bandwidthMeter.removeEventListener(eventListener)
    }
}
