/*
 * Wraps an analytics tracker SDK for the app. initSDK sets up the consent SDK and the tracker,
 * registers the allowed property keys and event names, and adds a filter that attaches the app
 * origin and device type to page displays. Screen methods funnel into sendPageDisplay, and click
 * methods into sendTappedClick and sendClickEvent; each maps its arguments onto a page or click
 * name plus three chapter levels and drops the event when any part is null or empty or the tracker
 * is not yet initialized. The sendRichMedia methods build audio and video property sets and drive
 * one shared media helper through start, resume, pause and stop. Consent changes go through
 * setPrivacyMode, which maps a mode string to a consent level.
 */
package app.analytics2

import android.content.Context
import android.util.SparseLongArray
import app.analytics.HeartbeatTracker
import app.analytics.TrackerConfig
import app.analytics.TrackerListener
import app.analytics.TrackerSdk
import app.analytics.consent.ConsentConfig
import app.analytics.consent.ConsentLevel
import app.analytics.event.EventFilter
import app.analytics.event.EventProperty
import app.analytics.event.MediaEvent
import app.analytics.event.OptOutEvent
import app.analytics.event.PropertyKey
import app.analytics.event.PropertyRegistry
import app.analytics.event.TrackingEvent
import app.analytics.sdk.AtInternetSdk
import app.core.ConsentChecker
import timber.log.Timber

/**
 * Keeps one Android Context for its whole life. It is handed to both SDK initializers in initSDK
 * and is read once for the screen width when the device type is chosen.
 */
class AtInternetTracker(val context: Context) {

    /**
     * Set only by initSDK. Many senders then use it as a chapter value, and it is the value of the
     * appOrigin filter property. Because it is lateinit, any sender that reads it before initSDK
     * throws. The argument is built before the initialized guard inside the send helpers ever
     * runs, so that guard does not prevent the exception.
     */
    private lateinit var appOrigin: String

    /**
     * Becomes true only as the last step of initSDK. The four builders of page and click events
     * (sendPageDisplay, sendClickEvent, sendCustomEvent and sendScreenPodcastDetail) return
     * without sending while it is false, so events requested before setup are dropped rather than
     * kept for later.
     */
    var initialized = false
        private set
    /**
     * Site id for the tracker configuration. initSDK overwrites it with its own argument before
     * reading it, and the tracker is only built when the value is non-null.
     */
    private var currentSiteId: Int? = null
    /**
     * Tracker returned by TrackerSdk.init. Every page and click event is sent through it, and its
     * eventFilters receive the filters added by initSDK and addContextProperty. Reading it before
     * initSDK has assigned it throws, because it is lateinit.
     */
    private lateinit var pa: TrackerSdk

    /**
     * Sparse map from int keys to long interval values. It is assigned as the heartbeat of every
     * media helper created on a start. SparseLongArray keeps its keys in ascending order whatever
     * order they are put in.
     */
    private val heartbeatIntervals = SparseLongArray()
    /**
     * The single media helper shared by all the rich media methods. A start replaces it; for live
     * and web radio a Resume also replaces it. The other actions call into whichever helper is
     * current, so a podcast Pause sent after a mixtape Play reaches the mixtape's helper. Until
     * the first start it is null, and every ?. call on it does nothing.
     */
    private var currentMedia: HeartbeatTracker? = null

    /**
     * Fills the heartbeat table with keys 0, 3 and 10 mapped to 15, 120 and 180. This runs at
     * construction, so the table is complete before any media method can assign it.
     */
    init {
        heartbeatIntervals.put(0, 15L)
        heartbeatIntervals.put(3, 120L)
        heartbeatIntervals.put(10, 180L)
    }

    /**
     * Reads the id from the tracker's visitor object. initSDK must therefore have assigned pa, or
     * the lateinit access throws instead of returning a value.
     */
    val visitorId: String
        get() = pa.visitor.visitorId

    /**
     * Read-only view of initialized for callers that should not depend on the private setter.
     */
    val isInitialized: Boolean
        get() = initialized

    companion object {

        const val COLLECT_DOMAIN = "logs6.xiti.com"

        // Page depth level 1
        const val PAGE = "page"
        /**
         * Used both as the event name for pages and as the event list of the filters. The page
         * filters added in initSDK and addContextProperty therefore match events built with this
         * name.
         */
        const val PAGE_DISPLAY = "page.display"
        const val CLICK = "click"
        /**
         * Event name for clicks. sendCustomEvent accepts only this and PAGE_DISPLAY, and
         * addContextProperty targets both.
         */
        const val CLICK_ACTION = "click.action"

        // Page depth level 2
        const val PAGE_CHAPTER1 = "page_chapter1"
        const val PAGE_CHAPTER2 = "page_chapter2"
        const val PAGE_CHAPTER3 = "page_chapter3"

        // Click depth level 2
        const val CLICK_CHAPTER1 = "click_chapter1"
        const val CLICK_CHAPTER2 = "click_chapter2"
        const val CLICK_CHAPTER3 = "click_chapter3"

        // Click type
        const val TAP = "tap"

        const val AV_CONTENT_ID = "av_content_id"
        const val AV_CONTENT = "av_content"
        const val AV_CONTENT_TYPE = "av_content_type"
        const val AV_BROADCASTING_TYPE = "av_broadcasting_type"
        const val AV_CHANNEL = "av_channel"
        const val AV_EPISODE = "av_episode"
        const val AV_SHOW = "av_show"
        const val NOM_CHRONIQUE = "nomChronique"
        const val HD = "HD"
        const val SD = "SD"
        const val AV_OFFLINE_PLAYBACK = "offlinePlayback"
        const val AV_QUALITE_LECTURE = "qualiteLecture"

        // live grille des programme
        const val LIVE = "DIRECT"
        const val SHOW_WR = "WEBRADIOS"
        const val SHOW_MIXTAPE = "MIXTAPES"
        const val WEBRADIO = "Webradio"
        const val MIXTAPE = "Mixtape"
        const val VIDEO = "Video"
        const val PODCAST = "Podcast"
        const val AV_CONTENT_DURATION = "av_content_duration"
        const val BROADCASTING_TYPE_LIVE = "Live"
        const val BROADCASTING_TYPE_ON_DEMAND = "OnDemand"
        const val CONTENT_TYPE_LIVE = "Radio Premium"

        // tag générique
        const val UPDATE_TAG = "mise_a_jour"
        const val GEOLOC_TAG = "geolocalisation"
        const val OFFLINE_TAG = "horsLigne"
        const val ACCEPT_TAG = "oui"
        const val REJECT_TAG = "non"
        const val ACCEPT_PERMISSION_TAG = "active"
        const val REJECT_PERMISSION_TAG = "refus"
        const val NOTIFICATION_TAG = "notification"
        const val NOTIF_TAG = "notification"
        const val ALARM_TAG = "reveil"

        // tag pour la page parcours onboarding
        const val APP_STEP = "presentation_de_lapp"
        const val LIVE_STEP = "mise_en_avant_direct"
        const val WEBRADIO_STEP = "mise_en_avant_webradio"
        const val PODCAST_STEP = "mise_en_avant_podcasts"

        // tag générique des parties
        const val PODCAST_TAB = "Podcasts"
        const val WEBRADIO_TAB = "Webradios"
        const val RADIOSHOW_TAB = "Emissions"

        // liste des apparatus des zaps en podcast
        const val ZAP_NEXT_30S = "zapNext40s"
        const val ZAP_PREVIOUS_15S = "zapPrevious15s"

        // liste des apparatus des zaps en  mixtape
        const val ZAP_NEXT_4M = "zapNext240s"
        const val ZAP_PREVIOUS_4M = "zapPrevious240s"

        const val NEXT_TAG = "next"
        const val PREVIOUS_TAG = "previous"

        const val FIVE_MINUTES_TAG = "5"
        const val TEN_MINUTES_TAG = "10"
        const val FIFTEEN_MINUTES_TAG = "15"
        const val THIRTY_MINUTES_TAG = "30"
        const val FORTY_FIVE_MINUTES_TAG = "45"
        const val ONE_HOUR_TAG = "60"

        // explorer
        const val EXPLORER_TAB_TAG = "explorer"
        const val WALL_TAG = "wall"

        const val LIST_PODCAST_PARENT_TAG = "listePodcastParent"
        const val LIST_PODCAST_ENFANT_TAG = "listePodcastEnfant"

        // bibliothèque
        const val LIBRARY_TAB_TAG = "bibliotheque"

        // direct
        const val LIVE_TAB_TAG = "direct"

        // podcasts
        const val PODCAST_TAB_TAG = "podcasts"

        const val PODCAST_HERO_CONTEXT_TAG = "podcastHeros"

        // webradios
        const val WEBRADIO_TAB_TAG = "webradio"

        // pour la page vie privée
        const val PRIVACY_TAG = "vie_privee"

        // autorisations
        const val LOCALISATION_TAG = "localisation"

        // Offline
        const val OFFLINE = "offline"

        // Online
        const val ONLINE = "online"

        /**
         * Timber tag on every log line in this class, so filtering the log on it shows all tracker
         * activity.
         */
        const val LOGGER = "AT_INTERNET"

        /**
         * Property keys that initSDK registers under the wildcard "*" entry of the property
         * registry. The list covers the app origin, the device type, a long run of audio/video
         * keys and the three privacy keys taken from PropertyKey.
         */
        private val exemptAllowedPropertyKeys: List<String> = listOf(
            "appOrigin",
            "stc_device_acpm",
            "device",
            "site_level2",
            "av_channel",
            "av_broadcaster",
            "av_language",
            "av_launch_reason",
            "av_position",
            "av_subtitles",
            "av_broadcasting_type",
            "av_ad_type",
            "av_content_theme1",
            "av_content_theme2",
            "av_content_theme3",
            "av_author",
            "av_publication_date",
            "av_content_duration",
            "av_show",
            "av_episode",
            "av_content_genre",
            "av_content_id",
            "av_episode_id",
            "av_content_duration_range",
            "av_location",
            "av_show_season",
            "av_content",
            "av_content_type",
            "av_url",
            "av_content_version",
            "av_content_linked",
            "av_player_error",
            "av_player",
            "av_auto_mode",
            "av_player_position",
            "av_player_version",
            "av_session_buffering",
            "av_session_error",
            "av_session_rebuffering",
            "av_session_last_event",
            "av_buffer_total_duration",
            "av_session_content_duration",
            "av_content_time_consumed",
            "av_playback_total_duration",
            "av_rebuffer_total_duration",
            "av_session_time",
            "av_session_time_utc",
            "av_session_id",
            "av_session_backward",
            "av_session_forward",
            "av_playback_completion_rate",
            "av_session_bounce",
            PropertyKey.PRIVACY_MODE.key,
            PropertyKey.PRIVACY_CONSENT.key,
            PropertyKey.PRIVACY_VISITOR_ID.key
        )
        /**
         * Exposes the keys as a read-only List type, so outside code cannot add to them through
         * this property.
         */
        val EXEMPT_ALLOWED_PROPERTY_KEYS: List<String> get() = exemptAllowedPropertyKeys

        /**
         * Event names that initSDK adds to the registry's allowed events: the page and click names
         * plus the audio/video start, pause, resume, stop and heartbeat names.
         */
        private val exemptAllowedEvents: List<String> = listOf(
            PAGE_DISPLAY,
            CLICK_ACTION,
            "av.start",
            "av.start",
            "av.pause",
            "av.resume",
            "av.stop",
            "av.heartbeat",
        )
        /**
         * Read-only view of the allowed event names for outside readers.
         */
        val EXEMPT_ALLOWED_EVENTS: List<String> get() = exemptAllowedEvents

        val version: String get() = "3.5.0"
    }

