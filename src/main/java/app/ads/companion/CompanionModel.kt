/*
 * Holds the companion ad content for one companion slot, identified by index, and pushes it to a
 * weakly held ConfigService listener. Content arrives in one of two ways: setContent can supply it
 * directly, or initialize and checkForNewData can pull it from the shared CompanionModule.state.
 * Each path stores the resource, resource type, ad data and manager, then calls onUpdate with the
 * click-through and size of the selected companion VAST. register, unregister and cleanup add this
 * model to the shared state or remove it. The tracking methods use the stored manager and ad data
 * to report the creative view, fire click trackings with analytics events and log content load
 * failures.
 */
package app.ads.companion

import textutil.StringUtils

import collections.CollectionsKt2

import vast.AdQueueItem
import vast.PodcastPlayerKt
import vast.AdPlayer

import ads.placement.TrackingUrlFirer

import android.view.MotionEvent

import com.ad.core.analytics.AnalyticsEventKt
import com.obleno.common.analytics.AnalyticsEvent

import java.lang.ref.WeakReference

import episodes.EpisodeListState

import analytics2.LogLevel

import resource.CompanionResourceType
import admanager.AdBaseManager
import admanager.AdData

import modules.CompanionModule
import sdk.AnalyticsHolder

/**
 * index is sent back in every onUpdate and onInitializationFinished call, so the listener can tell
 * which slot the data belongs to.
 */
class CompanionModel(val index: Int) : ProcessNextState {
    private var companionAdData: AdData? = null
    private var adBaseManager: AdBaseManager? = null
    internal var companionRes: String? = null
    internal var companionResType: CompanionResourceType? = null
    /**
     * Held weakly so the model does not keep the listener alive; each callback goes through get()
     * and is skipped when the listener is unset or already collected.
     */
    internal var listener: WeakReference<ConfigService>? = null

    /**
     * Overwrites all stored content, even with nulls, and always reports isNewData as true. A null
     * companionAdData makes the resource, type, click-through and size in the update all null.
     */
    internal fun setContent(companionAdData: AdData?, adBaseManager: AdBaseManager?) {
        this.companionAdData = companionAdData
        companionRes = companionAdData?.getCompanionResource()
        companionResType = companionAdData?.getCompanionResourceType()
        this.adBaseManager = adBaseManager
        listener?.get()?.onUpdate(
            index,
            true,
            companionRes,
            companionResType,
            this.companionAdData?.getSelectedCompanionVast()?.clickThrough,
            this.companionAdData?.getSelectedCompanionVast()?.width,
            this.companionAdData?.getSelectedCompanionVast()?.height
        )
    }

    internal fun errorOnAfrRequest(error: Error) {
        listener?.get()?.onAfrError(error)
    }

    override fun setListener(listener: ConfigService?) {
        this.listener = if (listener == null) null else WeakReference(listener)
    }

    override fun register(): Boolean {
        CompanionModule.state.registerCompanionModel(this)
        return true
    }

    override fun unregister() {
        CompanionModule.state.unregisterCompanionModel(this)
    }

    /**
     * Adopts the shared ad data only when it has both a resource and a resource type and its
     * companion VAST differs from the one already selected. Otherwise the previous content is kept
     * and reported again with isNewData false. onInitializationFinished is always sent before
     * onUpdate.
     */
    override fun initialize() {
        val current = CompanionModule.state.adData
        var isNewData = false
        if ((current != null) &&
            (current.resource != null) &&
            (current.resourceType != null) &&
            (this.companionAdData?.getSelectedCompanionVast() !=
                    current.companionVast)
        ) {
            isNewData = true
            this.companionRes = current.resource
            this.companionResType = current.resourceType
            this.companionAdData = current
            this.adBaseManager = CompanionModule.state.adBaseManager
        }
        listener?.get()?.onInitializationFinished(index)
        listener?.get()?.onUpdate(
            index,
            isNewData,
            companionRes,
            companionResType,
            companionAdData?.getSelectedCompanionVast()?.clickThrough,
            companionAdData?.getSelectedCompanionVast()?.width,
            companionAdData?.getSelectedCompanionVast()?.height
        )
    }

    /**
     * Unlike initialize, this does not require a resource or type. New data is taken when nothing
     * is selected yet or the selected VAST differs from the shared one, so a null shared adData
     * clears the content. Example: with no selected VAST and a null shared adData, isNewData is
     * true and the update carries only nulls.
     */
    override fun checkForNewData() {
        val current = CompanionModule.state.adData
        val isNewData =
            companionAdData?.getSelectedCompanionVast() == null ||
                    companionAdData?.getSelectedCompanionVast() != current?.companionVast
        if (isNewData) {
            this.companionAdData = current
            this.companionRes = current?.resource
            this.companionResType = current?.resourceType
            this.adBaseManager = CompanionModule.state.adBaseManager
        }
        listener?.get()?.onUpdate(
            index,
            isNewData,
            companionRes,
            companionResType,
            companionAdData?.getSelectedCompanionVast()?.clickThrough,
            companionAdData?.getSelectedCompanionVast()?.width,
            companionAdData?.getSelectedCompanionVast()?.height
        )
    }

