/*
 * Runs the app's launch sequence. Once both the location-permission answer and the splash end have
 * been signalled, it loads the app configuration. It then sets up analytics, consent and
 * brand-related background work, and builds an ordered list of startup steps. The current step is
 * published through status. The UI answers each step by calling one of the public handlers, which
 * advance a shared index through goNextStep. Past the last step, status becomes EpisodeList,
 * startUpRunning turns false and user-bound work starts. Separately, the deeplink from the launch
 * intent or a new intent is resolved, stored, and consumed once by consumeCurrentDeepLink.
 */
package app.startup

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.alarm.Navigator
import app.analytics2.AtInternetTracker
import app.auth.AuthSession
import app.auto.AutoSessionManager
import podcast.PodcastStatusUpdater
import app.cast2.PlayerViewModel
import app.datastore.AppPreferences
import app.deeplink.DeepLinkResult
import app.deeplink.DeeplinkParser
import app.features.ExtendedPlayerParams
import app.features.FeatureFlagManager
import app.consent.ConsentManager
import imagemanager.ImageManager
import app.core.ConsentChecker
import app.core.safelyInitializePiano
import fr.zenrevan.nrjnetwork.api.ApiService
import app.progress.ProgressUploader
import app.recent.RecentlyListenedRepository
import app.remoteconfig.RemoteConfigManager
import app.remoteconfig.RemoteConfigType
import app.tracking.DeeplinkResult
import app.tracking.TaggerRepository
import app.user.session.UserSessionManager
import app.video.VideoLauncher
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.urbanairship.UAirship
import com.urbanairship.automation.InAppAutomation
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.WebViewActivity
import fr.zenrevan.nrj.alarm.AlarmReceiver
import fr.zenrevan.nrj.download.DownloadManager
import fr.zenrevan.nrjnetwork.api.AkamaiResult
import fr.zenrevan.nrjnetwork.api.Failure
import fr.zenrevan.nrjnetwork.api.Success
import fr.zenrevan.nrjnetwork.model.AppConfiguration
import fr.zenrevan.nrjnetwork.model.AppUpdate
import fr.zenrevan.nrjnetwork.model.ErrorResponse
import fr.zenrevan.nrjnetwork.model.response.ApiObjectList
import fr.zenrevan.nrjnetwork.model.PushTagGroup
import io.didomi.sdk.Didomi
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.events.ConsentChangedEvent
import io.didomi.sdk.events.EventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import timber.log.Timber

/**
 * The optional intent is the launch intent: alarmId reads the alarm id from it and processDeeplink
 * reads the deeplink URI from it.
 */