    /**
     * Callback object passed to the tracker configuration in initSDK. Each callback only writes a
     * debug line under LOGGER and changes no state here.
     */
    private val listener = object : TrackerListener {
        override fun bufferPlay(event: MediaEvent) {
            Timber.tag(LOGGER).d("onBufferPlay: %s", event)
        }

        override fun bufferStop(event: MediaEvent) {
            Timber.tag(LOGGER).d("onBufferStop: %s", event)
        }

        override fun optOut(event: OptOutEvent) {
            Timber.tag(LOGGER).d("onOptOut: %s", event)
        }

        // Logs a fixed message without the event, unlike the other callbacks.
        override fun readyToSend(event: TrackingEvent) {
            Timber.tag(LOGGER).d("readyToSend event")
        }

        override fun requested(event: TrackingEvent) {
            Timber.tag(LOGGER).d("onRequested: %s", event)
        }
    }

    /**
     * Un page.display simple
     */
    private fun sendPageDisplay(
        page: String?,
        chapter1: String?,
        chapter2: String,
        chapter3: String?
    ) {
        // Drops the event silently unless the tracker is initialized and all four strings are
        // non-empty. chapter2 is non-null by type, so only its emptiness is tested. For example,
        // sendScreenHomeDirect with a null banderole passes null as chapter1 and sends nothing.
        if (!initialized || page.isNullOrEmpty() || chapter1.isNullOrEmpty() || chapter2.isEmpty() || chapter3.isNullOrEmpty()) return
        // Properties are added in a fixed order: the page name, then chapters 1, 2 and 3.
        val properties = mutableListOf<EventProperty>()
        properties.add(EventProperty(PAGE, page))
        properties.add(EventProperty(PAGE_CHAPTER1, chapter1))
        properties.add(EventProperty(PAGE_CHAPTER2, chapter2))
        properties.add(EventProperty(PAGE_CHAPTER3, chapter3))
        val pageDisplay =
            TrackingEvent.Builder(PAGE_DISPLAY)
                .properties(properties)
                .build()
        // The event is sent through the tracker built in initSDK; the initialized check above
        // ensures pa is assigned by this point.
        pa.sendEvents(pageDisplay)
    }

    /**
     * The default click is TAP, so every three-argument caller sends the click "tap". A fourth
     * argument replaces it. Passing null explicitly does not fall back to TAP; the null click then
     * makes sendClickEvent drop the event.
     */
    private fun sendTappedClick(
        chapter1: String?,
        chapter2: String?,
        chapter3: String?,
        click: String? = TAP
    ) {
        // No extra properties are passed here; only sendMarketingCampaignTag supplies a map to
        // sendClickEvent.
        sendClickEvent(chapter1, chapter2, chapter3, click, null)
    }

    /**
     * Adds a filter that carries one key/value pair for both page and click events; each call adds
     * another filter. It does not check initialized, so it needs pa to have been set by initSDK
     * first.
     */
    fun addContextProperty(key: String, value: String) {
        pa.eventFilters.add(
            EventFilter(
                properties = setOf(EventProperty(key, value)),
                allowed = true,
                events = listOf(PAGE_DISPLAY, CLICK_ACTION)
            )
        )
    }

    /**
     * Stores the id only when it is non-null, so null leaves the previous value in place.
     */
    fun changeConfiguration(siteId: Int?) {
        if (siteId != null) this.currentSiteId = siteId
    }

    /**
     * Runs once: a second call only logs and returns, even with a different appOrigin or siteId.
     * The steps are ordered. The consent SDK is created and passed into the tracker, the registry
     * is filled, the appOrigin/device filter is added to pa, and only then is initialized set so
     * the send helpers start emitting.
     */
    fun initSDK(appOrigin: String, siteId: Int?) {

        if (initialized) {
            Timber.tag(LOGGER).d("initSDK: already init with $appOrigin")
            return
        }

        // Both fields are stored before any SDK call so the steps below can read them.
        this.appOrigin = appOrigin
        this.currentSiteId = siteId

        // The consent SDK instance is created with debug enabled and passed to TrackerSdk.init
        // below. setPrivacyMode later changes consent through AtInternetSdk.getInstance().
        val at = AtInternetSdk.init(
            context,
            ConsentConfig(debugEnabled = true)
        )

        // The tracker and the starting consent level are set up only when a site id is known; with
        // a null siteId this block is skipped and pa is not assigned here.
        currentSiteId?.let { siteIdInt ->
            pa = TrackerSdk.init(
                context = context,
                trackerConfig = TrackerConfig.Builder().apply {
                    collectDomain = COLLECT_DOMAIN
                    this.siteId = siteIdInt
                    this.listener = this@AtInternetTracker.listener
                    heartbeatEnabled = true
                    offlineEnabled = true
                }.build(),
                atInternet = at,
            )

            // Sets ESSENTIAL consent each time the tracker is built. setAtInternetConsents or
            // setPrivacyMode must be called afterwards to move to opt-in or opt-out.
            AtInternetSdk.getInstance().setAll(ConsentLevel.ESSENTIAL)
        }

        // Adds each exempt key under the wildcard "*" event entry. If the registry has no "*"
        // entry, the ?. skips the add and none of the keys is registered.
        exemptAllowedPropertyKeys.forEach { allowedPropertyKey ->
            PropertyRegistry.instance.propertiesByEvent["*"]
                ?.add(PropertyKey(allowedPropertyKey))
        }

        // Adds each exempt event name to the registry's allowed events, in list order.
        exemptAllowedEvents.forEach { allowedEvent ->
            PropertyRegistry.instance.allowedEvents.add(allowedEvent)
        }

        // The app origin passed to this call becomes a property value here, so later changes to
        // appOrigin would not alter the filter.
        val appOriginProperty = EventProperty("appOrigin", appOrigin)
        // A screen width of 600 dp or more counts as a tablet: 600 gives "tablet" and 599 gives
        // "mobile". The width is read once, so the value stays fixed even if the width later
        // changes, for example on rotation.
        val deviceType =
            if (context.resources.configuration.screenWidthDp >= 600) "tablet" else "mobile"
        val stcDeviceAcpm = EventProperty("stc_device_acpm", deviceType)

        // This filter attaches appOrigin and the device type to page display events only; click
        // events are not in its event list.
        val filter = EventFilter(
            properties = setOf(appOriginProperty, stcDeviceAcpm),
            allowed = true,
            events = listOf(PAGE_DISPLAY)
        )
        pa.eventFilters.add(filter)

        // Set last, so a send helper called while setup is still running, or after a step above
        // has thrown, still sees false.
        initialized = true
    }

