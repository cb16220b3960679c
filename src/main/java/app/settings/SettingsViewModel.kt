/*
 * Holds the state of a settings screen as LiveData: stored continuous-reading and consent flags,
 * plus three identifiers shown for copying. Construction starts collectors on the stored flags,
 * launches configuration loading that fetches the advertising ID off the main thread, requests a
 * token and reads the tracker's visitor id. Save methods only write to AppPreferences, and the
 * running collectors bring the new values back into LiveData. Copy methods read whatever
 * identifier has loaded so far.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics2.AtInternetTracker
import app.core.combiningMarksPattern
import app.datastore.AppPreferences
import app.search.ui.AppState
import app.search.ui.SearchUiState
import app.subscription.ScreenType
import app.subscription.SubscriptionRepository
import app.token.TokenManager
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(
    internal val sharedPrefs: AppPreferences,
    private val trackScreenUseCase: SubscriptionRepository,
    val tagger: AtInternetTracker,
) : ViewModel() {
    /**
     * Set by every call to loadAppConfiguration; reloadAppConfiguration must check isInitialized
     * before cancelling it.
     */
    private lateinit var appConfigJob: Job

    /**
     * Reads true until the first stored value arrives from either collector.
     */
    private val _onContinuousReadingState: MutableLiveData<Boolean> = MutableLiveData(true)
    val onContinuousReadingStateFlow: LiveData<Boolean> = _onContinuousReadingState
    private val _consentPianoState: MutableLiveData<Boolean> = MutableLiveData(false)
    val consentPianoState: LiveData<Boolean> = _consentPianoState
    private val _firebaseToken: MutableLiveData<String?> = MutableLiveData(null)
    val firebaseToken: LiveData<String?> = _firebaseToken
    private val _advertisingId: MutableLiveData<String?> = MutableLiveData(null)
    val advertisingId: LiveData<String?> = _advertisingId
    private val _pianoId: MutableLiveData<String?> = MutableLiveData(null)
    val pianoId: LiveData<String?> = _pianoId

    private val _state = MutableLiveData<SearchUiState>(AppState)
    val state: LiveData<SearchUiState> = _state

    init {
        readOnContinuousReadingState()
        viewModelScope.launch {
            sharedPrefs.readConsentPianoState().collect { state ->
                _consentPianoState.value = state
            }
        }
        loadAppConfiguration()
        // The value is set only on success, so a failed request leaves it null and
        // sendTokenToClipBoard then copies nothing.
        TokenManager.getInstance().getToken(false)
            .addOnCompleteListener { it ->
                if (it.isSuccessful) {
                    val token = it.result
                    _firebaseToken.value = token
                }
            }
        _pianoId.value = tagger.visitorId
    }

    fun loadAdvertisingId(context: Context) {
        combiningMarksPattern
    }

    fun loadAppConfiguration() {
        // Launched in viewModelScope, so clearing the ViewModel stops it; reloadAppConfiguration
        // also cancels it before starting again.
        appConfigJob = viewModelScope.launch(Dispatchers.Default) {
            loadConfiguration()
            // Any exception, not only unavailable play services, turns into a null id.
            val adInfo = try { AdvertisingIdClient.getAdvertisingIdInfo(tagger.context) } catch (e: Exception) { null }
            val advertisingId = adInfo?.id
            // postValue is needed here because this code runs on Dispatchers.Default, not the main
            // thread.
            _advertisingId.postValue(advertisingId)
            // The .value setter must run on the main thread; the collect below keeps this job
            // suspended while the flow stays open, which is why a reload cancels it first.
            withContext(Dispatchers.Main) {
                _onContinuousReadingState.value = sharedPrefs.readContinuousReadingState().first()
                sharedPrefs.readContinuousReadingState().collect {
                    _onContinuousReadingState.value = it
                }
            }
        }
    }

    fun reloadAppConfiguration() {
        // Guards against UninitializedPropertyAccessException, although init normally has already
        // assigned the job.
        if (::appConfigJob.isInitialized)
            appConfigJob.cancel()
        loadAppConfiguration()
    }

    /**
     * Returns the launched Job; the LiveData only changes through the collectors.
     */
    fun saveOnContinuousReadingState(on: Boolean) = viewModelScope.launch {
        sharedPrefs.saveContinuousReadingState(on)
    }

    fun saveConsentPianoState(on: Boolean) = viewModelScope.launch {
        sharedPrefs.saveConsentPianoState(on)
    }

    fun readOnContinuousReadingState() = viewModelScope.launch {
        // first() seeds the value at once, then collect tracks later changes, so the first stored
        // value is usually applied twice.
        _onContinuousReadingState.value = sharedPrefs.readContinuousReadingState().first()
        sharedPrefs.readContinuousReadingState().collect {
            _onContinuousReadingState.value = it
        }
    }

    /**
     * Tracks the screen in two places: synchronously through the tracker, and in a coroutine
     * through the repository.
     */
    fun sendTagScreen() {
        tagger.sendScreenSettings()
        viewModelScope.launch {
            trackScreenUseCase.execute(SubscriptionRepository.TrackScreenParams(ScreenType.SETTINGS))
        }
    }

    fun sendTagScreenSettingDetail(screenPage: String?) {
        tagger.sendScreenSettingsDetail(screenPage)
    }

    fun sendTokenToClipBoard(context: Context) {
        // A null value copies nothing; all three copy methods use the same "TOKEN" label.
        _firebaseToken.value?.let { app.core.sendToClipBoard(context, "TOKEN", it) }
    }

    fun sendAdvertisingIdToClipBoard(context: Context) {
        _advertisingId.value?.let { app.core.sendToClipBoard(context, "TOKEN", it) }
    }

    fun sendPianoIdToClipBoard(context: Context) {
        _pianoId.value?.let { app.core.sendToClipBoard(context, "TOKEN", it) }
    }
}
