/*
 * Acts as the process-wide entry point of a consent SDK. A single lazily created instance loads
 * configuration, vendor, country, language and consent state, then answers consent queries,
 * records user choices and shows or hides the notice and preferences screens. initialize() checks
 * the API key and hands the loading to loadSdk() on DidomiExecutor. loadSdk() builds the
 * collaborators in dependency order and then, under lock, sets ready, optionally runs a first sync
 * and fires ReadyEvent. Most public methods call ensureReady() first and throw
 * DidomiNotReadyException until that point, so callers wait through onReady() or a ReadyEvent
 * listener. Consent writes go through setUserStatusFromObjects() into ConsentRepository, which
 * drives change events, API consent events and later syncs.
 */
package io.didomi.sdk;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.preference.PreferenceManager;

import io.didomi.sdk.TCF.TCFFactory;
import io.didomi.sdk.TCF.TCFRepository;
import io.didomi.sdk.apiEvents.ApiEventsRepository;
import io.didomi.sdk.config.ConfigurationRepository;
import io.didomi.sdk.config.ConfigurationRepositoryFactory;
import io.didomi.sdk.config.app.SyncConfiguration;
import io.didomi.sdk.events.ConsentChangedEvent;
import io.didomi.sdk.events.ErrorEvent;
import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.EventsRepository;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.events.InitializationEventListener;
import io.didomi.sdk.events.ReadyEvent;
import io.didomi.sdk.events.ShowNoticeEvent;
import io.didomi.sdk.exceptions.DidomiNotReadyException;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.functionalinterfaces.DidomiEventListener;
import io.didomi.sdk.receivers.LanguageReceiver;
import io.didomi.sdk.remote.ConnectivityHelper;
import io.didomi.sdk.remote.ConnectivityHelperFactory;
import io.didomi.sdk.remote.HttpRequestHelper;
import io.didomi.sdk.remote.HttpRequestHelperFactory;
import io.didomi.sdk.remote.RemoteFilesHelper;
import io.didomi.sdk.remote.WebViewHelper;
import io.didomi.sdk.ui.UIProvider;
import io.didomi.sdk.ui.UIProviderFactory;
import io.didomi.sdk.ui.UIStateRepository;
import io.didomi.sdk.user.OrganizationUserRepository;
import io.didomi.sdk.user.UserRepository;
import io.didomi.sdk.user.sync.SyncParams;
import io.didomi.sdk.user.sync.SyncRepository;
import io.didomi.sdk.utils.ApplicationLifecycleHelper;
import io.didomi.sdk.utils.TimeMeasureHelper;
import io.didomi.sdk.utils.VendorHelper;
import io.didomi.sdk.vendors.VendorsInfoProvider;

import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Apart from the objects built in the constructor, the fields below stay null until loadSdk()
 * assigns them. Methods that touch only constructor-built objects, such as addEventListener(),
 * setUser(), setUserAgent() and getOrganizationUserRepository(), therefore work before the SDK is
 * ready.
 */
public class Didomi {
    //region Constants
    public static final String VIEW_PURPOSES = "purposes";
    public static final String VIEW_VENDORS = "vendors";
    //endregion

    //region Properties
    private OrganizationUserRepository organizationUserRepository;
    private ContextHelper contextHelper;
    /**
     * Holds the shared provider and can be swapped with setVendorsInfoProvider(). loadSdk() resets
     * the companion instance directly, while reset() resets whatever this field holds.
     */
    private VendorsInfoProvider vendorsInfoProvider;
    /**
     * Except eventsRepository, these repositories and webViewHelper are assigned during loadSdk().
     * Their getters guard them with ensureReady().
     */
    private ConfigurationRepository configurationRepository;
    private ConsentRepository consentRepository;
    private VendorRepository vendorRepository;
    private ApiEventsRepository apiEventsRepository;
    private EventsRepository eventsRepository;
    private UserRepository userRepository;
    private UIStateRepository uiStateRepository;
    private WebViewHelper webViewHelper;

    /**
     * Built in the constructor. loadSdk() and registerConnectivityReceiver() use them to create
     * httpRequestHelper, connectivityHelper and configurationRepository.
     */
    private HttpRequestHelperFactory httpRequestHelperFactory;
    private ConnectivityHelperFactory connectivityHelperFactory;
    private ConfigurationRepositoryFactory configurationRepositoryFactory;

    /**
     * Assigned by registerConnectivityReceiver() before RemoteFilesHelper, CountryHelper and
     * ApiEventsRepository are built, because each of them takes it as an argument.
     */
    private ConnectivityHelper connectivityHelper;
    private HttpRequestHelper httpRequestHelper;

    /**
     * Built once by initUIProvider(). The notice and preferences methods create and remove their
     * views through it.
     */
    private UIProvider uiProvider;

    /**
     * Created on demand by getOrCreateLanguageReceiver(), then reused.
     */
    private BroadcastReceiver languageReceiver;
    /**
     * Non-null only when the loaded app configuration enables sync. syncConsent() treats null as
     * sync being off and returns false.
     */
    private SyncRepository syncRepository;

    /**
     * Feeds isConsentRequired() and the API events repository.
     */
    private CountryHelper countryHelper;

    /**
     * Serves translations and language selection; vendorRepository takes it so it can refresh
     * vendor translations.
     */
    private LanguagesHelper languagesHelper;

    /**
     * Set to true once, inside lock, after every collaborator is built. Nothing in this class sets
     * it back to false, so ensureReady() stops throwing for good once loading succeeds.
     */
    private boolean ready;
    /**
     * Set only when loadSdk() fails before ready is true; onError() decides from it whether to
     * call back at once.
     */
    private boolean error;
    /**
     * Set by the first initialize() call that passes the guard; later calls log a warning and
     * return.
     */
    private boolean initialized;

    /**
     * Made by TCFFactory from the loaded app configuration; it is null until loadSdk() reaches
     * that step.
     */
    @Nullable
    private TCFRepository tcfRepository;
    
    /**
     * Resolved at the very end of loadSdk(). It keeps Java's default of 0 until then, and also
     * when loading stops earlier.
     */
    private int logoResourceId;

    /**
     * Guards the ready and error flags together with onReady()/onError() listener registration and
     * the ReadyEvent/ErrorEvent triggers. As a result, a callback is either registered before its
     * event fires or sees the flag already set.
     */
    private final Object lock = new Object();
    //endregion

    //region instantiation
    private static volatile Didomi instance;
    private static volatile Object instanceLock = new Object();