    /**
     * The prompt's origin picks the chapters and click. From onboarding the click is "plus_tard"
     * under "connectez_vous_5"; otherwise it is "croix" under "connectez_vous_1" with "profil" as
     * chapter2.
     */
    fun sendAuthClickCloseButtonTag(isFromOnboarding: Boolean) {
        Timber.tag(LOGGER).d("sendAuthClickCloseButtonTag: $isFromOnboarding")
        if (isFromOnboarding) {
            sendTappedClick("ouverture", "onboarding", "connectez_vous_5", "plus_tard")
        } else {
            sendTappedClick("ouverture", "profil", "connectez_vous_1", "croix")
        }
    }

    /**
     * Both branches send the same click. Only chapter2 and chapter3 differ:
     * "onboarding"/"connectez_vous_5" versus "profil"/"connectez_vous_2".
     */
    fun sendAuthLoginTag(isFromOnboarding: Boolean) {
        Timber.tag(LOGGER).d("sendAuthLoginTag: $isFromOnboarding")
        if (isFromOnboarding) {
            sendTappedClick(
                "ouverture",
                "onboarding",
                "connectez_vous_5",
                "login_ExampleSso"
            )
        } else {
            sendTappedClick(
                "ouverture",
                "profil",
                "connectez_vous_2",
                "login_ExampleSso"
            )
        }
    }

    /**
     * Same layout as the login tag, with the register click and "connectez_vous_3" for the profile
     * branch.
     */
    fun sendAuthSignupTag(isFromOnboarding: Boolean) {
        Timber.tag(LOGGER).d("sendAuthSignupTag: $isFromOnboarding")
        if (isFromOnboarding) {
            sendTappedClick(
                "ouverture",
                "onboarding",
                "connectez_vous_5",
                "register_ExampleSso"
            )
        } else {
            sendTappedClick(
                "ouverture",
                "profil",
                "connectez_vous_3",
                "register_ExampleSso"
            )
        }
    }

    /**
     * Envoie un événement custom au SDK AT Internet
     *
     * @param eventName Le nom de l'événement à envoyer (doit être "page.display" ou "click.action")
     * @param properties Map de propriétés associant les clés aux valeurs
     */
    fun sendCustomEvent(eventName: String, properties: Map<String, Any?>) {
        // Returns before any validation or logging when the tracker is not initialized.
        if (!initialized) return

        // Validate event name (must be page.display or click.action)
        if (eventName != PAGE_DISPLAY && eventName != CLICK_ACTION) {
            // Any name other than the two accepted ones is logged as a warning and the event is
            // dropped.
            Timber.tag(LOGGER).w(
                "sendCustomEvent: Invalid event name '$eventName'. " +
                    "Must be '$PAGE_DISPLAY' or '$CLICK_ACTION'. Event will not be sent."
            )
            return
        }

        // Validate that all properties are filled
        properties.forEach { (key, value) ->
            if (value?.toString().isNullOrEmpty()) {
                Timber.tag(LOGGER).w("sendCustomEvent: Property '$key' is null or empty for event '$eventName'. Event will not be sent.")
                // forEach is inline, so this return leaves sendCustomEvent itself, not just the
                // lambda. One null value, or one whose toString() is empty such as "", cancels the
                // whole event. An empty map passes this check and sends an event with no
                // properties.
                return
            }
        }

        // Logged only after validation passes, so this line confirms the event is about to be
        // built.
        Timber.tag(LOGGER).d("sendCustomEvent: $eventName with ${properties.size} properties")

        // Convert properties map to EventProperty list
        val eventProperties = mutableListOf<EventProperty>()
        // Each value is sent as a string: a String is used as it is and anything else goes through
        // toString(), so 42 becomes "42" and true becomes "true". No null reaches this loop,
        // because the check above returned first.
        properties.forEach { (key, value) ->
            val stringValue = when (value) {
                is String -> value
                else -> value.toString()
            }
            eventProperties.add(EventProperty(key, stringValue))
            Timber.tag(LOGGER).d("  - $key: $value")
        }

        // Build and send the tracking event
        val trackingEvent = TrackingEvent.Builder(eventName)
            .properties(eventProperties)
            .build()

        // Sent without any filter of its own; only the filters already held by pa apply.
        pa.sendEvents(trackingEvent)
    }

    fun sendEventActionPlayLive(radioProgramName: String?) {
        Timber.tag(LOGGER).d("sendEventActionPlayLive: %s", radioProgramName)
        // Sends the click "tap" with chapters "activation_module_direct", "DIRECT" and the program
        // name. A null or empty program name drops the event.
        sendTappedClick("activation_module_direct", LIVE, radioProgramName)
    }

    /**
     * @param mixtapeName nom de la mixtape
     * @param brand grille des programmes
     */
    fun sendEventActionPlayMixtape(
        mixtapeName: String?,
        brand: String?,
        typePosition: String?,
        positionName: String?
    ) {
        Timber.tag(LOGGER)
            .d("sendEventActionPlayMixtape: %s + %s + %s + %s", mixtapeName, brand, typePosition, positionName)
        // typePosition is placed into chapter1 even when it is null, giving
        // "activation_module_mixtape_null"; "hero" gives "activation_module_mixtape_hero".
        // positionName replaces the default click, so a null positionName drops the event.
        sendTappedClick(
            "activation_module_mixtape_$typePosition", brand, mixtapeName, positionName
        )
    }

    /**
     * @param podcastName nom du podcast
     * @param brand grille des programmes
     */
    fun sendEventActionPlayPodcast(
        podcastName: String?,
        brand: String?,
        typePosition: String?
    ) {
        Timber.tag(LOGGER).d("sendEventActionPlayPodcast: %s + %s + %s", podcastName, brand, typePosition)
        // This is a three-argument call, so the click is "tap". For example, typePosition "list"
        // gives chapter1 "activation_module_podcast_list", with the brand as chapter2 and the
        // podcast name as chapter3.
        sendTappedClick(
            "activation_module_podcast_$typePosition", brand, podcastName
        )
    }

    fun sendEventActionPlayWebRadio(brand: String?, webRadioName: String?) {
        Timber.tag(LOGGER).d("sendEventActionPlayWebRadio: %s + %s", brand, webRadioName)
        // chapter2 is the web radio name and chapter3 the brand, the opposite of the parameter
        // order.
        sendTappedClick("activation_module_webradio", webRadioName, brand)
    }

    /**
     * All the download methods put the content name in chapter2 and the brand in chapter3, and
     * send the click "tap". Each variant differs only in its fixed chapter1.
     */
    fun sendEventDownloadMixtape(brand: String?, mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadMixtape: %s + %s", brand, mixtapeName)
        sendTappedClick("telechargement_mixtape", mixtapeName, brand)
    }

    fun sendEventDownloadMixtapeCancel(brand: String?, mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadMixtapeCancel: %s + %s", brand, mixtapeName)
        sendTappedClick("telechargement_mixtape_annulation", mixtapeName, brand)
    }

    fun sendEventDownloadMixtapeDelete(brand: String?, mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadMixtapeDelete: %s + %s", brand, mixtapeName)
        sendTappedClick("telechargement_mixtape_suppression", mixtapeName, brand)
    }

    fun sendEventDownloadMixtapeStart(brand: String?, mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadMixtapeStart: %s + %s", brand, mixtapeName)
        sendTappedClick("telechargement_mixtape_demarrage", mixtapeName, brand)
    }

    fun sendEventDownloadPodcast(brand: String?, podcastName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadPodcast: %s + %s", brand, podcastName)
        sendTappedClick("telechargement_podcast", podcastName, brand)
    }

    fun sendEventDownloadPodcastCancel(brand: String?, podcastName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadPodcastCancel: %s + %s", brand, podcastName)
        sendTappedClick("telechargement_episode_annulation", podcastName, brand)
    }

    fun sendEventDownloadPodcastDelete(brand: String?, podcastName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadPodcastDelete: %s + %s", brand, podcastName)
        sendTappedClick("telechargement_episode_suppression", podcastName, brand)
    }

    fun sendEventDownloadPodcastStart(brand: String?, podcastName: String?) {
        Timber.tag(LOGGER).d("sendEventDownloadPodcastStart: %s + %s", brand, podcastName)
        sendTappedClick("telechargement_episode_demarrage", podcastName, brand)
    }

    /**
     * The timer methods share chapter1 "Veille_minuteur". The time string, such as "15", is
     * chapter2, and chapter3 names the player screen.
     */
    fun sendEventOnCLickTimerLive(time: String) {
        Timber.tag(LOGGER).d("sendEventOnCLickTimerLive: $time")
        sendTappedClick("Veille_minuteur", time, "Player_direct")
    }

    fun sendEventOnCLickTimerMixtape(time: String) {
        Timber.tag(LOGGER).d("sendEventOnCLickTimerMixtape: $time")
        sendTappedClick("Veille_minuteur", time, "Player_Mixtapes")
    }

    fun sendEventOnCLickTimerPodcast(time: String) {
        Timber.tag(LOGGER).d("sendEventOnCLickTimerPodcast $time")
        sendTappedClick("Veille_minuteur", time, "Player_Podcasts")
    }

    fun sendEventOnCLickTimerWebRadio(time: String) {
        Timber.tag(LOGGER).d("sendEventOnCLickTimerWebRadio $time")
        sendTappedClick("Veille_minuteur", time, "Player_webradio")
    }

    /**
     * All three chapters are fixed, so this event is dropped only while the tracker is not
     * initialized.
     */
    fun sendEventOnClickAddToFavoriteLive() {
        Timber.tag(LOGGER).d("sendEventOnClickAddToFavoriteLive")
        sendTappedClick("Mise_en_favoris", "Mise_en_favoris_Direct", "Player_direct")
    }

