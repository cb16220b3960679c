/*
 * Sets up audio-ad tracking by passing the verification scripts, factories and tracker data to
 * OmsdkTracker with f_2.AUDIO and j_2.BEGIN_TO_RENDER. Starting tracking launches a coroutine that
 * runs loadAdAndRun and reports an impression through the ad events it supplies.
 */
package app.ads.omsdk

import ads.omsdk.OmsdkAdEventsFactory
import ads.omsdk.OmsdkAdSessionFactory
import ads.omsdk.OmsdkAudioEventsFactory
import ads.omsdk.OmsdkAudioTrackerData
import ads.omsdk.OmsdkTracker
import kotlinx.coroutines.launch
import zd.f_2
import zd.j_2
import zd.o_2

class OmsdkAudioSession(
    verificationScriptResources: List<o_2>,
    omsdkAdSessionFactory: OmsdkAdSessionFactory,
    omsdkAdEventsFactory: OmsdkAdEventsFactory,
    omsdkAudioEventsFactory: OmsdkAudioEventsFactory,
    omsdkAudioTrackerData: OmsdkAudioTrackerData,
) : OmsdkTracker(
    omsdkAdSessionFactory,
    omsdkAdEventsFactory,
    omsdkAudioEventsFactory,
    verificationScriptResources,
    omsdkAudioTrackerData,
    f_2.AUDIO,
    j_2.BEGIN_TO_RENDER,
) {
    override fun onStartTracking(): Boolean {
        coroutineScope.launch {
            loadAdAndRun { adEvents, contentVideoEvents ->
                adEvents.impressionOccurred()
            }
        }
        // Returns true at once, before the launched work has run.
        return true
    }
}