class StartUpViewModel(
    private val androidApplication: Application,
    val dataStoreRepository: AppPreferences,
    private val service: ApiService,
    private val progressUploader: ProgressUploader,
    private val sessionStateViewModel: AuthSession,
    private val autoSessionManager: AutoSessionManager,
    private val downloadManager: DownloadManager,
    internal val imageManager: ImageManager,
    internal val featureFlagManager: FeatureFlagManager,
    internal val recentlyPlayedManager: RecentlyListenedRepository,
    internal val remoteConfig: RemoteConfigManager,
    internal val tagger: AtInternetTracker,
    private val firebaseTagger: ConsentManager,
    private val mobileMarketingPerformanceTagger: TaggerRepository,
    internal val deeplinkParser: DeeplinkParser,
    internal val videoLauncher: VideoLauncher,
    private val relatiaConsentEventHandler: UserSessionManager,
    private val bookMarkStateViewModel: PodcastStatusUpdater,
    private val intent: Intent?) : AndroidViewModel(androidApplication) {
    companion object {
        const val TAG = "StartUp"

        /**
         * Key under which the analytics visitor id is added as a global parameter of the marketing
         * tagger in initAtInternet.
         */
        const val TAG_PIANO_VISITOR_ID = "PAVisitorId"
    }

    /**
     * Index into startUpSequence of the step being shown. It is reset to 0 before goFirstStep, and
     * goNextStep increments it before comparing it with the list size, so it can exceed the last
     * index.
     */
    private var currentStep :Int = 0

    /**
     * Starts as Nothing and goes back to Nothing at each loadAppConfiguration, so observers see no
     * step while the configuration is loading.
     */
    private val _status = MutableLiveData<StartUpSequenceStep>(StartUpSequenceStep.Nothing)
    val status : LiveData<StartUpSequenceStep> = _status

    /**
     * Written from a background coroutine, hence postValue rather than value.
     */
    private val _appConfiguration = MutableLiveData<AppConfiguration?>()

    /**
     * Stays 1 until buildStartUpSequence replaces it with the stored launch count, which
     * appUpdateToShow then uses to count launches since the update popup.
     */
    var numberLaunch = 1

    /**
     * Empty until a configuration load succeeds. A failed load calls goFirstStep with whatever
     * list is already here, which is empty on the first attempt.
     */
    private var startUpSequence = listOf<StartUpSequenceStep>()

    private val startUpFinished = MutableLiveData<Boolean>(false)

    /**
     * startUpRunning is the inverse of startUpFinished: it is true while the flag is false. Like
     * any MediatorLiveData, it only follows its source while it is observed.
     */
    private val startUpRunningMediator = MediatorLiveData<Boolean>()
    val startUpRunning : LiveData<Boolean> = startUpRunningMediator

    /**
     * Holds the last known location found in processAcceptedGeoloc. It may stay null, and it is
     * passed along when a deeplinked radio is played.
     */
    internal val locationState = MutableLiveData<Location?>(null)
    val location : LiveData<Location?> = locationState

    /** True while the onboarding is to be shown: the user has not completed it. */
    internal val showOnboardingState = MutableLiveData(false)

    /**
     * The parsed deeplink waiting for consumeCurrentDeepLink. It is null when none was found or
     * after it has been consumed.
     */
    internal val _deeplink = MutableLiveData<DeepLinkResult?>(null)

    internal val _hasDeepLink = MutableLiveData<Boolean>(false)
    val hasDeepLink : LiveData<Boolean> = _hasDeepLink

    internal val locationPermissionState = MutableStateFlow(false)
    private val splashEndedState = MutableStateFlow(false)

    /**
     * combine emits whenever either flow changes, and the configuration loads only when both flags
     * are true. For example, onSplashEnd alone gives (false, true) and nothing happens; a later
     * onLaunchPermissionResult gives (true, true) and triggers loadAppConfiguration(false).
     * StateFlow drops repeated equal values, so setting a flag to true a second time does not
     * reload.
     */
    private val _remoteConfigAndSplashEnded = locationPermissionState
        .combine(splashEndedState) { loaded, splashEnded -> loaded to splashEnded }
        .onEach { (loaded, splashEnded) ->
            if (loaded && splashEnded) {
                loadAppConfiguration(false)
            }
        }

    /**
     * Registered when the TrackingAcceptance step becomes current and removed in didomiDone. While
     * it is registered, each consent change reapplies the analytics consent.
     */
    private val didomiListener = object : EventListener() {
        override fun consentChanged(event: ConsentChangedEvent) {
            Timber.tag(TAG).d("onConsentChanged")
            checkConsentForAtInternet()
        }
    }

    init {
        startUpRunningMediator.addSource(startUpFinished) { finished ->
            startUpRunningMediator.value = finished == false
        }
        // The flow above is cold, so this collect is what makes its onEach run. It lives as long
        // as viewModelScope, and without it the configuration would never load on its own.
        viewModelScope.launch {
            _remoteConfigAndSplashEnded.collect()
        }
    }

    /**
     * Only coarse location is checked. Its result decides between the accepted and rejected
     * location paths.
     */
    private fun checkLocalisationPermission(): Boolean =
        ContextCompat.checkSelfPermission(
            androidApplication,
            Manifest.permission.ACCESS_COARSE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Shows step 0 and registers the consent listener when that step is TrackingAcceptance. With
     * an empty list, it ends startup directly on EpisodeList and skips the end-of-startup work
     * done in goNextStep.
     */
    private fun goFirstStep() {
        if (startUpSequence.isNotEmpty()) {
            if (startUpSequence[0] == StartUpSequenceStep.TrackingAcceptance) {
                Timber.tag(TAG).d("add didomiPopupListener")
                Didomi.getInstance().addEventListener(didomiListener)
            }
            Timber.tag(TAG).d("goFirstStep: ${startUpSequence[0]}")
            _status.value = startUpSequence[0]
            return
        }
        startUpFinished.value = true
        _status.value = StartUpSequenceStep.EpisodeList
    }

    /**
     * Looks up the configured app brand in the brand list. If there is no match, an empty analytic
     * id and a null site id are used. After initialisation, it copies the visitor id to the
     * marketing tagger and adds the extended-player segment as a context property when the feature
     * flag has params.
     */
    private fun initAtInternet(configuration: AppConfiguration) {
        val brand = configuration.brands.firstOrNull { it.id == configuration.appBrand.id }
        val analyticId = brand?.analyticId ?: ""
        val analyticSiteId = brand?.analyticSiteId
        safelyInitializePiano(tagger, analyticId, analyticSiteId)
        tagger.sendSplashScreen()
        val visitorId = tagger.visitorId
        mobileMarketingPerformanceTagger.addGlobalParameter(TAG_PIANO_VISITOR_ID, visitorId)
        val params = featureFlagManager.getParams("FEATURE_EXTENDED_PLATER") as ExtendedPlayerParams?
        if (params != null) {
            tagger.addContextProperty(params.key, params.segment)
        }
    }

    /**
     * Both the ready and error callbacks run checkSdksConsent, so SDK consent setup follows either
     * outcome. An exception thrown here is only logged, and in that case neither callback is
     * registered.
     */
    private fun initConsentSdk() {
        try {
            // Didomi API key string resource
            val apiKey = androidApplication.getString(2132017569)
            val parameters = DidomiInitializeParameters(apiKey, null, null, null, false)
            Didomi.getInstance().initialize(androidApplication, parameters)
            Didomi.getInstance().onReady { checkSdksConsent() }
            Didomi.getInstance().onError { checkSdksConsent() }
        } catch (e: Exception) {
            Timber.tag(TAG).d("error during didomi init: ${e.message}")
        }
    }

    /**
     * Removes downloaded content for brands that are no longer configured. The coroutine scope is
     * not tied to the view model, so this keeps running after the view model is cleared.
     */
    private fun manageDownloadedContent(configuration: AppConfiguration) {
        CoroutineScope(Dispatchers.Default).launch {
            downloadManager.deleteAllExcept(configuration.brands)
        }
    }

    private fun prefetchBrandImages(configuration: AppConfiguration) {
        CoroutineScope(Dispatchers.Default).launch {
            imageManager.prefetchBrandImages(configuration.brands)
        }
    }

    /**
     * Tags the marketing SDK with the app brand's analytic id, and only when the brand is present
     * in the list.
     */
    private fun setAppBrandForAdjust(configuration: AppConfiguration) {
        val brand = configuration.brands.firstOrNull { it.id == configuration.appBrand.id }
        if (brand != null) {
            mobileMarketingPerformanceTagger.setTagBrand(brand.analyticId)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun onSplashStart() {
        remoteConfig.fetchRemoteConfig(RemoteConfigType.App, SplashCallbackHandler(this) as (RemoteConfigType, Task<Boolean>) -> Unit)
    }

    /**
     * One of the two flags that gate loadAppConfiguration through _remoteConfigAndSplashEnded.
     */
    fun onSplashEnd() {
        splashEndedState.value = true
    }

    // The location permission request has been answered (or was not needed).
    fun onLaunchPermissionResult() {
        locationPermissionState.value = true
    }

    /**
     * The fetch runs on Dispatchers.Default, while every step-list change is made back on Main,
     * because goFirstStep sets LiveData values. refreshConfig passes refresh as true; the flow
     * trigger passes false.
     */
    fun loadAppConfiguration(refresh: Boolean) {
        _status.value = StartUpSequenceStep.Nothing
        Timber.tag(TAG).d("loadAppConfiguration $refresh")
        CoroutineScope(Dispatchers.Default).launch {
            val configuration = try {
                service.getAppConfiguration(refresh)
            } catch (e: Exception) {
                Timber.tag(TAG).d("configuration not loaded: ${e.message}")
                withContext(Dispatchers.Main) {
                    // On failure, startup restarts from step 0 of the current list, which finishes
                    // startup at once when no list has been built yet.
                    currentStep = 0
                    goFirstStep()
                }
                return@launch
            }
            _appConfiguration.postValue(configuration)
            dataStoreRepository.saveAppConfiguration(configuration)
            setAppBrandForAdjust(configuration)
            initAtInternet(configuration)
            prefetchBrandImages(configuration)
            manageDownloadedContent(configuration)
            // Built off the main thread because building reads the data store and calls the update
            // service.
            val steps = buildStartUpSequence()
            withContext(Dispatchers.Main) {
                // The consent SDK starts once Piano is initialized: its ready callback sets Piano's
                // consent, which needs the Piano SDK.
                initConsentSdk()
                // The list and the index are replaced together on Main, so goNextStep never pairs
                // the new list with an old index.
                startUpSequence = steps
                currentStep = 0
                goFirstStep()
            }
        }
    }

    /**
     * This launch's steps: the alarm's radio when an alarm started the app, the onboarding until it is completed, the push tags of the location,
     * and the update popup when a newer version is out.
     */
    private suspend fun buildStartUpSequence(): List<StartUpSequenceStep> {
        // Stored before appUpdateToShow runs, because that function subtracts the last popup
        // launch from numberLaunch.
        numberLaunch = dataStoreRepository.countLaunch()
        val steps = mutableListOf<StartUpSequenceStep>()
        // An alarm id of -1 means the app was not started by an alarm. The resulting order is
        // Alarm, Onboarding, AirShipGeoloc, UpdatePopUp, and AirShipGeoloc is always added.
        if (alarmId != -1L) steps += StartUpSequenceStep.Alarm
        if (!dataStoreRepository.readOnboardingFinished().first()) {
            steps += StartUpSequenceStep.Onboarding
        }
        steps += StartUpSequenceStep.AirShipGeoloc
        appUpdateToShow()?.let { steps += StartUpSequenceStep.UpdatePopUp(it) }
        return steps
    }

    /**
     * The update to offer: always below the minimum version; below the latest one unless the user
     * said later, then again once `capping` launches have passed since the popup last showed.
     */
    private suspend fun appUpdateToShow(): AppUpdate? {
        // A network error, a missing body or a missing versionName all mean no popup. Example:
        // version 5.2 with minimum 5.3 always shows. With minimum 5.0, latest 5.4, rejected, last
        // popup at launch 10 and capping 5, launch 13 gives 3 and no popup, while launch 15 gives
        // 5 and shows it.
        val appUpdate = try {
            service.getAppUpdate().body()?.data
        } catch (e: Exception) {
            Timber.tag(TAG).d("no update check: ${e.message}")
            null
        } ?: return null
        val version = androidApplication.packageManager
            .getPackageInfo(androidApplication.packageName, 0).versionName ?: return null
        if (isOlderVersion(version, appUpdate.minimum)) return appUpdate
        if (!isOlderVersion(version, appUpdate.latest)) return null
        val launchesSincePopup = numberLaunch - dataStoreRepository.readLastUpdatePopup().first()
        val rejected = dataStoreRepository.readUpdateRejected().first()
        return appUpdate.takeIf { !rejected || launchesSincePopup >= appUpdate.capping }
    }

    /**
     * Compares the parts between dots as numbers. A non-numeric part counts as 0, and so does a
     * missing part, so 1.2 versus 1.2.0 is not older and 1.10 versus 1.9 is not older. The first
     * differing part decides, and equal versions return false.
     */
    private fun isOlderVersion(version: String, other: String): Boolean {
        val mine = version.split(".").map { it.toIntOrNull() ?: 0 }
        val theirs = other.split(".").map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(mine.size, theirs.size)) {
            val a = mine.getOrElse(i) { 0 }
            val b = theirs.getOrElse(i) { 0 }
            if (a != b) return a < b
        }
        return false
    }

    /** The update popup shows: this launch is kept as the popup's last one. */
    @Suppress("UNCHECKED_CAST")
    fun onUpdatePopupShown() {
        // The save runs in viewModelScope as an UpdatePopupSaveContinuation built on this view
        // model, so it is cancelled if the view model is cleared.
        viewModelScope.launch(block = UpdatePopupSaveContinuation(null, this) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * The location step: with the location granted, the push tag groups of the user's location are
     * set on the push channel (reset when they can't be had); refused, the location tag is reset.
     */
    @Suppress("UNCHECKED_CAST")
    fun processAirShipGeoloc() {
        // Without coarse location, the step is closed through processRejectedGeoloc, which also
        // advances the sequence.
        if (!checkLocalisationPermission()) {
            processRejectedGeoloc()
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            // The header is Bearer plus the user token, or an empty string when there is no token.
            val token = DalnoNo.getUserToken()?.let { "Bearer $it" } ?: ""
            val result: AkamaiResult<ApiObjectList<PushTagGroup>> = try {
                val response = service.getAppPushLocationGroups(token)
                val body = response.body()
                // A non-success response or a null body becomes a Failure carrying the HTTP code
                // and message. A thrown exception becomes a Failure with code 0.
                if (response.isSuccessful && body != null) Success(body)
                else Failure(ErrorResponse(null, response.code(), response.message()))
            } catch (e: Exception) {
                Failure(ErrorResponse(e, 0, e.message.toString()))
            }
            // The result is handed to GeolocUpdateContinuation, built on this view model, and run
            // on the main dispatcher.
            withContext(Dispatchers.Main, GeolocUpdateContinuation(result, this@StartUpViewModel, null) as suspend CoroutineScope.() -> Unit)
        }
    }

    fun onNewIntent(newIntent: Intent) {
        // A deeplink arriving after launch is stored the same way, but without the auto-play
        // callback that processDeeplink passes.
        resolveDeeplink(newIntent.data, null)
    }

    // Resolves the deeplink, stores the parsed result for consumeCurrentDeepLink, then calls onResolved if given
    private fun resolveDeeplink(uri: Uri?, onResolved: ((DeeplinkResult) -> Unit)?) {
        // Inside the callback the order is: marketing tag, parse, store, set the flag, then
        // onResolved. So onResolved already sees hasDeepLink, which is false when the parser
        // returns null.
        mobileMarketingPerformanceTagger.resolveDeeplink(uri) { resolvedDeeplink ->
            sendDeepLinkTag(resolvedDeeplink)
            val deeplink = deeplinkParser.parse(resolvedDeeplink)
            _deeplink.value = deeplink
            _hasDeepLink.value = deeplink != null
            onResolved?.invoke(resolvedDeeplink)
        }
    }

    fun alarmDone() {
        // Closes the Alarm step.
        goNextStep()
    }
    fun refreshConfig() {
        // Reloads with refresh set, rebuilds the list and restarts from step 0. The consent SDK is
        // initialised again as part of that.
        loadAppConfiguration(true)
    }

    /**
     * The flag is saved in the background. The sequence advances only when the current step is
     * GeolocPopUp, so a call made during another step leaves that step in place.
     */
    fun acceptPopupGeoloc(context: Context) {
        CoroutineScope(Dispatchers.Default).launch {
            dataStoreRepository.setGeolocActive(true)
        }

        if (startUpSequence.getOrNull(currentStep) is StartUpSequenceStep.GeolocPopUp) {
            goNextStep()
        }
    }

    /** Keeps whether the user's location is used (sent with the wall requests as the geoloc). */
    suspend fun saveGeolocActive(active: Boolean) {
        // Suspending variant, so the caller waits for the write to finish.
        dataStoreRepository.setGeolocActive(active)
    }

    /**
     * Same guard as acceptPopupGeoloc, with the flag saved as false.
     */
    fun rejectPopupGeoloc() {
        CoroutineScope(Dispatchers.Default).launch {
            dataStoreRepository.setGeolocActive(false)
        }

        if (startUpSequence.getOrNull(currentStep) is StartUpSequenceStep.GeolocPopUp) {
            goNextStep()
        }
    }


    fun didomiDone() {
        Timber.tag(TAG).d("didomiDone")
        // Drops the listener that goFirstStep or goNextStep added for the TrackingAcceptance step
        // before moving on.
        Didomi.getInstance().removeEventListener(didomiListener)

        goNextStep()
    }

    /**
     * The stored rejection makes appUpdateToShow wait for capping launches before offering a
     * non-mandatory update again. This handler advances without checking the current step.
     */
    fun rejectUpdate() {
        CoroutineScope(Dispatchers.Default).launch {
            dataStoreRepository.setUpdateRejected()
        }

        goNextStep()
    }

    fun setAirShipGeoloc(listPushTagGroup: List<PushTagGroup>) {
        listPushTagGroup.forEach {
            Timber.tag(TAG).d("listPushTagGroup: ${it.name} ${it.tags?.joinToString(" ")}")
        }

        // Each group's tags are replaced by the given set, each in its own edit. A group with null
        // tags gets an empty set, which clears that group.
        listPushTagGroup.forEach {
            val tagList = it.tags ?: listOf<String>()
            UAirship.shared().channel.editTagGroups().apply {
                setTags(it.name, tagList.toSet())
            }.apply()
        }
    }

    fun resetAirShipGeoloc() {
        // Overwrites the location tag group with a single tag, removing the location tags set
        // earlier.
        UAirship.shared().channel.editTagGroups().apply {
            setTag("location", "")
        }.apply()
    }

    fun reactivateAirShipInApp() {
        // Run at the end of startup, so in-app automation is unpaused only after the last step.
        InAppAutomation.shared().isPaused = false
    }

    /**
     * Read again from the launch intent on each access.
     */
    val alarmId : Long get() = AlarmReceiver.getExtraAlarmId(intent)

    /**
     * The end branch runs on every call once currentStep reaches the list size; calls after that
     * run it again, because the index keeps growing.
     */
    fun goNextStep() {
        currentStep += 1
        if (currentStep < startUpSequence.size) {
            if (startUpSequence[currentStep] == StartUpSequenceStep.TrackingAcceptance) {
                Timber.tag(TAG).d("add didomiPopupListener")
                Didomi.getInstance().addEventListener(didomiListener)
            }
            Timber.tag(TAG).d("goNextStep: ${startUpSequence[currentStep]}")
            _status.value = startUpSequence[currentStep]
        } else {
            Timber.tag(TAG).d("end start up")
            mobileMarketingPerformanceTagger.tagFirstOpenDirect()
            startUpFinished.value = true

            _status.value = StartUpSequenceStep.EpisodeList
            // The bookmark reload and the progress upload both require loggedFlow to be exactly
            // true; a null value counts as logged out.
            if (sessionStateViewModel.loggedFlow.value == true) {
                bookMarkStateViewModel.loadUserBookmarks(true)
            }
            val isUserLogged = sessionStateViewModel.loggedFlow.value
            val userId = sessionStateViewModel.userIdFlow.value
            Timber.tag("Uploader").d("userLogged: %s", isUserLogged)
            if (isUserLogged == true)
                progressUploader.startUpload(userId)

            reactivateAirShipInApp()
        }
    }

    fun onboardingFinished() {
        // Launched in viewModelScope, which runs on the main dispatcher. The flag is saved before
        // advancing, so the next launch's buildStartUpSequence leaves Onboarding out.
        viewModelScope.launch {
            dataStoreRepository.setOnboardingFinished()
            goNextStep()
        }
    }

    /**
     * Called when onboarding is skipped due to an error; onboarding will be shown again next time
     */
    fun onboardingSkipped() {
        Timber.tag(TAG).d("Onboarding skipped due to error - will be shown again next time")
        // Don't mark onboarding as finished so it shows again next time
        viewModelScope.launch {
            goNextStep()
        }
    }

    /**
     * Auto-play is off while the device is in car UI mode.
     */
    fun shouldAutoPlay(): Boolean = autoSessionManager.isCarUiMode.not()

    @MainThread
    fun processAcceptedGeoloc(context: Context) {
            Timber.tag(TAG).d("geolocAcceptedForProcessing")

            try {
                Timber.tag(TAG).d("requestLocationForAirship")

                LocationServices.getFusedLocationProviderClient(context)
                    .lastLocation
                    .addOnSuccessListener {
                        locationState.value = it
                        goNextStep()
                    }.addOnFailureListener { e ->
                        Timber.e(e)
                        resetAirShipGeoloc()
                        goNextStep()
                    }
                    .addOnCanceledListener {
                        Timber.d("permission addOnCanceledListener")
                        resetAirShipGeoloc()
                        goNextStep()
                    }
            } catch ( e : SecurityException) {
                resetAirShipGeoloc()
                goNextStep()
            }
    }

    @MainThread
    fun processRejectedGeoloc() {
        Timber.tag(TAG).d("geolocRejectedForProcessing")
        resetAirShipGeoloc()
        CoroutineScope(Dispatchers.Default).launch {
            dataStoreRepository.setGeolocActive(false)
        }

        goNextStep()
    }

    @AnyThread
    fun processDeeplink(onAutoPlay: () -> Unit) {
        Timber.tag(TAG).d("processDeeplink")

        val resolveDeeplinkCallback: (DeeplinkResult) -> Unit = {
            if (_hasDeepLink.value != true && shouldAutoPlay()) {
                onAutoPlay()
            }
        }
        resolveDeeplink(intent?.data, resolveDeeplinkCallback)
    }

    fun sendDeepLinkTag(resolvedDeeplink: DeeplinkResult) {
        Timber.tag(TAG).d("sendDeepLinkTag")
        // Forwards the extra marketing parameters of the resolved deeplink to the analytics
        // tagger.
        tagger.sendMarketingCampaignTag(resolvedDeeplink.extraMarketingParams, )
    }

    fun consumeCurrentDeepLink(
        context: Context,
        navTo: Navigator,
        playerViewModel: PlayerViewModel,
        onVideoNotFound : () -> Unit
    ) {
        // The flag is cleared first and the stored deeplink at the end, so a second call finds
        // null and does nothing. Each result type has its own action: a web view, screen
        // navigation, radio playback with the last location, episode playback, or a video launch.
        _hasDeepLink.value = false
        when (val deeplink = _deeplink.value) {
            is DeepLinkResult.DeepLinkWebView -> {
                WebViewActivity.launch(
                    context,
                    "",
                    deeplink.url,
                    deeplink.webViewAuth,
                )
            }
            is DeepLinkResult.DeepLinkScreen -> {
                navTo.navigateTo(deeplink.uri)
            }
            is DeepLinkResult.DeepLinkUnsupported -> {
                playerViewModel.playDeeplinkRadio(deeplink.streamUrl, deeplink.firstBroadcastId, location.value)
            }
            is DeepLinkResult.DeepLinkNotFound -> {
                playerViewModel.playDeeplinkEpisode(deeplink.url, deeplink.label)
            }
            is DeepLinkResult.DeepLinkError -> {
                // The video launch suspends, so onVideoNotFound runs later, once playVideo reports
                // that nothing was played.
                viewModelScope.launch {
                    val isPlayingVideo = videoLauncher.playVideo(context, deeplink)
                    if (!isPlayingVideo) {
                        onVideoNotFound()
                    }
                }
            }
            else -> {}
        }
        _deeplink.value = null
    }

    fun sendEventGeolocLegacy(accept: String) {
        // This and the following send methods pass the user's choice or screen to the analytics
        // tagger unchanged.
        tagger.sendEventOnClickPopUpGeolocLegacy(accept)
    }

    fun sendTagOnBoarding(step: Int) {
        tagger.sendScreenOnBoarding(step)
    }

    fun sendEventGeolocOnboarding(accept: String) {
        tagger.sendEventOnClickPopUpGeolocOnboarding(accept)
    }

    fun sendEventNotification(accept: String) {

        tagger.sendEventOnClickPopUpNotification(accept)
    }

    fun sendTagPopupContext(popupContext: String) {

        tagger.sendScreenPopUp(popupContext)
    }

    fun sendEventUpdate(accept: String) {

        tagger.sendEventOnClickPopUpUpdate(accept)
    }

    /**
     * Runs after the consent SDK is ready or has failed. It reads consent for two vendor ids, sets
     * up the marketing tagger with both flags, forwards app events from DalnoNo to sendPianoEvent,
     * and finishes with the Firebase consent check.
     */
    fun checkSdksConsent() {
        checkConsentForAtInternet()
        val isAdjustConsentGranted = ConsentChecker.checkUserConsent("adjustgmb-pccNdJBQ")
        val isAdMob = ConsentChecker.checkUserConsent("google")
        mobileMarketingPerformanceTagger.setup(isAdjustConsentGranted, isAdMob, true)
        DalnoNo.setAppEventListener { payload -> sendPianoEvent(payload) }
        checkConsentForFirebase()
    }

    fun checkConsentForAtInternet() {
        // Runs in a scope not tied to the view model. Both the consent listener and
        // checkSdksConsent use it.
        CoroutineScope(Dispatchers.Default).launch {
            tagger.setAtInternetConsents()
        }
    }

    private fun checkConsentForFirebase() {
        firebaseTagger.checkConsentForFirebase()
    }

    fun sendPianoEvent(payload: JSONObject) {
        Timber.tag(TAG).d("sendPianoEvent - forwarding to Piano: $payload")

        // Requires a string name and an object data; otherwise get throws a JSONException or the
        // cast fails. Only the top-level keys are copied: a payload with name x and data {a:1}
        // sends event x with the map a=1, and nested objects stay JSON values.
        val name = payload.get("name") as String
        val data = (payload.get("data")) as JSONObject
        val map = mutableMapOf<String, Any?>()
        data.keys().forEach {
            map[it] = data.get(it)
        }
        tagger.sendCustomEvent(
            name, map
        )
    }

    fun sendEvendOnBoarding(step: Int, skipNext: String) {
        // Sends the onboarding click event for the given step and skip/next choice.
        tagger.sendEventOnClickOnBoarding(step, skipNext)
    }
}