    /**
     * Has the same effect as unregister.
     */
    override fun cleanup() {
        CompanionModule.state.unregisterCompanionModel(this)
    }

    override fun fireCreatedViewTrackingUrls() {
        val state = CompanionModule.state
        // The creative view is reported only once.
        if (state.creativeViewFired) {
            return
        }
        // The flag is set before reporting. If the manager or ad data is null, the creative view
        // still counts as fired and later calls report nothing.
        state.creativeViewFired = true
        adBaseManager?.let { manager ->
            companionAdData?.let { adData ->
                manager.getImpressionsAndTrackingsReporting()
                    .reportTrackings(
                        manager,
                        adData,
                        AdQueueItem.CREATIVE_VIEW,
                        PodcastPlayerKt.COMPANION_AD_METRIC,
                        true
                    )
            }
        }
    }

    /**
     * Runs three steps in order: each click tracking URL is fired with its own analytics event,
     * then the manager reports the companion click URLs, then one click analytics event is logged
     * even when there is no ad data or manager.
     */
    override fun fireCompanionClickTrackingUrls() {
        val adData = companionAdData
        adData?.getSelectedCompanionVast()?.let { companionVast ->
            companionVast.clickTrackings?.forEach { iClickEvent: AdPlayer ->
                val url = iClickEvent.url
                // Entries whose URL is null or empty are skipped without logging or firing.
                if (!url.isNullOrEmpty()) {
                    val manager = this.adBaseManager
                    val params = mutableMapOf<String, Any?>()
                    params.putAll(AnalyticsEventKt.defaultAnalyticsParams(manager, adData, null))
                    AnalyticsHolder.analytics?.log(
                        AnalyticsEvent(
                            "fire-click-tracking",
                            "ADREP",
                            LogLevel.INFO,
                            params,
                            manager?.getAnalyticsLifecycle()?.customData?.params?.let { CollectionsKt2.toMap(it) }
                        )
                    )
                    // Macros in the URL are expanded with the current manager before it is fired.
                    TrackingUrlFirer.fireWithMacroExpansion(url, this.adBaseManager, null, null)
                }
            }
        }
        adBaseManager?.let { adBaseManager ->
            companionAdData?.let { data ->
                adBaseManager.getImpressionsAndTrackingsReporting()
                    .reportCompanionClickUrls(adBaseManager, data)
            }
        }
        val manager = adBaseManager
        val clickParams = mutableMapOf<String, Any?>()
        clickParams.putAll(AnalyticsEventKt.defaultAnalyticsParams(manager, companionAdData, null))
        AnalyticsHolder.analytics?.log(
            AnalyticsEvent(
                "ad-companion-view-click",
                "ADREP",
                LogLevel.INFO,
                clickParams,
                manager?.getAnalyticsLifecycle()?.customData?.params?.let { CollectionsKt2.toMap(it) }
            )
        )
    }

    override fun checkVisibility() {
        listener?.get()?.onCheckVisibility()
    }

    override fun notifyMotionEventUp(motionEvent: MotionEvent) {}

    override fun onContentFailedToLoad(i: Int?, str: String?) {
        val manager = adBaseManager
        val ad = companionAdData
        val map = mutableMapOf<String, Any?>()
        map.putAll(AnalyticsEventKt.defaultAnalyticsParams(manager, ad, null))
        // The error code is always present; errorCode and errorMessage are added only when the
        // caller supplies them.
        map["error"] = EpisodeListState.ErrorCode.COMPANION_VIEW_FAILED_TO_LOAD_CONTENT.code.toString()
        if (i != null) {
            map["errorCode"] = i
        }
        if (str != null) {
            // The message is passed through StringUtils.truncate with a limit of 200 before
            // logging.
            map["errorMessage"] = StringUtils.truncate(200, str)
        }
        AnalyticsHolder.analytics?.log(
            AnalyticsEvent(
                "ad-companion-view-load-ad-error",
                "ADREN",
                LogLevel.ERROR,
                map,
                manager?.getAnalyticsLifecycle()?.customData?.params?.let { CollectionsKt2.toMap(it) }
            )
        )
    }

    /**
     * Reads and writes the same backing field as setContent but does not notify the listener. A
     * change is seen only by the next update or tracking call.
     */
    internal var companionAdDataForModules: AdData?
        get() = companionAdData
        set(companionAdData) {
            this.companionAdData = companionAdData
        }

    internal var adBaseManagerForModules: AdBaseManager?
        get() = adBaseManager
        set(manager) {
            adBaseManager = manager
        }
}