    /**
     * Uses double-checked locking. The first, unlocked check skips synchronization once the
     * instance exists. The second check, inside the lock, stops two threads that both saw null
     * from each creating an instance.
     */
    @NonNull
    public static Didomi getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new Didomi();
                }
            }
        }
        return instance;
    }

    /**
     * Method visible for testing to be able to reset the static instance
     */
    @VisibleForTesting
    public static void clearInstance() {
        synchronized (instanceLock) {
            // Clearing under instanceLock means the next getInstance() builds a fresh object, with
            // every flag and repository back to constructor values.
            instance = null;
        }
    }

    /**
     * Builds only what needs no Application or configuration. This is why listeners, the
     * organization user id and the user agent can be set before initialize().
     */
    private Didomi() {
        languageReceiver = null;
        webViewHelper = null;
        vendorsInfoProvider = VendorsInfoProvider.Companion.getInstance();

        httpRequestHelperFactory = new HttpRequestHelperFactory();
        connectivityHelperFactory = new ConnectivityHelperFactory();
        configurationRepositoryFactory = new ConfigurationRepositoryFactory();
        ready = false;
        error = false;
        initialized = false;

        organizationUserRepository = new OrganizationUserRepository();
        eventsRepository = new EventsRepository();
        contextHelper = new ContextHelper();
    }
    
    /**
     * Creates the LanguageReceiver on the first call and returns that same object on later calls.
     */
    private BroadcastReceiver getOrCreateLanguageReceiver(@NonNull Context context) {
        if (languageReceiver == null) {
            languageReceiver = new LanguageReceiver(context);
        }
        return languageReceiver;
    }
    //endregion

    //region Initialization
    public void initialize(@NonNull Application application, @NonNull String apiKey, @Nullable String androidTvApiKey, @Nullable String localPath, @Nullable String remoteConfigurationURL) throws Exception {
        // Shortest overload: it sends Boolean.TRUE for shouldSyncConsentWithApi and null for both
        // agreeToAllID and configurationId.
        initialize(application, apiKey, androidTvApiKey, localPath, remoteConfigurationURL, Boolean.TRUE, null);
    }

    public void initialize(@NonNull Application application, @NonNull String apiKey, @Nullable String androidTvApiKey, @Nullable String localPath, @Nullable String remoteConfigurationURL, Boolean shouldSyncConsentWithApi) throws Exception {
        initialize(application, apiKey, androidTvApiKey, localPath, remoteConfigurationURL, shouldSyncConsentWithApi, null);
    }

    public void initialize(@NonNull Application application, @NonNull String apiKey, @Nullable String androidTvApiKey, @Nullable String localPath, @Nullable String remoteConfigurationURL, Boolean shouldSyncConsentWithApi, String agreeToAllID) throws Exception {
        initialize(application, apiKey, androidTvApiKey, localPath, remoteConfigurationURL, shouldSyncConsentWithApi, agreeToAllID, null);
    }

    /**
     * Only the cheap checks run on the calling thread; the loading is queued on DidomiExecutor. So
     * this method can return before the SDK is ready, and its caller must wait through onReady()
     * or a ReadyEvent listener.
     */
    public void initialize(@NonNull Application application, @NonNull String apiKey, @Nullable String androidTvApiKey, @Nullable String localPath, @Nullable String remoteConfigurationURL, Boolean shouldSyncConsentWithApi, String agreeToAllID, String configurationId) throws Exception {
        if (isInitialized()) {
            Log.w("Not initializing the SDK as it has already been initialized. The initialize() function should not be called more than once.");
            return;
        }
        TimeMeasureHelper.startMeasure();
        initialized = true;

        // The API key must be 36 characters long
        if (apiKey==null || apiKey.length() != 36) {
            // A null key also fails here. For example, a 35- or 37-character key throws, while any
            // 36-character key passes on to loading.
            throw new Exception("Invalid Didomi API key");
        }

        // Arguments are forwarded with configurationId before agreeToAllID, which matches
        // loadSdk()'s parameter order.
        DidomiExecutor.getInstance().execute(() -> loadSdk(application, apiKey, androidTvApiKey, localPath, remoteConfigurationURL, shouldSyncConsentWithApi, configurationId, agreeToAllID));
    }

    /**
     * Builds the collaborators in dependency order: context and HTTP helpers first, then the
     * configuration that TCF, country, language and vendor objects read, then the consent state
     * made from those. Any exception is caught here instead of reaching initialize()'s caller. A
     * failure before ready is set is reported as an ErrorEvent.
     */
    private void loadSdk(@NonNull Application application, @NonNull String apiKey, @Nullable String androidTvApiKey, @Nullable String localPath, @Nullable String remoteConfigurationURL, Boolean shouldSyncConsentWithApi, String configurationId, String agreeToAllID) {
        try {
            // Clears vendor info left on the shared provider before new configuration is loaded.
            VendorsInfoProvider.Companion.getInstance().reset();
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(application);

            getOrCreateLanguageReceiver(application.getApplicationContext());

            webViewHelper = new WebViewHelper();

            // Must run before RemoteFilesHelper is built. It assigns the connectivityHelper passed
            // there, and CountryHelper and initApiEvents() read it too.
            registerConnectivityReceiver(application);

            // contextHelper, created in the constructor, receives the application context and
            // preferences here, before it goes to the HTTP helper factory and the repositories
            // below.
            contextHelper.initialize(application.getApplicationContext(), sharedPreferences);

            httpRequestHelper = httpRequestHelperFactory.createHttpRequestHelper(contextHelper);

            RemoteFilesHelper remoteFilesHelper = new RemoteFilesHelper(
                    PreferenceManager.getDefaultSharedPreferences(application),
                    application.getAssets(),
                    application.getFilesDir().getAbsolutePath(),
                    connectivityHelper,
                    httpRequestHelper);

            configurationRepository = configurationRepositoryFactory
                    .create(remoteFilesHelper,
                            contextHelper,
                            apiKey,
                            androidTvApiKey,
                            localPath,
                            remoteConfigurationURL,
                            shouldSyncConsentWithApi,
                            configurationId);

            // Must finish before anything below calls getAppConfiguration(), starting with
            // TCFFactory.make() and LanguagesHelper.
            configurationRepository.load(application);
            TimeMeasureHelper.printStep("SDK configuration loaded");

            languagesHelper = new LanguagesHelper(application.getResources(), contextHelper, configurationRepository);

            // The TCF repository depends on the loaded app configuration and gets its CMP flag
            // written to the default shared preferences.
            tcfRepository = TCFFactory.make(configurationRepository.getAppConfiguration());
            tcfRepository.setCMPPresent(sharedPreferences);

            countryHelper = new CountryHelper(configurationRepository,
                    application.getApplicationContext(),
                    connectivityHelper,
                    httpRequestHelper);

            // vendorRepository needs languagesHelper. consentRepository then needs
            // vendorRepository, userRepository, tcfRepository and languagesHelper, and this fixes
            // the order of these constructors.
            vendorRepository = new VendorRepository(configurationRepository, languagesHelper);

            userRepository = new UserRepository(sharedPreferences);

            consentRepository = new ConsentRepository(sharedPreferences, vendorRepository, configurationRepository, userRepository, tcfRepository, languagesHelper);

            TimeMeasureHelper.printStep("Consent parameters initialized");

            // Reads the app configuration, so it has to come after load().
            initUIProvider(contextHelper);

            uiStateRepository = new UIStateRepository();

            // initApiEvents() uses countryHelper, consentRepository, userRepository and both
            // network helpers, so it runs after all of them exist.
            initApiEvents(configurationRepository, contextHelper, countryHelper, consentRepository);

            // Setting ready and firing ReadyEvent under lock pairs with onReady(). A caller that
            // checks the flag under the same lock either sees false and registers in time for this
            // event, or sees true.
            synchronized (lock) {
                // Mark the SDK as ready
                ready = true;

                // ready must already be true here, because isConsentRequired() and
                // updateSelectedLanguage() both go through ensureReady() and would throw
                // otherwise.
                tcfRepository.setSubjectToGDPR(sharedPreferences, isConsentRequired());

                // With sync enabled, the first sync is the blocking one and runs before ReadyEvent
                // is triggered below, so ready listeners run only after it returns.
                if (configurationRepository.getAppConfiguration().getSync().getEnabled()) {
                    syncRepository = new SyncRepository(httpRequestHelper, consentRepository, eventsRepository, this);
                    syncConsent(true);
                }

                // A non-null agreeToAllID is passed to updateSelectedLanguage() as the language
                // code to select.
                if (agreeToAllID != null) {
                    updateSelectedLanguage(agreeToAllID);
                }
                eventsRepository.triggerEvent(new ReadyEvent());
            }

            TimeMeasureHelper.printStep("SDK is ready!");

            // Runs after ready is set and outside lock. The page view uses the apiEventsRepository
            // built above and is deferred until the app is in the foreground.
            scheduleForegroundPageView(application);

            //get logo from configuration
            String logoUrl = configurationRepository.getAppConfiguration().getApp().getLogoUrl();
            //get logo resource-id from the contextHelper
            logoResourceId = contextHelper.getImageResourceId(application.getApplicationContext(), logoUrl);
        } catch (Exception e) {
            Log.e("Unable to initialize the SDK", e);
            TimeMeasureHelper.printStep("SDK encountered an error");
            // When ready is already true, the exception came from the later steps, such as
            // page-view scheduling or the logo lookup. ReadyEvent has then fired, so the failure
            // is only logged and error stays false.
            if (!ready) {
                // We can trigger an error
                synchronized (lock) {
                    // Setting error and firing ErrorEvent under lock pairs with onError(), so no
                    // registered callback misses the event.
                    error = true;
                    eventsRepository.triggerEvent(new ErrorEvent(e.getMessage()));
                }
            }
        }
    }

    /**
     * Reports that initialize() has started, not that loading finished; isReady() covers that.
     */
    public boolean isInitialized() {
        return initialized;
    }
    //endregion

    //region Android lifecycle
    private void registerConnectivityReceiver(@NonNull Application application) {
        // Registers on the application context for ConnectivityManager.CONNECTIVITY_ACTION, tying
        // the receiver to the app rather than to an activity.
        connectivityHelper = connectivityHelperFactory.createConnectivityHelper(application.getApplicationContext());
        application.getApplicationContext().registerReceiver(connectivityHelper, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
    //endregion

    //region Events handling
    public void onReady(@NonNull final DidomiCallable callback) throws Exception {
        // Decides under lock whether to call now or later. An immediate call happens after the
        // lock is released, on the caller's thread, and its exceptions propagate. A deferred call
        // runs from the ReadyEvent trigger, where exceptions are caught and printed.
        boolean triggerCallbackNow;
        synchronized (lock) {
            triggerCallbackNow = ready;
            if (!ready) {
                // Add an event listener for the ready event and execute the callback
                eventsRepository.addEventListener(new InitializationEventListener() {
                    @Override
                    public void ready(ReadyEvent event) {
                        try {
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if (triggerCallbackNow) {
            // SDK was already ready, trigger callback immediately
            callback.call();
        }
    }

    /**
     * Works like onReady() but keyed on error. If loading never fails, a registered callback is
     * never run.
     */
    public void onError(@NonNull final DidomiCallable callback) throws Exception {
        boolean triggerCallbackNow;
        synchronized (lock) {
            triggerCallbackNow = error;
            if (!error) {
                // Add an event listener for the error event and execute the callback
                eventsRepository.addEventListener(new InitializationEventListener() {
                    @Override
                    public void error(ErrorEvent event) {
                        try {
                            callback.call();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
        if (triggerCallbackNow) {
            // SDK encountered an error, trigger callback immediately
            callback.call();
        }
    }

    /**
     * Works before initialization because eventsRepository is built in the constructor.
     */
    public void addEventListener(@NonNull EventListener listener) {
        eventsRepository.addEventListener(listener);
    }

    public void addEventListener(DidomiEventListener ev) {
        eventsRepository.addEventListener(ev);
    }

    public void removeEventListener(DidomiEventListener ev) {
        eventsRepository.removeEventListener(ev);
    }
    //endregion

    //region Getters
    @NonNull
    public EventsRepository getEventsRepository() throws DidomiNotReadyException {
        // The events repository exists from construction, but this getter still requires
        // readiness; addEventListener() is the way to reach it earlier.
        ensureReady();
        return eventsRepository;
    }

    @NonNull
    public ApiEventsRepository getApiEventsRepository() throws DidomiNotReadyException {
        ensureReady();
        return apiEventsRepository;
    }

    @NonNull
    public ConfigurationRepository getConfigurationRepository() throws DidomiNotReadyException {
        ensureReady();
        return configurationRepository;
    }

    @NonNull
    public ConsentRepository getConsentRepository() throws DidomiNotReadyException {
        ensureReady();
        return consentRepository;
    }

    @NonNull
    public OrganizationUserRepository getOrganizationUserRepository() {
        // No readiness check: the repository is built in the constructor.
        return organizationUserRepository;
    }

    @NonNull
    public ContextHelper getContextHelper() throws DidomiNotReadyException {
        ensureReady();
        return contextHelper;
    }

    @NonNull
    public CountryHelper getCountryHelper() throws DidomiNotReadyException {
        ensureReady();
        return countryHelper;
    }

    @Nullable
    public LanguagesHelper getLanguagesHelper() throws DidomiNotReadyException {
        // Requires readiness like the other getters, so once it returns, languagesHelper has been
        // assigned by loadSdk().
        ensureReady();
        return languagesHelper;
    }

    @NonNull
    public Set<String> getDisabledPurposeIds() throws DidomiNotReadyException {
        ensureReady();
        return consentRepository.getConsentToken().getDisabledPurposeIds();
    }

    @NonNull
    public Set<Purpose> getDisabledPurposes() throws DidomiNotReadyException {
        ensureReady();
        // Copies the token map's values into a new HashSet. Adding to or removing from the result
        // therefore leaves the map untouched; the same holds for the other Vendor and Purpose set
        // getters here.
        return new HashSet<>(consentRepository.getConsentToken().getDisabledPurposes().values());
    }

    @NonNull
    public Set<String> getDisabledVendorIds() throws DidomiNotReadyException {
        ensureReady();
        return consentRepository.getConsentToken().getDisabledVendorIds();
    }

    @NonNull
    public Set<Vendor> getDisabledVendors() throws DidomiNotReadyException {
        ensureReady();
        return new HashSet<>(consentRepository.getConsentToken().getDisabledVendors().values());
    }

    @NonNull
    public Set<String> getEnabledPurposeIds() throws DidomiNotReadyException {
        ensureReady();
        // Unlike the neighbouring id getters, this one asks consentRepository rather than reading
        // the consent token directly.
        return consentRepository.getEnabledPurposeIds();
    }

    @NonNull
    public Set<Purpose> getEnabledPurposes() throws DidomiNotReadyException {
        ensureReady();
        return new HashSet<>(consentRepository.getEnabledPurposes());
    }

    @NonNull
    public Set<String> getEnabledVendorIds() throws DidomiNotReadyException {
        ensureReady();
        return consentRepository.getConsentToken().getEnabledVendorIds();
    }

    @NonNull
    public Set<Vendor> getEnabledVendors() throws DidomiNotReadyException {
        ensureReady();
        return new HashSet<>(consentRepository.getConsentToken().getEnabledVendors().values());
    }

    @NonNull
    public String getJavaScriptForWebView(@Nullable String baseUrl) throws DidomiNotReadyException {
        ensureReady();
        // Combines the current consent token, package name and user id with the optional baseUrl;
        // the no-argument overload passes null.
        return webViewHelper.getJavaScriptForWebView(
                consentRepository.getConsentToken(),
                contextHelper.getPackageName(),
                userRepository.getUserId(),
                baseUrl
        );
    }

    /**
     * Returns 0 until loadSdk() has finished its last step.
     */
    public int getLogoResourceId(){
        return logoResourceId;
    }

    @Nullable
    public Purpose getPurpose(String id) throws DidomiNotReadyException {
        ensureReady();
        // Returns whatever vendorRepository finds for the id; the annotation allows null.
        return vendorRepository.getPurpose(id);
    }

    @NonNull
    public String getQueryStringForWebView() throws DidomiNotReadyException {
        ensureReady();
        // Uses the same token, package name and user id as the JavaScript variant, but takes no
        // base URL.
        return webViewHelper.getQueryStringForWebView(
                consentRepository.getConsentToken(),
                contextHelper.getPackageName(),
                userRepository.getUserId()
        );
    }

    @NonNull
    public Set<String> getRequiredPurposeIds() throws DidomiNotReadyException {
        ensureReady();
        return vendorRepository.getRequiredPurposeIds();
    }

    @NonNull
    public Set<Purpose> getRequiredPurposes() throws DidomiNotReadyException {
        ensureReady();
        return vendorRepository.getRequiredPurposes();
    }

    @NonNull
    public Set<String> getRequiredVendorIds() throws DidomiNotReadyException {
        ensureReady();
        // Comes from getRequiredVendorConsentIds(), while getRequiredVendors() comes from
        // getAllRequiredVendors(); these are separate lookups.
        return vendorRepository.getRequiredVendorConsentIds();
    }

    @NonNull
    public Set<Vendor> getRequiredVendors() throws DidomiNotReadyException {
        ensureReady();
        return vendorRepository.getAllRequiredVendors();
    }

    @Nullable
    public Map<String, String> getText(String key) throws DidomiNotReadyException {
        ensureReady();
        return languagesHelper.getText(key);
    }

    @Nullable
    public String getTranslatedText(String key) throws DidomiNotReadyException {
        ensureReady();
        return languagesHelper.getTranslatedText(key);
    }

    @NonNull
    public UIStateRepository getUiStateRepository() throws DidomiNotReadyException {
        ensureReady();
        return uiStateRepository;
    }

    /**
     * Three-valued result. It is true whenever consent is not required, whatever is stored;
     * otherwise ENABLE gives true, DISABLE false, and any other status null. For example, in a
     * country where consent is required, a purpose whose status is neither ENABLE nor DISABLE
     * yields null.
     */
    @Nullable
    public Boolean getUserConsentStatusForPurpose(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getPurposeConsentStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Uses the same three-way mapping as the purpose check, applied to the vendor's consent
     * status.
     */
    @Nullable
    public Boolean getUserConsentStatusForVendor(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getVendorConsentStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Uses the same mapping, applied to a combined status that consentRepository works out for the
     * vendor together with the required purposes.
     */
    @Nullable
    public Boolean getUserConsentStatusForVendorAndRequiredPurposes(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getVendorAndRequiredPurposesConsentStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Uses the same mapping, applied to the purpose's legitimate-interest status.
     */
    @Nullable
    public Boolean getUserLegitimateInterestStatusForPurpose(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getPurposeLegitimateInterestStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Uses the same mapping, applied to the vendor's legitimate-interest status.
     */
    @Nullable
    public Boolean getUserLegitimateInterestStatusForVendor(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getVendorLegitimateInterestStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return null;
        }
    }

    /**
     * Returns a primitive boolean, so the unknown case cannot be null. When the status is neither
     * ENABLE nor DISABLE, the result is whether VendorHelper.containsVendorWithIdOrIabId() finds
     * the id among all required vendors.
     */
    public boolean getUserLegitimateInterestStatusForVendorAndRequiredPurposes(String id) throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return true;
        }

        switch (consentRepository.getVendorAndRequiredPurposesLegitimateInterestStatus(id)) {
            case ENABLE:
                return true;
            case DISABLE:
                return false;
            default:
                return VendorHelper.containsVendorWithIdOrIabId(vendorRepository.getAllRequiredVendors(), id);
        }
    }

    @NonNull
    public UserRepository getUserRepository() throws DidomiNotReadyException {
        ensureReady();
        return userRepository;
    }

    /**
     * True only when both checks return TRUE; a null from either counts as false. For example,
     * consent true with legitimate interest null gives false. When consent is not required, both
     * helpers return true, so this returns true.
     */
    public boolean getUserStatusForVendor(String id) throws DidomiNotReadyException {
        ensureReady();
        // Check consent
        Boolean consent = getUserConsentStatusForVendor(id);
        // Check legitimate interest
        Boolean li = getUserLegitimateInterestStatusForVendor(id);

        return (consent != null && consent && li != null && li);
    }

    @Nullable
    public Vendor getVendor(String id) throws DidomiNotReadyException {
        ensureReady();
        return vendorRepository.getVendor(id);
    }

    /**
     * Asks consentRepository whether any status is stored; shouldConsentBeCollected() relies on
     * the same check.
     */
    public boolean hasAnyStatus() {
        return consentRepository.hasAnyConsentStatus();
    }

    public void hideNotice() throws DidomiNotReadyException {
        ensureReady();
        // HideNoticeEvent is triggered before removeNotice() is called.
        eventsRepository.triggerEvent(new HideNoticeEvent());
        uiProvider.removeNotice();
    }

    public void hidePreferences() throws DidomiNotReadyException {
        ensureReady();
        uiProvider.removePreferences();
    }

    /**
     * True in any of three cases: the country helper reports a GDPR country, the configuration
     * applies GDPR globally, or the country code is null and the configuration applies GDPR when
     * the country is unknown. For example, a null code with gdprAppliesWhenUnknown false, no
     * global flag and no GDPR country gives false.
     */
    public boolean isConsentRequired() throws DidomiNotReadyException {
        ensureReady();
        return getCountryHelper().isGDPRCountry() ||
                getConfigurationRepository().getAppConfiguration().getApp().getGdprAppliesGlobally() ||
                (
                        getCountryHelper().getCode() == null &&
                                getConfigurationRepository().getAppConfiguration().getApp().getGdprAppliesWhenUnknown()
                );
    }

    /**
     * Readable at any time. It stays false when loading succeeds and when it fails only after
     * ready was set.
     */
    public boolean isError() {
        return error;
    }

    public boolean isNoticeVisible() throws DidomiNotReadyException {
        ensureReady();
        return uiProvider.hasNotice();
    }

    public boolean isPreferencesVisible() throws DidomiNotReadyException {
        ensureReady();
        return uiProvider.hasPreferences();
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * False when consent is not required or when there are no required vendors at all. Otherwise
     * it is true when consentRepository lacks a status for some required consent purpose or
     * consent vendor.
     */
    public boolean isUserConsentStatusPartial() throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return false;
        }

        Set<Vendor> vendors = vendorRepository.getAllRequiredVendors();
        if (vendors.size() == 0) {
            return false;
        }

        Set<Purpose> purposes = vendorRepository.getRequiredPurposesConsent();
        return !consentRepository.hasAllConsentStatus(purposes, vendorRepository.getRequiredVendorsConsent());
    }

    /**
     * Also false with a V1 vendor list, so there legitimate-interest status never counts as
     * partial.
     */
    public boolean isUserLegitimateInterestStatusPartial() throws DidomiNotReadyException {
        ensureReady();
        if (!isConsentRequired()) {
            return false;
        }

        Set<Vendor> vendors = vendorRepository.getRequiredVendorsLegInt();
        if (vendors.size() == 0) {
            return false;
        }

        if (!configurationRepository.shouldUseV2()) {
            // Vendor list is V1, not necessarily in the new format so do nothing
            return false;
        }

        Set<Purpose> purposes = vendorRepository.getRequiredPurposesLegInt();
        return !consentRepository.hasAllLegitimateInterestStatus(purposes, vendors);
    }

    public boolean isUserStatusPartial() throws DidomiNotReadyException {
        // Short-circuits: the legitimate-interest check runs only when the consent status is
        // complete.
        return isUserConsentStatusPartial() ||
                isUserLegitimateInterestStatusPartial();
    }

    public void setLogLevel(int level) {
        Log.setLevel(level);
    }

    public boolean shouldConsentBeCollected() throws DidomiNotReadyException {
        // Needs both a partial status and either numberOfDaysHasExceeded() or no stored status at
        // all. For example, a partial status saved while numberOfDaysHasExceeded() is still false
        // gives false, so the notice is not shown again yet.
        ensureReady();
        return
                isUserStatusPartial() && (
                        getConsentRepository().numberOfDaysHasExceeded() ||
                                !getConsentRepository().hasAnyConsentStatus()
                );
    }
    //endregion

    //region Show and Hide the notice and preferences
    public void showNotice(FragmentActivity activity) throws DidomiNotReadyException {
        // ensureReady() runs before the null check, so a call before readiness throws even for a
        // null activity. forceShowNotice() is the variant without the shouldConsentBeCollected()
        // gate.
        ensureReady();
        if (activity == null) {
            Log.w("Activity passed to showNotice is null");
            return;
        }

        if (shouldConsentBeCollected()) {
            forceShowNotice(activity);
        }
    }

    public void showPreferences(FragmentActivity activity) throws DidomiNotReadyException {
        ensureReady();

        if (activity == null) {
            Log.w("Activity passed to showPreferences is null");
            return;
        }

        // Passes false, so this overload opens the default preferences screen, not the vendors
        // one.
        showPreferencesInternal(activity, false);
    }
    //endregion

    //region Notice
    public void forceShowNotice(FragmentActivity activity) throws DidomiNotReadyException {
        // Shows the notice without checking whether consent should be collected, then reports a
        // consent-asked API event with the required purpose and vendor ids.
        ensureReady();

        if (activity == null) {
            Log.w("Activity passed to forceShowNotice is null");
            return;
        }

        // ShowNoticeEvent fires even when the notice view is disabled in configuration. The
        // preferences may also open on their own when showWhenConsentIsMissing is set.
        eventsRepository.triggerEvent(new ShowNoticeEvent());

        if (configurationRepository.getAppConfiguration().getNotice().isEnabled()) {
            uiProvider.createNotice(activity);
        }

        if (configurationRepository.getAppConfiguration().getPreferences().getShowWhenConsentIsMissing()) {
            showPreferencesInternal(activity, false);
        }

        // Log consent asked event
        Set<String> requiredPurposeLegIntIds = new HashSet<>();
        Set<String> requiredVendorConsentIds;
        Set<String> requiredVendorLegIntIds = new HashSet<>();

        // With a V2 vendor list, the event carries separate legitimate-interest purpose and vendor
        // ids. With V1, those two sets stay empty and the vendor consent set is every required
        // vendor's id.
        if (configurationRepository.shouldUseV2()) {
            requiredPurposeLegIntIds = Purpose.getIds(vendorRepository.getRequiredPurposesLegInt());
            requiredVendorConsentIds = vendorRepository.getRequiredVendorConsentIds();
            requiredVendorLegIntIds = vendorRepository.getRequiredVendorLegIntIds();
        } else {
            requiredVendorConsentIds = vendorRepository.getAllRequiredVendorsIds();
        }

        // The notice position from configuration is sent along with the required ids.
        apiEventsRepository.triggerConsentAskedEvent(
                vendorRepository.getRequiredPurposeIds(),
                requiredPurposeLegIntIds,
                requiredVendorConsentIds,
                requiredVendorLegIntIds,
                configurationRepository.getAppConfiguration().getNotice().getPosition());
    }

    /**
     * Expected to run on the main thread; a call from another thread is logged as an error but
     * still goes ahead. The observer stays attached to the activity's lifecycle and acts on every
     * ON_RESUME.
     */
    public void setupUI(final FragmentActivity activity) {
        if (activity == null) {
            Log.w("Activity passed to setupUI is null");
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e("IMPORTANT: you are calling the setupUI method from a thread other than the main thread. This method must be called from the main thread to prevent unexpected issues.");
        }

        // Captured because, inside the anonymous observer, this refers to the observer and not to
        // the SDK instance.
        final Didomi didomi = this;

        // Add a lifecycle observer on the activity
        activity.getLifecycle().addObserver(new LifecycleObserver() {

            // Each resume goes through onReady(). A resume before readiness shows the notice once
            // ReadyEvent fires; after readiness, it runs at once on the resuming thread.
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public void onResume() { // When App resume or come from background
                try {
                    didomi.onReady(() -> showNoticeIfNotHidden(didomi, activity));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // noticeWasHidden works as a one-shot skip. When it is set, this resume shows nothing
            // and clears it, so the next resume checks again. Otherwise, showNotice() still
            // applies its shouldConsentBeCollected() gate.
            private void showNoticeIfNotHidden(Didomi didomi, FragmentActivity activity) throws Exception {
                if (!uiStateRepository.getNoticeWasHidden()) {
                    didomi.showNotice(activity);
                } else {
                    uiStateRepository.setNoticeWasHidden(false);
                }
            }
        });
    }
    //endregion

    //region Preferences
    private void showPreferencesInternal(FragmentActivity activity, boolean openVendorsScreen) throws DidomiNotReadyException {
        // All preference-opening paths pass through this readiness check before the UI provider is
        // used.
        ensureReady();
        uiProvider.createPreferences(activity, openVendorsScreen);
    }

    public void showPreferences(FragmentActivity activity, @Nullable String view) throws DidomiNotReadyException {
        // A null activity is logged and ignored before readiness is checked; readiness is then
        // checked inside showPreferencesInternal().
        if (activity == null) {
            Log.w("Activity passed to showPreferences is null");
            return;
        }

        // The vendors screen opens only when view equals VIEW_VENDORS. Null, VIEW_PURPOSES or any
        // other text opens the default screen.
        showPreferencesInternal(activity, view != null && view.contentEquals(VIEW_VENDORS));
    }

    /**
     * pre-select language
     *
     * @param languageCode the language code to pre-select
     */
    public void updateSelectedLanguage(String languageCode) throws DidomiNotReadyException {
        ensureReady();

        // Vendor translations are refreshed only when languagesHelper reports a change; otherwise
        // vendorRepository is left untouched.
        if (languagesHelper.updateSelectedLanguage(languageCode)) {
            // Language has been changed, update the translations
            vendorRepository.updateTranslations(languagesHelper);
        }
    }
    //endregion

    //region Consent

    public boolean setUserAgreeToAll() throws DidomiNotReadyException {
        // Turns on every required consent and legitimate-interest purpose and vendor;
        // setUserDisagreeToAll() turns all of them off.
        return setUserStatus(true, true, true, true);
    }

    public boolean setUserDisagreeToAll() throws DidomiNotReadyException {
        return setUserStatus(false, false, false, false);
    }

    /**
     * Each flag moves a whole required set to the enabled or the disabled side and leaves the
     * other side empty. For example, toPurposes true and toVendors false give enabledPurposes as
     * the required purposes and disabledVendors as the required consent vendors, with
     * disabledPurposes and enabledVendors empty.
     */
    public boolean setUserStatus(boolean toPurposes, boolean toLegIntPurposes, boolean toVendors, boolean toLegIntVendors) throws DidomiNotReadyException {
        ensureReady();

        Set<Purpose> requiredPurposes;
        Set<Purpose> requiredLegIntPurposes;
        Set<Vendor> requiredConsentVendors;
        Set<Vendor> requiredLegIntVendors;

        // A V1 vendor list has no legitimate-interest split. The consent sets come from
        // getRequiredPurposes() and getAllRequiredVendors(), and both legitimate-interest sets are
        // empty whatever their flags say.
        if (!configurationRepository.shouldUseV2()) {
            requiredPurposes = vendorRepository.getRequiredPurposes();
            requiredLegIntPurposes = new HashSet<>();

            requiredConsentVendors = vendorRepository.getAllRequiredVendors();
            requiredLegIntVendors = new HashSet<>();

        } else {

            requiredPurposes = vendorRepository.getRequiredPurposesConsent();
            requiredLegIntPurposes = vendorRepository.getRequiredPurposesLegInt();

            requiredConsentVendors = vendorRepository.getRequiredVendorsConsent();
            requiredLegIntVendors = vendorRepository.getRequiredVendorsLegInt();
        }

        Set<Purpose> enabledPurposes;
        Set<Purpose> disabledPurposes;
        if (toPurposes) {
            enabledPurposes = requiredPurposes;
            disabledPurposes = new HashSet<>();
        } else {
            enabledPurposes = new HashSet<>();
            disabledPurposes = requiredPurposes;
        }

        Set<Purpose> enabledLegIntPurposes;
        Set<Purpose> disabledLegIntPurposes;
        if (toLegIntPurposes) {
            enabledLegIntPurposes = requiredLegIntPurposes;
            disabledLegIntPurposes = new HashSet<>();
        } else {
            enabledLegIntPurposes = new HashSet<>();
            disabledLegIntPurposes = requiredLegIntPurposes;
        }

        Set<Vendor> enabledVendors;
        Set<Vendor> disabledVendors;
        if (toVendors) {
            enabledVendors = requiredConsentVendors;
            disabledVendors = new HashSet<>();
        } else {
            enabledVendors = new HashSet<>();
            disabledVendors = requiredConsentVendors;
        }

        Set<Vendor> enabledLegIntVendors;
        Set<Vendor> disabledLegIntVendors;
        if (toLegIntVendors) {
            enabledLegIntVendors = requiredLegIntVendors;
            disabledLegIntVendors = new HashSet<>();
        } else {
            enabledLegIntVendors = new HashSet<>();
            disabledLegIntVendors = requiredLegIntVendors;
        }

        return setUserStatusFromObjects(
                enabledPurposes, disabledPurposes,
                enabledLegIntPurposes, disabledLegIntPurposes,
                enabledVendors, disabledVendors,
                enabledLegIntVendors, disabledLegIntVendors);
    }


    /**
     * Essential purpose ids are logged as errors but are still looked up and passed on unchanged.
     */
    public boolean setUserStatus(Set<String> enabledPurposeIds, Set<String> disabledPurposeIds,
                                 Set<String> enabledLegIntPurposeIds, Set<String> disabledLegIntPurposeIds,
                                 Set<String> enabledVendorIds, Set<String> disabledVendorIds,
                                 Set<String> enabledLegIntVendorIds, Set<String> disabledLegIntVendorIds,
                                 boolean shouldTriggerEvent) throws DidomiNotReadyException {
        ensureReady();

        logEssentialPurposeErrors(enabledPurposeIds, disabledPurposeIds);

        // Ids become objects through getPurposesByID() and getVendorsByID(); what happens to
        // unknown ids or null sets is decided by those lookups.
        Set<Purpose> enabledPurposes = vendorRepository.getPurposesByID(enabledPurposeIds);
        Set<Purpose> disabledPurposes = vendorRepository.getPurposesByID(disabledPurposeIds);
        Set<Purpose> enabledLegIntPurposes = vendorRepository.getPurposesByID(enabledLegIntPurposeIds);
        Set<Purpose> disabledLegIntPurposes = vendorRepository.getPurposesByID(disabledLegIntPurposeIds);
        Set<Vendor> enabledVendors = vendorRepository.getVendorsByID(enabledVendorIds);
        Set<Vendor> disabledVendors = vendorRepository.getVendorsByID(disabledVendorIds);
        Set<Vendor> enabledLegIntVendors = vendorRepository.getVendorsByID(enabledLegIntVendorIds);
        Set<Vendor> disabledLegIntVendors = vendorRepository.getVendorsByID(disabledLegIntVendorIds);

        return setUserStatusFromObjects(
                enabledPurposes, disabledPurposes,
                enabledLegIntPurposes, disabledLegIntPurposes,
                enabledVendors, disabledVendors,
                enabledLegIntVendors, disabledLegIntVendors, shouldTriggerEvent);
    }

    /**
     * Defaults shouldTriggerEvent to true, so the API consent-given event is sent when the token
     * changes.
     */
    public boolean setUserStatus(Set<String> enabledPurposeIds, Set<String> disabledPurposeIds,
                                 Set<String> enabledLegIntPurposeIds, Set<String> disabledLegIntPurposeIds,
                                 Set<String> enabledVendorIds, Set<String> disabledVendorIds,
                                 Set<String> enabledLegIntVendorIds, Set<String> disabledLegIntVendorIds) throws DidomiNotReadyException {
        return setUserStatus(enabledPurposeIds, disabledPurposeIds, enabledLegIntPurposeIds, disabledLegIntPurposeIds,
                enabledVendorIds, disabledVendorIds, enabledLegIntVendorIds, disabledLegIntVendorIds, true);
    }

    /**
     * Deprecated name that forwards to setUserStatus() with event triggering on.
     */
    @Deprecated
    public boolean setUserConsentStatus(Set<String> enabledPurposeIds, Set<String> disabledPurposeIds,
                                        Set<String> enabledLegIntPurposeIds, Set<String> disabledLegIntPurposeIds,
                                        Set<String> enabledVendorIds, Set<String> disabledVendorIds,
                                        Set<String> enabledLegIntVendorIds, Set<String> disabledLegIntVendorIds) throws DidomiNotReadyException {
        return setUserStatus(enabledPurposeIds, disabledPurposeIds, enabledLegIntPurposeIds, disabledLegIntPurposeIds, enabledVendorIds, disabledVendorIds, enabledLegIntVendorIds, disabledLegIntVendorIds);
    }

    /**
     * Defaults shouldTriggerEvent to true.
     */
    public boolean setUserStatusFromObjects(Set<Purpose> enabledPurposes, Set<Purpose> disabledPurposes,
                                            Set<Purpose> enabledLegIntPurposes, Set<Purpose> disabledLegIntPurposes,
                                            Set<Vendor> enabledVendors, Set<Vendor> disabledVendors,
                                            Set<Vendor> enabledLegIntVendors, Set<Vendor> disabledLegIntVendors) throws DidomiNotReadyException {
        return setUserStatusFromObjects(enabledPurposes, disabledPurposes, enabledLegIntPurposes, disabledLegIntPurposes,
                enabledVendors, disabledVendors, enabledLegIntVendors, disabledLegIntVendors, true);
    }

    public boolean setUserStatusFromObjects(Set<Purpose> enabledPurposes, Set<Purpose> disabledPurposes,
                                            Set<Purpose> enabledLegIntPurposes, Set<Purpose> disabledLegIntPurposes,
                                            Set<Vendor> enabledVendors, Set<Vendor> disabledVendors,
                                            Set<Vendor> enabledLegIntVendors, Set<Vendor> disabledLegIntVendors,
                                            boolean shouldTriggerEvent) throws DidomiNotReadyException {

        ensureReady();

        // The previous token ids are read before the update and sent, together with the new ones,
        // in the consent-given event.
        Set<String> oldEnabledPurposeIds = consentRepository.getConsentToken().getEnabledPurposeIds();
        Set<String> oldDisabledPurposeIds = consentRepository.getConsentToken().getDisabledPurposeIds();
        Set<String> oldEnabledLegIntPurposeIds = consentRepository.getConsentToken().getEnabledLegitimatePurposeIds();
        Set<String> oldDisabledLegIntPurposeIds = consentRepository.getConsentToken().getDisabledLegitimatePurposeIds();

        Set<String> oldEnabledVendorIds = consentRepository.getConsentToken().getEnabledVendorIds();
        Set<String> oldDisabledVendorIds = consentRepository.getConsentToken().getDisabledVendorIds();

        Set<String> oldEnabledLegIntVendorIds = consentRepository.getConsentToken().getEnabledLegIntVendorIds();
        Set<String> oldDisabledLegIntVendorIds = consentRepository.getConsentToken().getDisabledLegIntVendorIds();


        // Returns whether the stored token changed. Nothing below runs when it did not, so
        // repeating the same choice fires no events.
        boolean tokenChanged = consentRepository.setUserConsentStatus(enabledPurposes, disabledPurposes,
                enabledLegIntPurposes, disabledLegIntPurposes,
                enabledVendors, disabledVendors,
                enabledLegIntVendors, disabledLegIntVendors);

        if (tokenChanged) {

            // ConsentChangedEvent fires on every change, even when shouldTriggerEvent is false;
            // that flag controls only the API consent-given event.
            eventsRepository.triggerEvent(new ConsentChangedEvent());

            // Essential purposes are removed from the four purpose sets before reporting; the
            // vendor sets are reported as given.
            Set<Purpose> essentialFreePurposesFromEnabledPurposes = consentRepository.removeEssentialPurposes(enabledPurposes);
            Set<Purpose> essentialFreePurposesFromDisabledPurposes = consentRepository.removeEssentialPurposes(disabledPurposes);
            Set<Purpose> essentialFreeLegIntPurposesFromEnabledPurposes = consentRepository.removeEssentialPurposes(enabledLegIntPurposes);
            Set<Purpose> essentialFreeLegIntPurposesFromDisabledPurposes = consentRepository.removeEssentialPurposes(disabledLegIntPurposes);

            if (shouldTriggerEvent) {
                apiEventsRepository.triggerConsentGivenEvent(
                        Purpose.getIds(essentialFreePurposesFromEnabledPurposes),
                        Purpose.getIds(essentialFreePurposesFromDisabledPurposes),
                        Purpose.getIds(essentialFreeLegIntPurposesFromEnabledPurposes),
                        Purpose.getIds(essentialFreeLegIntPurposesFromDisabledPurposes),
                        VendorIdsHelper.getIds(enabledVendors),
                        VendorIdsHelper.getIds(disabledVendors),
                        VendorIdsHelper.getIds(enabledLegIntVendors),
                        VendorIdsHelper.getIds(disabledLegIntVendors),
                        oldEnabledPurposeIds,
                        oldDisabledPurposeIds,
                        oldEnabledLegIntPurposeIds,
                        oldDisabledLegIntPurposeIds,
                        oldEnabledVendorIds,
                        oldDisabledVendorIds,
                        oldEnabledLegIntVendorIds,
                        oldDisabledLegIntVendorIds
                );
            }


        }
        return tokenChanged;
    }

    @Deprecated
    public boolean setUserConsentStatusFromObjects(Set<Purpose> enabledPurposes, Set<Purpose> disabledPurposes,
                                                   Set<Purpose> enabledLegIntPurposes, Set<Purpose> disabledLegIntPurposes,
                                                   Set<Vendor> enabledVendors, Set<Vendor> disabledVendors,
                                                   Set<Vendor> enabledLegIntVendors, Set<Vendor> disabledLegIntVendors) throws DidomiNotReadyException {
        return setUserStatusFromObjects(enabledPurposes, disabledPurposes, enabledLegIntPurposes, disabledLegIntPurposes, enabledVendors, disabledVendors, enabledLegIntVendors, disabledLegIntVendors);
    }
    //endregion

    //region Library usage sync
    @VisibleForTesting
    boolean syncConsent(Boolean onSDKInitialization) {
        // Returns false and does nothing when syncRepository is null, meaning sync was off when
        // the SDK loaded. Otherwise it gathers organization user, endpoint, SDK and consent-token
        // data into SyncParams and returns true.
        if (syncRepository != null) {

            SyncConfiguration syncConfiguration = configurationRepository.getAppConfiguration().getSync();

            String OrganizationUser_ID = organizationUserRepository.getOrganizationUserId();
            Date LastSyncDate = consentRepository.getConsentToken().getLastSyncDate();
            String APIURL = contextHelper.getAPIURL();
            String AgentName = contextHelper.getAgentName();
            String APIKEY = configurationRepository.getApiKey();
            String SDKLibVersion = contextHelper.getSDKVersionName();
            String PlatformSourceType = contextHelper.getPlatformSourceType();

            String App = contextHelper.getPackageName();
            String User_ID = userRepository.getUserId();
            Date Created = consentRepository.getConsentToken().getCreated();
            Date Updated = consentRepository.getConsentToken().getUpdated();
            io.didomi.sdk.models.ConsentStatus Purposes = new io.didomi.sdk.models.ConsentStatus(
                    consentRepository.getConsentToken().getEnabledPurposeIds(),
                    consentRepository.getConsentToken().getDisabledPurposeIds());
            io.didomi.sdk.models.ConsentStatus LegitimatePurposes = new io.didomi.sdk.models.ConsentStatus(
                    consentRepository.getConsentToken().getEnabledLegitimatePurposeIds(),
                    consentRepository.getConsentToken().getDisabledLegitimatePurposeIds());
            io.didomi.sdk.models.ConsentStatus Vendors = new io.didomi.sdk.models.ConsentStatus(
                    consentRepository.getConsentToken().getEnabledVendorIds(),
                    consentRepository.getConsentToken().getDisabledVendorIds());
            io.didomi.sdk.models.ConsentStatus LegIntVendors = new io.didomi.sdk.models.ConsentStatus(
                    consentRepository.getConsentToken().getEnabledLegIntVendorIds(),
                    consentRepository.getConsentToken().getDisabledLegIntVendorIds());

            String TCFString = consentRepository.getConsentString();
            Integer TCFVersion = consentRepository.getTCFVersion();

            SyncParams params = new SyncParams(
                    syncConfiguration,
                    OrganizationUser_ID,
                    LastSyncDate,

                    APIURL,
                    AgentName,
                    APIKEY,
                    SDKLibVersion,
                    PlatformSourceType,

                    App,
                    User_ID,
                    Created,
                    Updated,
                    Purposes,
                    LegitimatePurposes,
                    Vendors,
                    LegIntVendors,
                    TCFString,
                    TCFVersion);

            // The init-time call blocks inside loadSdk()'s lock, before ReadyEvent. Calls from
            // setUser() take the non-blocking path.
            if (onSDKInitialization) {
                syncRepository.blockingSync(params);
            } else {
                syncRepository.nonBlockingSync(params);
            }

            return true;
        }
        return false;
    }
    //endregion

    //region User
    public void setUser(String id) {
        // The id is stored even before readiness and then reaches the init-time sync, because
        // syncConsent() reads organizationUserRepository. After readiness, each call starts a
        // non-blocking sync.
        organizationUserRepository.setOrganizationUserId(id);
        if (isReady()) {
            syncConsent(false);
        }
    }

    /**
     * Stores the authentication values together with the id; the same readiness rule decides
     * whether a sync starts.
     */
    public void setUser(String id, String authenticationType, String algoType, String secret, String initializationVector) {
        organizationUserRepository.setOrganizationUserId(id);
        organizationUserRepository.setAuthentication(authenticationType, algoType, secret, initializationVector);
        if (isReady()) {
            syncConsent(false);
        }
    }
    //endregion

    //region WebView
    @NonNull
    public String getJavaScriptForWebView() throws DidomiNotReadyException {
        // Passes a null base URL.
        return getJavaScriptForWebView(null);
    }
    //endregion

    //region User agent
    public void setUserAgent(String agentName, String agentVersion) {
        // Works before initialization, because contextHelper is created in the constructor.
        contextHelper.setUserAgent(agentName, agentVersion);
    }
    //endregion

    //region functions for testing purposes!
    @VisibleForTesting
    public void setContextHelper(ContextHelper contextHelper) {
        // Test hooks replace a collaborator directly. Objects already built with the old instance,
        // such as the repositories made in loadSdk(), keep referring to it.
        this.contextHelper = contextHelper;
    }

    @VisibleForTesting
    UIProvider getUiProvider() {
        return uiProvider;
    }

    @VisibleForTesting
    public void setConsentRepository(ConsentRepository consentRepository) {
        this.consentRepository = consentRepository;
    }

    @VisibleForTesting
    public void setVendorRepository(VendorRepository vendorRepository) {
        this.vendorRepository = vendorRepository;
    }

    @VisibleForTesting
    public void setVendorsInfoProvider(VendorsInfoProvider vendorsInfoProvider) {
        this.vendorsInfoProvider = vendorsInfoProvider;
    }

    @VisibleForTesting
    VendorRepository getVendorRepository() {
        return vendorRepository;
    }
    //endregion

    private void ensureReady() throws DidomiNotReadyException {
        // Single gate for the public API. Because ready is never reset to false, this stops
        // throwing for good once loadSdk() succeeds.
        if (!isReady()) {
            throw new DidomiNotReadyException();
        }
    }

    /**
     * Requires readiness. It clears the consent token, vendor info and user id, and clears
     * noticeWasHidden so the next resume checks the notice again. Configuration, the organization
     * user and listeners are left as they are.
     */
    public void reset() throws DidomiNotReadyException {
        ensureReady();
        consentRepository.resetConsentToken();
        vendorsInfoProvider.reset();
        userRepository.resetUserId();
        uiStateRepository.setNoticeWasHidden(false);
    }

    /**
     * Builds the provider only when none exists, from the loaded app configuration.
     */
    private void initUIProvider(ContextHelper contextHelper) {
        if (this.uiProvider == null) {
            UIProviderFactory uiProviderFactory = new UIProviderFactory(contextHelper, configurationRepository.getAppConfiguration());
            this.uiProvider = uiProviderFactory.createUIProvider();
        }
    }

    private void initApiEvents(ConfigurationRepository configurationRepository,
                               ContextHelper contextHelper,
                               CountryHelper iabConsentHelper,
                               ConsentRepository consentRepository) {

        this.apiEventsRepository = new ApiEventsRepository(contextHelper, iabConsentHelper,
                connectivityHelper, httpRequestHelper,
                configurationRepository, consentRepository,
                organizationUserRepository, userRepository);
        // Registered with connectivityHelper so the events repository is notified of connectivity
        // changes; the iabConsentHelper parameter receives countryHelper.
        connectivityHelper.addListener(apiEventsRepository);
    }

    /**
     * Gathers essential ids from both lists into one set, so an id listed as both enabled and
     * disabled is logged only once, and null lists are skipped. For example, enabled {a, e1} and
     * disabled {e1, e2}, with e1 and e2 essential, log e1 and e2 once each.
     */
    private void logEssentialPurposeErrors(Set<String> enabledPurposeIds, Set<String> disabledPurposeIds) {
        Set<String> essentialEnabledPurposeIds = new HashSet<>();
        Set<String> essentialDisabledPurposeIds = new HashSet<>();
        Set<String> essentialPurposeErrorIds = new HashSet<>();

        if (enabledPurposeIds != null) {
            for (String purposeId : enabledPurposeIds) {
                if (consentRepository.isEssentialPurpose(purposeId)) {
                    essentialEnabledPurposeIds.add(purposeId);
                }
            }
        }
        if (disabledPurposeIds != null) {
            for (String purposeId : disabledPurposeIds) {
                if (consentRepository.isEssentialPurpose(purposeId)) {
                    essentialDisabledPurposeIds.add(purposeId);
                }
            }
        }

        essentialPurposeErrorIds.addAll(essentialEnabledPurposeIds);
        essentialPurposeErrorIds.addAll(essentialDisabledPurposeIds);

        for (String purposeId : essentialPurposeErrorIds) {
            logEssentialPurposeError(purposeId);
        }
    }

    private void logEssentialPurposeError(String purposeId) {
        Log.e("Cannot set consent status for essential purpose " + purposeId);
    }

    /**
     * Called from loadSdk() after ready is set. The callback waits until
     * ApplicationLifecycleHelper reports the app in the foreground.
     */
    private void scheduleForegroundPageView(Application application) {
        // Track initial page view as soon as the app has come to foreground
        ApplicationLifecycleHelper.executeWhenInForeground(application, this::trackPageView);
    }

    /**
     * Trigger a new page view event.
     */
    private void trackPageView() {
        // Relies on apiEventsRepository, which initApiEvents() assigns earlier in loadSdk().
        apiEventsRepository.triggerPageViewEvent();
    }

}