    /**
     * Shared builder for every click: the click name, then chapters 1 to 3, then any extra
     * key/value pairs. The three chapters and the click must be non-empty and the tracker
     * initialized; otherwise nothing is sent.
     */
    private fun sendClickEvent(
        chapter1: String?,
        chapter2: String?,
        chapter3: String?,
        click: String?,
        filterProperties: Map<String, String>?
    ) {
        if (!initialized || chapter1.isNullOrEmpty() || chapter2.isNullOrEmpty() || chapter3.isNullOrEmpty() || click.isNullOrEmpty()) return
        val properties = mutableListOf<EventProperty>()
        properties.add(EventProperty(CLICK, click))
        properties.add(EventProperty(CLICK_CHAPTER1, chapter1))
        properties.add(EventProperty(CLICK_CHAPTER2, chapter2))
        properties.add(EventProperty(CLICK_CHAPTER3, chapter3))
        // Extras are appended after the fixed four properties. A null map adds nothing, and so
        // does an empty one.
        filterProperties?.forEach { key, value -> properties.add(EventProperty(key, value)) }
        // This local shadows the click parameter; the parameter's value is already stored in the
        // properties list.
        val click = TrackingEvent.Builder(CLICK_ACTION)
            .properties(properties)
            .build()
        pa.sendEvents(click)
    }

    fun sendEventOnClickAddToFavoritePodcast(podcastName: String?) {
        Timber.tag(LOGGER).d("sendEventOnClickAddToFavoritePodcast: %s", podcastName)
        // The podcast name is chapter2, so a null or empty name drops the event.
        sendTappedClick("Mise_en_favoris", podcastName, "Player_Podcasts")
    }

    fun sendEventOnClickAddToFavoriteWebRadio(webRadioName: String?) {
        Timber.tag(LOGGER).d("sendEventOnClickAddToFavoriteWebRadio: %s", webRadioName)
        sendTappedClick("Mise_en_favoris", webRadioName, "Player_webradio")
    }

    fun sendEventOnClickAlarmLive() {
        Timber.tag(LOGGER).d("sendEventOnClickAlarmLive")
        // Both alarm methods use "Reveil" for chapters 1 and 2 and differ only in the player name
        // in chapter3.
        sendTappedClick("Reveil", "Reveil", "Player_direct")
    }

    fun sendEventOnClickAlarmWebRadio() {
        Timber.tag(LOGGER).d("sendEventOnClickAlarmLive")
        sendTappedClick("Reveil", "Reveil", "Player_webradio")
    }

    fun sendEventOnClickAutoCompletion(searchQuery: String, suggestion: String) {
        Timber.tag(LOGGER).d("sendEventOnClickAutoCompletion")
        // A four-argument call: the suggestion becomes the click name instead of "tap", and the
        // query becomes chapter3, so an empty suggestion or query drops the event.
        sendTappedClick("Barre_de_recherche", "clic_resultat_suggere", searchQuery, suggestion)
    }

    fun sendEventOnClickBrandSelector(brand: String?, action: String?) {
        Timber.tag(LOGGER).d("sendEventOnClickBrandSelector: %s + %s", brand, action)
        // action is chapter2 and brand is chapter3; if either is null or empty, the event is
        // dropped.
        sendTappedClick("selecteur_marque", action, brand)
    }

    fun sendEventOnClickCreateAlarmStep1(brand: String) {
        Timber.tag(LOGGER)
        // The brand goes to chapter3 under the fixed first-step chapters.
        sendTappedClick("programmer_unreveil", "etape_1_programmerunreveil", brand)
    }

    fun sendEventOnClickCreateAlarmStep2(brand: String, radioName: String) {
        Timber.tag(LOGGER)
        // radioName goes to chapter3 under the fixed second-step chapters.
        sendTappedClick("programmer_unreveil", "etape_2_validerunreveil", radioName)
    }

    fun sendEventOnClickHDLive() {
        Timber.tag(LOGGER).d("sendEventOnClickHDLive")
        sendTappedClick("Lecture_HD", "Lecture_HD", "Player_direct")
    }

    fun sendEventOnClickHDWebRadio() {
        Timber.tag(LOGGER).d("sendEventOnClickHDWebRadio")
        sendTappedClick("Lecture_HD", "Lecture_HD", "Player_webradio")
    }

    fun sendEventOnClickLocalResearch() {
        Timber.tag(LOGGER).d("sendEventOnClickLocalResearch")
        sendTappedClick("Barre_de_recherche", "Barre_de_recherche", "Barre_de_recherche")
    }

    /**
     * Builds every chapter from the brand. Brand "X" with value "V" gives chapters "X",
     * "X_ergonomie" and "X_V", with subclick as the click name. A null brand or value leaves a
     * null chapter, so the event is dropped.
     */
    private fun sendErgonomieEvent(subclick: String?, brand: String?, value: String?) {
        sendTappedClick(
            brand,
            brand?.let { "${it}_ergonomie" },
            if (brand != null && value != null) "${brand}_${value}" else null,
            subclick
        )
    }

    fun sendEventOnClickNextPreviousMixtape(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickNextPreviousMixtape: %s + %s", brand, nextPrevious)
        // nextPrevious is appended to chapter1, so "next" gives "NavMixtape_next". The brand is
        // chapter2 and the player is chapter3.
        sendTappedClick("NavMixtape_$nextPrevious", brand, "Player_Mixtapes")
    }

    fun sendEventOnClickNextPreviousPodcast(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickNextPreviousPodcast: %s + %s", brand, nextPrevious)
        sendTappedClick("NavPodcast_$nextPrevious", brand, "Player_Podcasts")
    }

    fun sendEventOnClickNextPreviousWebRadio(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickNextPreviousWebRadio: %s + %s", brand, nextPrevious)
        sendTappedClick("NavWebradio_$nextPrevious", brand, "Player_webradio")
    }

    fun sendEventOnClickNextPreviousZapWebRadio(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickNextPreviousZapWebRadio: %s + %s", brand, nextPrevious)
        // Same layout as the web radio navigation click, but with the "ZapWebradio_" prefix.
        sendTappedClick("ZapWebradio_$nextPrevious", brand, "Player_webradio")
    }

    fun sendEventOnClickOnBoarding(step: Int, skipNext: String) {
        Timber.tag(LOGGER).d("sendEventOnClickOnBoarding: %s + %s", step, skipNext)
        // step 2 with skipNext "skip" gives chapter2 "popup_onboarding_2_skip". chapter3 is
        // appOrigin, so initSDK must already have run.
        val subclick = "popup_onboarding_${step}_$skipNext"
        sendTappedClick("popup_onboarding", subclick, appOrigin)
    }

    fun sendEventOnClickPopUpGeolocLegacy(geolocation: String) {
        Timber.tag(LOGGER).d("sendEventOnClickPopUpGeolocLegacy: %s", geolocation)
        val subclick = "geolocalisation_$geolocation"
        // geolocation "oui" gives chapter2 "geolocalisation_oui"; the same answer also becomes the
        // click name.
        sendTappedClick("popup_notification", subclick, appOrigin, geolocation)
    }

    fun sendEventOnClickPopUpGeolocOnboarding(geolocation: String) {
        Timber.tag(LOGGER).d("sendEventOnClickPopUpGeolocOnboarding: %s", geolocation)
        // The answer from the onboarding location prompt becomes the click, under the fixed
        // chapters ouverture/onboarding/geolocalisation.
        sendTappedClick("ouverture", "onboarding", GEOLOC_TAG, geolocation)
    }

    fun sendEventOnClickPopUpNotification(notification: String) {
        Timber.tag(LOGGER).d("sendEventOnClickPopUpNotification: %s", notification)
        sendTappedClick("ouverture", "onboarding", "notifications", notification)
    }

    fun sendEventOnClickPopUpUpdate(update: String) {
        Timber.tag(LOGGER).d("sendEventOnClickPopUpUpdate: %s", update)
        // update "oui" gives chapter2 "miseajour_oui"; chapter3 is appOrigin.
        val subclick = "miseajour_$update"
        sendTappedClick("popup_miseajour", subclick, appOrigin)
    }

    fun sendEventOnClickRadioFrequencies(brand: String?, research: String) {
        Timber.tag(LOGGER).d("sendEventOnClickRadioFrequencies: %s + %s", brand, research)
        // The search text is chapter2 and the brand chapter3; a null brand drops the event.
        sendTappedClick("frequences_radio", research, brand)
    }

    fun sendEventOnClickReactLive() {
        Timber.tag(LOGGER).d("sendEventOnClickReactLive")
        sendTappedClick("reagir_en_direct", "reagir_en_direct", "Player_direct")
    }

    fun sendEventOnClickResearch(research: String) {
        Timber.tag(LOGGER).d("sendEventOnClickResearch: %s", research)
        // The query is chapter2, with "resultpage" as chapter3, so an empty query sends nothing.
        sendTappedClick("Barre_de_recherche", research, "resultpage")
    }

    fun sendEventOnClickRewindForwardMixtape(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickRewindForwardMixtape: %s + %s", brand, nextPrevious)
        // Rewind and forward use the "ZapMixtape_" prefix, so "previous" gives
        // "ZapMixtape_previous".
        sendTappedClick("ZapMixtape_$nextPrevious", brand, "Player_Mixtapes")
    }

    fun sendEventOnClickRewindForwardPodcast(brand: String?, nextPrevious: String) {
        Timber.tag(LOGGER).d("sendEventOnClickRewindForwardPodcast: %s + %s", brand, nextPrevious)
        sendTappedClick("ZapPodcast_$nextPrevious", brand, "Player_Podcasts")
    }

    fun sendEventOnClickSearchFilter(searchQuery: String) {
        Timber.tag(LOGGER).d("sendEventOnClickSearchFilter")
        sendTappedClick("Barre_de_recherche", "filtre_en_cours_de_recherche", searchQuery)
    }

    fun sendEventOnClickSearchResult(
        searchQuery: String,
        typeCard: String,
        typeContent: String,
        cardTitle: String
    ) {
        Timber.tag(LOGGER).d("sendEventOnClickSearchResult")
        // The click name joins the card type, content type and title with underscores: "card",
        // "podcast" and "Title" give "card_podcast_Title". The name can never be empty, so only an
        // empty query or an uninitialized tracker drops the event.
        sendTappedClick(
            "Barre_de_recherche",
            "clic_resultat",
            searchQuery,
            "${typeCard}_${typeContent}_$cardTitle"
        )
    }

    fun sendEventOnClickSearchSubAction(searchQuery: String) {
        Timber.tag(LOGGER).d("sendEventOnClickSearchSubAction")
        sendTappedClick("Barre_de_recherche", "taps_annexes", searchQuery)
    }

    fun sendEventOnClickSection(brand: String?, section: String?) {
        Timber.tag(LOGGER).d("sendEventOnClickSection: %s + %s", brand, section)
        // chapter1 is built only when both values are non-empty: brand "b" with section "s" gives
        // "b_s", with "s" in chapters 2 and 3. Otherwise chapter1 is null and the click is
        // dropped.
        val value =
            if (!brand.isNullOrEmpty() && !section.isNullOrEmpty()) "${brand}_${section}" else null
        sendTappedClick(value, section, section)
    }

    fun sendEventOnClickSeeMore(brand: String?, section: String?) {
        Timber.tag(LOGGER).d("sendEventOnClickSeeMore: %s + %s", brand, section)
        // Same rule as the section click, with "_voirtout_" in between: "b" and "s" give
        // "b_voirtout_s".
        val value =
            if (!brand.isNullOrEmpty() && !section.isNullOrEmpty()) "${brand}_voirtout_${section}" else null
        sendTappedClick(value, section, section)
    }

    fun sendEventOnClickSeeMoreSearch(position: Int) {
        Timber.tag(LOGGER).d("sendEventOnClickSeeMoreSearch")
        // The position is appended to chapter3, so position 3 gives "voir_plus_3".
        sendTappedClick("Barre_de_recherche", "clic_voir_plus", "voir_plus_$position")
    }

    fun sendEventOnClickSettingsLive() {
        Timber.tag(LOGGER).d("sendEventOnClickSettingsLive")
        sendTappedClick("Parametres_player", "Parametres_player", "Player_direct")
    }

    fun sendEventOnClickSettingsPodcast() {
        Timber.tag(LOGGER).d("sendEventOnClickSettingsPodcast")
        sendTappedClick("Parametres_player", "Parametres_player", "Player_Podcasts")
    }

    fun sendEventOnClickSettingsWebRadio() {
        Timber.tag(LOGGER).d("sendEventOnClickSettingsWebRadio")
        sendTappedClick("Parametres_player", "Parametres_player", "Player_webradio")
    }

    fun sendEventOnClickSuggestion(suggestion: String) {
        Timber.tag(LOGGER).d("sendEventOnClickSuggestion")
        sendTappedClick("Barre_de_recherche", "clic_recherche_suggere", suggestion)
    }

    fun sendEventOnClickTabBar(currentTab: String, clickedTab: String) {
        Timber.tag(LOGGER).d("sendEventOnClickTabBar: %s + %s", currentTab, clickedTab)
        // Both tabs are prefixed with appOrigin. Origin "o", current tab "live" and clicked tab
        // "podcasts" give chapter2 "o_podcasts" and chapter3 "o_live".
        val subclick = "${appOrigin}_$clickedTab"
        val subsubclick = "${appOrigin}_$currentTab"
        sendTappedClick("Tab_bar", subclick, subsubclick)
    }

    fun sendEventOnValidateSearch(searchQuery: String) {
        Timber.tag(LOGGER).d("sendEventOnValidateSearch")
        sendTappedClick("Barre_de_recherche", "validation_recherche", searchQuery)
    }

    fun sendEventOnWallSwitchLayout(to: Int, columnCount: Int) {
        Timber.tag(LOGGER).d("sendScreenWallSwitchLayout: $to $columnCount ")
        // Both numbers become strings: to 2 and columnCount 3 give chapters "2" and "3".
        sendTappedClick("affichage_colonne", to.toString(), columnCount.toString())
    }

    fun sendMarketingCampaignTag(stcEvents: Map<String, String>? = null) {
        Timber.tag(LOGGER).d("sendMarketingCampaignTag: " + stcEvents?.size.toString())
        // Uses "acces_Campagne" for the click and all three chapters. When stcEvents is given, its
        // entries are appended as extra properties; a null map sends only the four fixed ones.
        sendClickEvent(
            "acces_Campagne",
            "acces_Campagne",
            "acces_Campagne",
            "acces_Campagne",
            stcEvents
        )
    }

    /**
     * heartBeat actif au bout de 15s
     *
     */
    fun sendRichMediaLive(
        event: MediaAction,
        radioName: String?,
        quality: Long
    ) {
        Timber.tag(LOGGER).d("sendRichMediaLive: %s", event.name)
        // Only the radio name is required; every other value in this method is fixed.
        if (radioName.isNullOrEmpty()) return

        // Live content uses "DIRECT" as the id, name, show and episode. The radio name goes to
        // av_channel, and the id is also the key passed to mediaHelper.
        val contentId = "DIRECT"
        val radioCast = radioName
        val contentName = "DIRECT"
        val radioStation = "DIRECT"

        val contentId1 = EventProperty(AV_CONTENT_ID, contentId)
        val contentName1 = EventProperty(AV_CONTENT, contentName)
        val contentType1 = EventProperty(AV_CONTENT_TYPE, CONTENT_TYPE_LIVE)
        val av_show1 = EventProperty(AV_SHOW, radioStation)
        val radioStation1 = EventProperty(AV_EPISODE, radioStation)
        val radioCast1 = EventProperty(AV_CHANNEL, radioCast)
        val contentCatmedia1 = EventProperty(AV_BROADCASTING_TYPE, BROADCASTING_TYPE_LIVE)
        // Any quality other than 0 counts as HD: 0 gives "SD", while 1 or -1 give "HD".
        val qualityLecture = if (quality == 0L) SD else HD
        val quality1 = EventProperty(AV_QUALITE_LECTURE, qualityLecture)
        val params: Array<EventProperty> = arrayOf(
            contentId1,
            contentName1,
            contentType1,
            av_show1,
            radioStation1,
            radioCast1,
            contentCatmedia1,
            quality1
        )

        when (event) {
            // Resume is handled like Play. A new helper from mediaHelper replaces currentMedia,
            // receives the heartbeat table and extra props, and starts at position 0; live calls
            // always pass position 0.
            MediaAction.Play, MediaAction.Resume -> {
                currentMedia = TrackerSdk.getInstance().mediaHelper(contentId)
                currentMedia?.heartbeat = heartbeatIntervals
                currentMedia?.setExtraProps(*params)

                currentMedia?.playbackStart(0, *params)
                Timber.tag(LOGGER).d("currentMedia Play: %s", currentMedia)
            }

            // Pause is sent as a stop. If no start happened earlier, currentMedia is null and
            // nothing is sent.
            MediaAction.Pause, MediaAction.Stop -> {
                currentMedia?.playbackStopped(0, *params)
                Timber.tag(LOGGER).d("currentMedia Stop: %s", currentMedia)
            }
        }
    }

    /**
     * heartBeat actif au bout de 15s
     *
     * @param event   type du rich media (stop, start,pause, resume)
     * @param album   nom de l'album (ie: anglais)
     * @param track   nom de la track (ie: halo)
     * @param quality qualité du flux (0 = SD, sinon HD)
     * @param timeMs  position en ms
     */
    fun sendRichMediaMixtape(
        event: MediaAction,
        album: String?,
        track: String?,
        quality: Long,
        timeMs: Int,
        isOnline: Boolean
    ) {
        Timber.tag(LOGGER).d("sendRichMediaMixtape: %s " + isOnline, event.name)
        // Both album and track are required. The album serves as the content id, name and episode
        // and as the helper key; the track becomes av_channel.
        if (album.isNullOrEmpty() || track.isNullOrEmpty()) return
        val contentId1 = EventProperty(AV_CONTENT_ID, album)
        val contentName1 = EventProperty(AV_CONTENT, album)
        val contentType1 = EventProperty(AV_CONTENT_TYPE, MIXTAPE)
        val av_show1 = EventProperty(AV_SHOW, SHOW_MIXTAPE)
        val radioStation1 = EventProperty(AV_EPISODE, album)
        val radioCast1 = EventProperty(AV_CHANNEL, track)
        val contentCatmedia1 = EventProperty(AV_BROADCASTING_TYPE, BROADCASTING_TYPE_ON_DEMAND)
        val qualityLecture = if (quality == 0L) SD else HD
        val quality2 = EventProperty(AV_QUALITE_LECTURE, qualityLecture)
        // isOnline alone chooses "online" or "offline" for the offlinePlayback property.
        val offlineOnline =
            if (isOnline) EventProperty(AV_OFFLINE_PLAYBACK, ONLINE)
            else EventProperty(AV_OFFLINE_PLAYBACK, OFFLINE)
        val params = arrayOf(
            contentId1,
            contentName1,
            contentType1,
            av_show1,
            radioStation1,
            radioCast1,
            contentCatmedia1,
            quality2,
            offlineOnline
        )

        when (event) {
            // Only Play creates a helper. Resume, Pause and Stop reuse currentMedia with the given
            // position, so they act on whatever media was started last.
            MediaAction.Play -> {
                currentMedia = TrackerSdk.getInstance().mediaHelper(album)
                currentMedia?.heartbeat = heartbeatIntervals
                currentMedia?.setExtraProps(*params)

                currentMedia?.playbackStart(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Play: %s", currentMedia)
            }

            // If no Play has happened, currentMedia is null and the resume is skipped.
            MediaAction.Resume -> {
                currentMedia?.playbackResumed(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Resume: %s", currentMedia)
            }

            MediaAction.Pause -> {
                currentMedia?.playbackPaused(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Pause: %s", currentMedia)
            }

            MediaAction.Stop -> {
                currentMedia?.playbackStopped(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Stop: %s", currentMedia)
            }
        }
    }

    /**
     * heartBeat actif au bout de 15s
     *
     * @param event         type du rich media (stop, start,pause, resume)
     * @param episodeTitle  nom de l'episode
     * @param podcastName   nom du podcast
     * @param chroniqueName nom de la chronique
     * @param brand         radio brand incluse dans le programme
     * @param quality       qualité du flux (0 = SD, sinon HD)
     * @param timeMs        position en ms
     * @param episodeUrl    url du fichier de l'episode (hors ligne si elle ne commence pas par http)
     * @param duration      durée de l'episode en ms
     */
    fun sendRichMediaPodcast(
        event: MediaAction,
        episodeTitle: String?,
        podcastName: String?,
        chroniqueName: String?,
        brand: String?,
        quality: Long,
        timeMs: Int,
        episodeUrl: String,
        duration: Long
    ) {
        Timber.tag(LOGGER).d("sendRichMediaPodcast: %s durationMs %s", event.name, duration)
        // All four names must be non-empty. The episode title is the content id, name and episode
        // and the helper key; the brand becomes av_channel.
        if (episodeTitle.isNullOrEmpty() || podcastName.isNullOrEmpty() || chroniqueName.isNullOrEmpty() || brand.isNullOrEmpty()) return

        val contentId = episodeTitle
        val contentName = episodeTitle
        val contentDuration = duration
        val contentType = PODCAST
        val showName = podcastName
        val chroniqueTitle = chroniqueName
        val episodeTitle1 = episodeTitle
        val brandName = brand
        val typeMedia = if (quality == 0L) SD else HD
        val contentId1 = EventProperty(AV_CONTENT_ID, contentId)
        val contentName1 = EventProperty(AV_CONTENT, contentName)
        // The duration is passed as a Long, not converted to a string.
        val contentDuration1 = EventProperty(AV_CONTENT_DURATION, contentDuration)
        val contentType1 = EventProperty(AV_CONTENT_TYPE, contentType)
        val av_show1 = EventProperty(AV_SHOW, showName)
        val av_show2 = EventProperty(NOM_CHRONIQUE, chroniqueTitle)
        val radioStation1 = EventProperty(AV_EPISODE, episodeTitle1)
        val radioCast1 = EventProperty(AV_CHANNEL, brandName)
        val contentCatmedia1 = EventProperty(AV_BROADCASTING_TYPE, BROADCASTING_TYPE_ON_DEMAND)
        val quality1 = EventProperty(AV_QUALITE_LECTURE, typeMedia)
        // A URL that does not start with "http" counts as offline, so a local file path gives
        // "offline". Values beginning with http or https give "online".
        val offlineOnline =
            if (!episodeUrl.startsWith("http")) EventProperty(AV_OFFLINE_PLAYBACK, OFFLINE)
            else EventProperty(AV_OFFLINE_PLAYBACK, ONLINE)
        val params = arrayOf(
            contentId1,
            contentName1,
            contentDuration1,
            contentType1,
            av_show1,
            av_show2,
            radioStation1,
            radioCast1,
            contentCatmedia1,
            quality1,
            offlineOnline
        )

        when (event) {
            MediaAction.Play -> {
                // Keyed by the episode title, so two episodes with the same title share a key.
                currentMedia = TrackerSdk.getInstance().mediaHelper(contentId)
                currentMedia?.heartbeat = heartbeatIntervals
                currentMedia?.setExtraProps(*params)

                currentMedia?.playbackStart(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Play: %s", currentMedia)
            }

            MediaAction.Resume -> {
                currentMedia?.playbackResumed(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Resume: %s", currentMedia)
            }

            MediaAction.Pause -> {
                currentMedia?.playbackPaused(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Pause: %s", currentMedia)
            }

            MediaAction.Stop -> {
                currentMedia?.playbackStopped(timeMs, *params)
                Timber.tag(LOGGER).d("currentMedia Stop: %s", currentMedia)
            }
        }
    }

    /**
     * heartBeat actif au bout de 15s
     *
     * @param event            type du rich media (stop, start,pause, resume)
     * @param broadcasting     type de diffusion
     * @param radioName        radio brand
     * @param videoName        nom de la vidéo
     * @param video            identifiant de la vidéo
     * @param videoTypeOd      type de contenu (Video par défaut)
     * @param programSegment   nom de l'émission
     * @param videoProgramName nom de l'episode
     * @param chroniqueName    nom de la chronique
     * @param typeCatMedia     qualité de lecture
     * @param timeMs           position en ms
     */
    fun sendRichMediaVideo(
        event: MediaAction,
        broadcasting: String?,
        radioName: String?,
        videoName: String?,
        video: String?,
        videoTypeOd: String?,
        programSegment: String?,
        videoProgramName: String?,
        chroniqueName: String?,
        typeCatMedia: String?,
        timeMs: Int,
        segmentDurationMs: Long? = null
    ) {
        Timber.tag(LOGGER).d("sendRichMediaVideo: %s", event.name)
        // The video name, id and broadcasting type are required; every other field is optional.
        if (videoName.isNullOrEmpty() || video.isNullOrEmpty() || broadcasting.isNullOrEmpty()) return

        // The four base properties are always present, and a null videoTypeOd falls back to
        // "Video".
        val params = mutableListOf<EventProperty>(
            EventProperty(AV_CONTENT_ID, video),
            EventProperty(AV_CONTENT, videoName),
            EventProperty(AV_CONTENT_TYPE, videoTypeOd ?: VIDEO),
            EventProperty(AV_BROADCASTING_TYPE, broadcasting)
        )

        // Each optional value is added only when it is non-null; an empty string is still added.
        programSegment?.let { params.add(EventProperty(AV_SHOW, it)) }
        chroniqueName?.let { params.add(EventProperty(NOM_CHRONIQUE, it)) }
        videoProgramName?.let { params.add(EventProperty(AV_EPISODE, it)) }
        radioName?.let { params.add(EventProperty(AV_CHANNEL, it)) }
        typeCatMedia?.let { params.add(EventProperty(AV_QUALITE_LECTURE, it)) }
        // The duration is added only when it is positive, so null, 0 and negative values leave it
        // out.
        if (segmentDurationMs != null && segmentDurationMs > 0) {
            params.add(EventProperty(AV_CONTENT_DURATION, segmentDurationMs))
        }


        when (event) {
            MediaAction.Play -> {
                currentMedia = TrackerSdk.getInstance().mediaHelper(video)
                currentMedia?.heartbeat = heartbeatIntervals
                // The list is copied into a new array for every vararg call.
                currentMedia?.setExtraProps(*params.toTypedArray())

                currentMedia?.playbackStart(timeMs, *params.toTypedArray())
                Timber.tag(LOGGER).d("currentMedia Play: %s", currentMedia)
            }

            MediaAction.Resume -> {
                currentMedia?.playbackResumed(timeMs, *params.toTypedArray())
                Timber.tag(LOGGER).d("currentMedia Resume: %s", currentMedia)
            }

            MediaAction.Pause -> {
                currentMedia?.playbackPaused(timeMs, *params.toTypedArray())
                Timber.tag(LOGGER).d("currentMedia Pause: %s", currentMedia)
            }

            MediaAction.Stop -> {
                currentMedia?.playbackStopped(timeMs, *params.toTypedArray())
                Timber.tag(LOGGER).d("currentMedia Stop: %s", currentMedia)
            }
        }
    }

    /**
     * heartBeat actif au bout de 15s
     *
     * @param event   type du rich media (stop, start,pause, resume)
     * @param station nom de la station webradio
     * @param brand   brand de la webradio
     * @param quality qualité du flux (0 = SD, sinon HD)
     */
    fun sendRichMediaWebRadio(
        event: MediaAction,
        station: String?,
        brand: String?,
        quality: Long
    ) {
        Timber.tag(LOGGER).d("sendRichMediaWebRadio: %s brand: %s webRadioName: %s", event.name, brand, station)
        // Both the station and the brand are required. The station is the content id, name and
        // episode and the helper key.
        if (station.isNullOrEmpty() || brand.isNullOrEmpty()) return
        val contentId1 = EventProperty(AV_CONTENT_ID, station)
        val contentName1 = EventProperty(AV_CONTENT, station)
        val contentType1 = EventProperty(AV_CONTENT_TYPE, WEBRADIO)
        val av_show1 = EventProperty(AV_SHOW, SHOW_WR)
        val radioStation1 = EventProperty(AV_EPISODE, station)
        val radioCast1 = EventProperty(AV_CHANNEL, brand)
        val contentCatmedia1 = EventProperty(AV_BROADCASTING_TYPE, BROADCASTING_TYPE_ON_DEMAND)
        val qualityLecture = if (quality == 0L) SD else HD
        val quality1 = EventProperty(AV_QUALITE_LECTURE, qualityLecture)
        val params = arrayOf(
            contentId1,
            contentName1,
            contentType1,
            av_show1,
            radioStation1,
            radioCast1,
            contentCatmedia1,
            quality1
        )

        when (event) {
            // Like live: Resume creates a new helper and starts at 0, and Pause is sent as a stop.
            // Extra props are set before the heartbeat here, the reverse of the other media
            // methods.
            MediaAction.Play, MediaAction.Resume -> {
                currentMedia = TrackerSdk.getInstance().mediaHelper(station)
                currentMedia?.setExtraProps(*params)
                currentMedia?.heartbeat = heartbeatIntervals
                currentMedia?.playbackStart(0, *params)
                Timber.tag(LOGGER).d("currentMedia Play: %s", currentMedia)
            }

            // With no prior start, currentMedia is null and the stop is skipped.
            MediaAction.Pause, MediaAction.Stop -> {
                currentMedia?.playbackStopped(0, *params)
                Timber.tag(LOGGER).d("currentMedia Stop: %s", currentMedia)
            }
        }
    }

    /**
     * Page accueil Direct
     *
     */
    fun sendScreenHomeDirect(banderole: String?) {
        Timber.tag(LOGGER).d("sendScreenHomeDirect: %s", banderole)
        val page = "home_direct"
        // The banderole is chapter1, so a null or empty banderole drops the page.
        sendPageDisplay(page, banderole, "home", "home_direct")
    }

    /**
     * Page accueil Explorer
     *
     */
    fun sendScreenHomeExplorer() {
        Timber.tag(LOGGER).d("sendScreenHomeExplorer")
        val page = "home_explorer"
        // Uses appOrigin as chapter1, so it needs initSDK to have run.
        sendPageDisplay(page, appOrigin, "explorer", "home_explorer")
    }

    /**
     * Page accueil Bibliotheque
     *
     */
    fun sendScreenHomeLibrary(currentSection: String) {
        Timber.tag(LOGGER).d("sendScreenHomeLibrary: %s", currentSection)
        // Section "x" gives page "home_bibliotheque_x", while chapter3 stays "home_bibliotheque".
        val page = "home_bibliotheque_${currentSection}"
        sendPageDisplay(page, appOrigin, "home", "home_bibliotheque")
    }

    /**
     * Page accueil podcast
     *
     */
    fun sendScreenHomePodcast(banderole: String?) {
        Timber.tag(LOGGER).d("sendScreenHomePodcast: %s", banderole)
        val page = "home_podcast"
        sendPageDisplay(page, banderole, "home", "home_podcast")
    }

    /**
     * Page accueil WebRadio
     *
     */
    fun sendScreenHomeWebRadio(banderole: String?) {
        Timber.tag(LOGGER).d("sendScreenHomeWebRadio: %s", banderole)
        val page = "home_webradio"
        sendPageDisplay(page, banderole, "home", "home_webradio")
    }

    /**
     * Page interstitielle Splashscreen Pub
     *
     */
    fun sendScreenInterstitial() {
        Timber.tag(LOGGER).d("sendScreenInterstitial")
        val page = "interstitiel_publicitaire"
        sendPageDisplay(
            page,
            appOrigin,
            "ouverture",
            "interstitiel_publicitaire"
        )
    }

    /**
     * Page Bibliotheque derniers épisodes
     *
     */
    fun sendScreenLibraryLastEpisodes() {
        Timber.tag(LOGGER).d("sendScreenLibraryWebRadioOffline")
        // The library pages all use appOrigin as chapter1 and "bibliotheque" as chapter2.
        val page = "bibliotheque_derniers_episodes"
        sendPageDisplay(
            page,
            appOrigin,
            "bibliotheque",
            "bibliotheque_derniers_episodes"
        )
    }

    /**
     * Page Bibliotheque Téléchargement
     *
     */
    fun sendScreenLibraryOfflineEpisodes() {
        Timber.tag(LOGGER).d("sendScreenLibraryWebRadioOffline")
        val page = "bibliotheque_telechargement_episodes"
        // The episode and mixtape download pages share chapter3 "bibliotheque_telechargement" and
        // differ only in the page name.
        sendPageDisplay(
            page,
            appOrigin,
            "bibliotheque",
            "bibliotheque_telechargement"
        )
    }

    /**
     * Page Bibliotheque Téléchargement
     *
     */
    fun sendScreenLibraryOfflineMixtape() {
        Timber.tag(LOGGER).d("sendScreenLibraryWebRadioOffline")
        val page = "bibliotheque_telechargement_mixtapes"
        sendPageDisplay(
            page,
            appOrigin,
            "bibliotheque",
            "bibliotheque_telechargement"
        )
    }

    /**
     * Page Bibliotheque reprise de lecture
     *
     */
    fun sendScreenLibraryResumeReading() {
        Timber.tag(LOGGER).d("sendScreenLibraryWebRadioOffline")
        val page = "bibliotheque_reprise_lecture"
        sendPageDisplay(
            page,
            appOrigin,
            "bibliotheque",
            "bibliotheque_reprise_lecture"
        )
    }

    /**
     * Page OnBoarding
     *
     */
    fun sendScreenOnBoarding(position: Int) {
        // Positions 1 to 4 each pick a step name; any other position gives an empty value. The
        // page "onboarding_" is still non-empty, so it is sent anyway.
        val value =
            when (position) {
                1 -> {
                    APP_STEP
                }

                2 -> {
                    LIVE_STEP
                }

                3 -> {
                    WEBRADIO_STEP
                }

                4 -> {
                    PODCAST_STEP
                }

                else -> ""
            }
        Timber.tag(LOGGER).d("sendScreenOnBoarding: %s + %s", position, value)
        // Position 2 gives page "onboarding_mise_en_avant_direct" and chapter3 "onboarding_2".
        val page = "onboarding_${value}"
        sendPageDisplay(
            page,
            appOrigin,
            "onboarding",
            "onboarding_${position}"
        )
    }

    /**
     * Page player live
     *
     */
    fun sendScreenPlayerDirect(radioShow: String?) {
        Timber.tag(LOGGER).d("sendScreenPlayerDirect: %s", radioShow)
        val page = "player_direct"
        // The player pages put the content name in chapter1, so a missing name drops the page.
        sendPageDisplay(
            page,
            radioShow,
            "player",
            "player_direct"
        )
    }

    /**
     * Page player mixtape
     *
     */
    fun sendScreenPlayerMixtape(mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendScreenPlayerMixtape: %s", mixtapeName)
        val page = "player_mixtape"
        sendPageDisplay(
            page,
            mixtapeName,
            "player",
            "player_mixtape"
        )
    }

    /**
     * Page player podcast
     *
     */
    fun sendScreenPlayerPodcast(episodeTitle: String?) {
        Timber.tag(LOGGER).d("sendScreenPlayerPodcast: %s", episodeTitle)
        val page = "player_podcast"
        sendPageDisplay(
            page,
            episodeTitle,
            "player",
            "player_podcast"
        )
    }

    /**
     * Page player webradio
     *
     */
    fun sendScreenPlayerWebRadio(webRadioName: String?) {
        Timber.tag(LOGGER).d("sendScreenPlayerWebRadio: %s", webRadioName)
        val page = "player_webradio"
        sendPageDisplay(
            page,
            webRadioName,
            "player",
            "player_webradio"
        )
    }

    /**
     * Page liste des titres diffusés sur une radio
     *
     */
    fun sendScreenPlaylistDirect(radioShow: String?) {
        Timber.tag(LOGGER).d("sendScreenPlaylistDirect: %s", radioShow)
        val page = "player_direct_titres"
        // The playlist pages add "_titres" to the page name but reuse the matching player
        // chapter3.
        sendPageDisplay(
            page,
            radioShow,
            "player",
            "player_direct"
        )
    }

    /**
     * Page liste des titres diffusés sur la page mixtape
     *
     */
    fun sendScreenPlaylistMixtape(mixtapeName: String?) {
        Timber.tag(LOGGER).d("sendScreenPlaylistMixtape: %s", mixtapeName)
        val page = "player_mixtape_titres"
        sendPageDisplay(
            page,
            mixtapeName,
            "player",
            "player_mixtape"
        )
    }

    /**
     * Page liste des titres diffusés sur la page podcast
     *
     */
    fun sendScreenPlaylistPodcast(episodeTitle: String?) {
        Timber.tag(LOGGER).d("sendScreenPlaylistPodcast: %s", episodeTitle)
        val page = "player_podcast_titres"
        sendPageDisplay(
            page,
            episodeTitle,
            "player",
            "player_podcast"
        )
    }

    /**
     * Page liste des titres diffusés sur la page webradio
     *
     */
    fun sendScreenPlaylistWebRadio(webRadioName: String?) {
        val page = "player_webradio_titres"
        Timber.tag(LOGGER).d("sendScreenPlaylistWebRadio: %s", webRadioName)
        sendPageDisplay(
            page,
            webRadioName,
            "player",
            "player_webradio"
        )
    }

    /**
     * Page player podcast détail émission
     *
     */
    fun sendScreenPodcastDetail(
        brandPodcast: String?,
        podcastName: String?,
        chroniqueName: String?
    ) {
        Timber.tag(LOGGER).d("sendScreenPodcastDetail: %s + %s + %s", brandPodcast, podcastName, chroniqueName)

        // Builds its own event so it can add a "chronique" property, and therefore repeats the
        // initialized and non-empty checks that sendPageDisplay makes.
        if (!initialized ||
            brandPodcast.isNullOrEmpty() ||
            podcastName.isNullOrEmpty() ||
            chroniqueName.isNullOrEmpty()
        ) return

        val pageDisplay = TrackingEvent.Builder(PAGE_DISPLAY)
        // podcastName "P" gives page "detail_podcast_P_liste_episodes".
        val page = "detail_podcast_${podcastName}_liste_episodes"

        val properties = arrayOf(
            EventProperty(PAGE, page),
            EventProperty(PAGE_CHAPTER1, brandPodcast),
            EventProperty(PAGE_CHAPTER2, "detail"),
            EventProperty(PAGE_CHAPTER3, "detail_podcast"),
            EventProperty("chronique", chroniqueName),
        )
        // The properties are passed as varargs from an array, whereas sendPageDisplay passes a
        // list.
        pageDisplay.properties(*properties)
        val trackingEvent = pageDisplay.build()
        pa.sendEvents(trackingEvent)
    }

    /**
     * Page pop up
     *
     */
    fun sendScreenPopUp(popupContext: String) {
        Timber.tag(LOGGER).d("sendScreenPopUp: %s", popupContext)
        val page = "pop_up_$popupContext"
        // popupContext "x" gives both the page and chapter3 "pop_up_x".
        sendPageDisplay(page, appOrigin, "pop_up", "pop_up_$popupContext")
    }

    /**
     * Page grille des programmes
     *
     */
    fun sendScreenLorvaTec(brand: String?) {
        Timber.tag(LOGGER).d("sendScreenLorvaTec: %s", brand)
        // The brand is chapter1, so a null or empty brand drops the page.
        sendPageDisplay("home_direct_grille_programme", brand, "home", "home_direct")
    }

    /**
     * Page émission de la grille des programmes
     *
     */
    fun sendScreenRadioShowDetail(brand: String?, radioShowName: String?) {
        Timber.tag(LOGGER).d("sendScreenRadioShowDetail: %s + %s", brand, radioShowName)
        // A null or empty show name makes the page null, which sendPageDisplay drops.
        val page =
            if (!radioShowName.isNullOrEmpty()) "detail_podcast_$radioShowName" else null

        sendPageDisplay(
            page, brand, "detail", "detail_podcast"
        )
    }

    /**
     * Page Historique écoute
     *
     */
    fun sendScreenRecentlyListened() {
        Timber.tag(LOGGER).d("sendScreenRecentlyListened")
        val page = "bibliotheque_historique_ecoute"
        sendPageDisplay(
            page,
            appOrigin,
            "bibliotheque",
            "bibliotheque_historique_ecoute"
        )
    }

    /**
     * Page paramètres
     *
     */
    fun sendScreenSettings() {
        Timber.tag(LOGGER).d("sendScreenSettings")
        val page = "home_parametres"
        sendPageDisplay(
            page,
            appOrigin,
            "parametres",
            "home_parametres"
        )
    }

    /**
     * Page param détail
     *
     */
    fun sendScreenSettingsDetail(menuName: String?) {
        Timber.tag(LOGGER).d("sendScreenSettingsDetail: %s", menuName)
        // A null or empty menu name leaves the page null and nothing is sent.
        val page =
            if (!menuName.isNullOrEmpty()) "detail_parametres_$menuName"
            else null
        sendPageDisplay(
            page,
            appOrigin,
            "parametres",
            "detail_parametres"
        )
    }

    fun sendScreenSreach(brand: String) {
        Timber.tag(LOGGER).d("sendEventOnClickLocalResearch")
        val page = "recherche"
        // The brand is chapter1; being non-null by type, it is dropped only when empty.
        sendPageDisplay(page, brand, "recherche", "recherche")
    }

    /**
     * Page Détail explorer
     *
     */
    fun sendScreenTitleExplorer(name: String?) {
        Timber.tag(LOGGER).d("sendScreenTitleExplorer: %s", name)
        // Name "n" gives page "detail_explorer_n"; an empty name drops the page.
        val page = if (!name.isNullOrEmpty()) "detail_explorer_$name" else null
        sendPageDisplay(
            page,
            appOrigin,
            "explorer",
            "detail_explorer"
        )
    }

    /**
     * Page Publication détail liste
     *
     */
    fun sendScreenWall(name: String?) {
        Timber.tag(LOGGER).d("sendScreenWall: %s", name)
        // The wall page and the wall see-more page build the same "wall_detail_liste_" page, so
        // the same string sends identical events.
        val page = if (!name.isNullOrEmpty()) "wall_detail_liste_$name" else null
        sendPageDisplay(
            page,
            appOrigin,
            "detail",
            "wall_detail_liste"
        )
    }

    /**
     * Page Publication détail liste
     *
     */
    fun sendScreenWallSeeMore(typeMedia: String?) {
        Timber.tag(LOGGER).d("sendScreenWallSeeMore: %s", typeMedia)
        val page =
            if (!typeMedia.isNullOrEmpty()) "wall_detail_liste_$typeMedia"
            else null
        sendPageDisplay(
            page,
            appOrigin,
            "detail",
            "wall_detail_liste"
        )
    }

    /**
     * Page Splashscreen
     *
     */
    fun sendSplashScreen() {
        Timber.tag(LOGGER).d("sendSplashScreen")
        val page = "splashscreen"
        // Uses appOrigin as chapter1, so it needs initSDK to have run.
        sendPageDisplay(page, appOrigin, "ouverture", "splashscreen")
    }

    /**
     * Un click générique (si tu connais tes valeurs et veux les envoyer directement)
     */
    fun sendTapEvent(chapter1: String?, chapter2: String?, chapter3: String?) {
        // Sends the click "tap" with the three chapters; if any is null or empty, nothing is sent.
        Timber.tag(LOGGER).d("sendTapEvent: $chapter1 + $chapter2 + $chapter3")
        sendTappedClick(chapter1, chapter2, chapter3)
    }

    /**
     * Geste cast sur le player vidéo
     *
     */
    fun sendVideoGestureCast(brand: String?, videoName: String?) {
        Timber.tag(LOGGER).d("sendVideoGestureCast: brand=%s, video=%s", brand, videoName)
        // Brand "b" and video "v" give chapters "b", "b_ergonomie" and "b_v", with the click
        // "cast_player_video".
        sendErgonomieEvent("cast_player_video", brand, videoName)
    }

    /**
     * Geste fermeture du player vidéo
     *
     */
    fun sendVideoGestureClose(brand: String?, videoName: String?) {
        Timber.tag(LOGGER).d("sendVideoGestureClose: brand=%s, video=%s", brand, videoName)
        sendErgonomieEvent("fermeture_player_video", brand, videoName)
    }

    /**
     * Geste picture-in-picture sur le player vidéo
     *
     */
    fun sendVideoGesturePictureInPicture(brand: String?, videoName: String?) {
        Timber.tag(LOGGER)
            .d("sendVideoGesturePictureInPicture: brand=%s, video=%s", brand, videoName)
        sendErgonomieEvent("picture-in-picture_player_video", brand, videoName)
    }

    /** Follows the consent SDK: opted in when the user consents to the Piano vendor, else exempt. */
    fun setAtInternetConsents() {
        setPrivacyMode(if (ConsentChecker.checkUserConsent(ConsentChecker.PIANO_CONSENT_VENDOR)) "optin" else "exempt")
    }

    /**
     * Accepts exactly "exempt", "optout" and "optin"; any other string, including one in different
     * case, changes nothing. Each accepted mode calls setAll on AtInternetSdk.getInstance() with
     * the matching level.
     */
    fun setPrivacyMode(mode: String) {
        when (mode) {
            "exempt" -> {
                AtInternetSdk.getInstance().setAll(ConsentLevel.ESSENTIAL)
            }

            "optout" -> {
                AtInternetSdk.getInstance().setAll(ConsentLevel.OPT_OUT)
            }

            "optin" -> {
                AtInternetSdk.getInstance().setAll(ConsentLevel.OPT_IN)
            }
        }
    }
}
