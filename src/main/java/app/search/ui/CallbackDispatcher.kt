package app.search.ui

import analytics.dtos.AdErrorInfo
import analytics.dtos.SubtitleTrack2
import analytics.enums.ErrorSeverity
import analytics.listeners.AdErrorEvent2
import android.view.View
import androidx.arch.core.util.Function
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.datastore.preferences.core.MutablePreferences
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.navigation.fragment.findNavController
import app.ads.AdListener
import app.binding.LoginBinding
import app.connection.DatabaseConnection
import app.db.SqliteDatabase
import app.deeplink.DeepLinkResult
import app.dispatch3.SqlBindArgs
import app.heartbeat.HeartBeatStore
import app.keyboard.KeyboardUtils
import app.lifecycle.LifecycleDispatcher
import app.login.LoginCompletedEvent
import app.login.LoginDisabledEvent
import app.login.LoginErrorEvent
import app.login.LoginNavigateToSignUpEvent
import app.login.LoginNavigateWithFlagEvent
import app.login.LoginNavigation
import app.login.LoginPasswordStepEvent
import app.login.LoginResultEvent
import app.login.LoginToSignUpDirection
import app.login.LoginUiEvent
import app.player.AdEventMapper
import app.player.state.AdSessionHolder
import app.player.state.ErrorState
import app.player.state.PlayerStateMachine
import app.player.state.SampleTriggerListener
import app.player.ui.PipModeConsumer
import app.player.ui.PlayerEffects
import app.resume.ResumePointDaoImpl
import app.settings.SettingsCompletionHandler
import app.settings.SettingsViewModel
import app.signup.SignUpCreationErrorEvent
import app.signup.SignUpCreationEvent
import app.signup.SignUpCreationLoadingEvent
import app.signup.SignUpCreationSuccessEvent
import app.signup.SignUpFragmentDirections
import app.signup.SignUpUiState
import app.startup.StartUpViewModel
import app.tracking.DeeplinkResult
import com.bitmovin.player.api.advertising.Ad
import com.bitmovin.player.api.advertising.AdBreak
import com.bitmovin.player.api.event.PlayerEvent
import fr.synonia.auth.api.DalnoNo
import fr.synonia.auth.api.DalnoNoApiError
import fr.synonia.auth.api.DalnoNoField
import fr.synonia.auth.api.DalnoNoFieldErrors
import fr.synonia.auth.ui.login.LoginFragment
import fr.synonia.auth.ui.signup.SignUpCreateLinkAccountFragment
import fr.zenrevan.nrjnetwork.model.Brand
import kotlin.jvm.internal.Ref
import listener.ErrorDialogs
import dalnono.resources.StringResources
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.mp.KoinPlatformTools
import podcast.tab.PodcastTabNavigator
import timber.log.Timber
import androidx.compose.runtime.MutableState

/**
 * Shared callback body: [dispatchId] selects the handler, which works on [receiver] and [payload].
 */
class CallbackDispatcher(
    val dispatchId: Int,
    val receiver: Any?,
    val payload: Any?,
) : Function1<Any?, Any?> {

    /**
     * Each dispatchId fixes the runtime types of p1, receiver and payload. A mismatch fails with a
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (dispatchId) {
            0 -> {
                val query = p1 as String
                val controller = receiver as SoftwareKeyboardController?
                controller?.hide()
                val viewModel = payload as SearchViewModel
                viewModel.filter(query)
                return Unit
            }
            1 -> {
                val state = p1 as Boolean
                val onConsent = receiver as SettingsViewModel
                onConsent.saveConsentPianoState(state)
                    .invokeOnCompletion(SettingsCompletionHandler(payload as StartUpViewModel, 0))
                return Unit
            }
            2 -> {
                val event = p1 as LoginUiEvent
                val f = receiver as LoginFragment
                when (event) {
                    is LoginCompletedEvent -> {
                        f.hideLoading()
                        f.onLoginCompleted()
                    }
                    is LoginPasswordStepEvent -> {
                        // Only this event and the flagged navigation read payload, which must then
                        // be a View.
                        val view = payload as android.view.View
                        KeyboardUtils.hideKeyboardFrom(f, view)
                        // Switches to the password step. The username is locked, password entry
                        // and its actions are shown, the other sign-in choices are hidden, and
                        // back replaces close.
                        f.hideLoading()
                        f.binding?.txtLoginOnBoardingText?.visibility = android.view.View.GONE
                        f.binding?.imgLoginIcons?.visibility = android.view.View.VISIBLE
                        f.binding?.tilLoginUsername?.setEnabled(false)
                        f.binding?.btnLoginContinue?.visibility = android.view.View.GONE
                        f.binding?.tilLoginPassword?.visibility = android.view.View.VISIBLE
                        f.binding?.txtLoginForgottenPassword?.visibility = android.view.View.VISIBLE
                        f.binding?.btnLoginConnect?.visibility = android.view.View.VISIBLE
                        f.binding?.txtLoginOr?.visibility = android.view.View.GONE
                        f.binding?.btnLoginGoogle?.visibility = android.view.View.GONE
                        f.binding?.btnLoginLater?.visibility = android.view.View.GONE
                        f.binding?.imgLoginClose?.visibility = android.view.View.GONE
                        f.binding?.imgLoginBack?.visibility = android.view.View.VISIBLE
                    }
                    is LoginNavigateToSignUpEvent -> {
                        // Navigate with the typed username
                        val nav = LoginToSignUpDirection(
                            f.binding?.editLoginUsername?.text.toString(),
                            false,
                            f.args.isFromOnboarding
                        )
                        f.findNavController().navigate(nav)
                    }
                    is LoginNavigateWithFlagEvent -> {
                        KeyboardUtils.hideKeyboardFrom(f, payload as android.view.View)
                        // Same navigation, with the flag set
                        val nav = LoginToSignUpDirection(
                            f.binding?.editLoginUsername?.text.toString(),
                            true,
                            f.args.isFromOnboarding
                        )
                        f.findNavController().navigate(nav)
                    }
                    is LoginResultEvent -> {
                        // Loading is hidden before branching, so both outcomes leave no spinner.
                        f.hideLoading()
                        val result = event as LoginResultEvent
                        if (result.needsFillAccount) {
                            // Navigate to fill account
                            val nav = LoginNavigation.actionLoginFragmentToSignUpFillAccountFragment(
                                result.account,
                                f.args.isFromOnboarding
                            )
                            f.findNavController().navigate(nav)
                        } else {
                            // Success - close activity
                            val activity = f.activity
                            // If the fragment is detached, neither the success flag is set nor the
                            // activity finished.
                            if (activity != null) {
                                // Success is recorded before finishing, so it is set by the time
                                // the activity goes away.
                                DalnoNo.setSuccessLogin()
                                activity.finish()
                            }
                        }
                    }
                    is LoginErrorEvent -> {
                        f.hideLoading()
                        val error = event as LoginErrorEvent
                        // API errors show their own message. Field errors go inline, and only
                        // Email and Password1 have a field, so others are dropped. Any other
                        // exception gets the generic login message.
                        when (error.exception) {
                            is DalnoNoApiError -> {
                                val apiError = error.exception as DalnoNoApiError
                                ErrorDialogs.showError(f.requireContext(), apiError.displayMessage)
                            }
                            is DalnoNoFieldErrors -> {
                                val fieldErrors = error.exception as DalnoNoFieldErrors
                                fieldErrors.fieldErrors.forEach { fieldError ->
                                    when (fieldError.field) {
                                        DalnoNoField.Email -> {
                                            f.binding?.tilLoginUsername?.error = fieldError.displayMessage
                                        }
                                        DalnoNoField.Password1 -> {
                                            f.binding?.tilLoginPassword?.error = fieldError.displayMessage
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            else -> {
                                ErrorDialogs.showError(f.requireContext(), f.getString(StringResources.dalnono_message_error_login))
                            }
                        }
                    }
                    is LoginDisabledEvent -> {
                        // Nothing in this handler enables these buttons again.
                        f.binding?.btnLoginContinue?.setEnabled(false)
                        f.binding?.btnLoginConnect?.setEnabled(false)
                        f.binding?.btnLoginGoogle?.setEnabled(false)
                    }
                }
                return Unit
            }
            3 -> {
                val granted = p1 as Boolean
                val vm = receiver as StartUpViewModel
                if (granted) {
                    Timber.tag("StartUp").d("geoloc granted perm", *arrayOfNulls<Any>(0))
                    // The analytics event is sent before the popup is accepted or rejected. Only
                    // acceptance needs a Context.
                    vm.sendEventGeolocLegacy("oui")
                    vm.acceptPopupGeoloc(payload as android.content.Context)
                } else {
                    Timber.tag("StartUp").d("geoloc reject perm", *arrayOfNulls<Any>(0))
                    vm.sendEventGeolocLegacy("non")
                    vm.rejectPopupGeoloc()
                }
                return Unit
            }
            4 -> {
                val granted = p1 as Boolean
                // The receiver action runs only on grant. The launch result below is reported in
                // both cases, and after that action.
                if (granted) {
                    (receiver as () -> Unit).invoke()
                }
                (payload as StartUpViewModel).onLaunchPermissionResult()
                return Unit
            }
            5 -> {
                val deeplinkResult = p1 as DeeplinkResult
                val viewModel = receiver as StartUpViewModel
                // The tag goes out before parsing, so it is sent even when the link later turns
                // out unsupported.
                if (deeplinkResult.shouldSendTag) {
                    viewModel.sendDeepLinkTag(deeplinkResult)
                }
                val deeplink = viewModel.deeplinkParser.parseDeeplink(deeplinkResult)
                Timber.tag("StartUp").d(deeplink.toString(), *arrayOfNulls<Any>(0))
                // The state is only written for a parsed result, so a null parse leaves the
                // previous deeplink and handled flag as they were.
                if (deeplink != null) {
                    viewModel.deeplinkState.value = deeplink
                    viewModel.deeplinkHandledState.value = true
                }
                // A null deeplink is none of these three types, so it also counts as continue.
                // Only a parsed unsupported, not-found or error result stops the chain.
                val shouldContinue = deeplink !is DeepLinkResult.DeepLinkUnsupported &&
                    deeplink !is DeepLinkResult.DeepLinkNotFound &&
                    deeplink !is DeepLinkResult.DeepLinkError
                (payload as CallbackDispatcher?)?.invoke(shouldContinue)
                return Unit
            }
            6 -> {
                val dbWrapper = p1 as SqliteDatabase
                // Bind args may be null for statements without placeholders.
                dbWrapper.execSQL(receiver as String, payload as Array<Any?>?)
                return Unit
            }
            7 -> {
                val dbWrapper = p1 as SqliteDatabase
                val wrapperStmt = receiver as SqlBindArgs
                val stmt = dbWrapper.compileStatement(wrapperStmt.sql)
                val size = wrapperStmt.bindingTypes.size
                // Binding slots start at index 1
                for (i in 1 until size) {
                    when (wrapperStmt.bindingTypes[i]) {
                        1 -> stmt.bindLong(i, wrapperStmt.longArgs[i])
                        2 -> stmt.bindDouble(i, wrapperStmt.doubleArgs[i])
                        3 -> stmt.bindString(i, wrapperStmt.stringArgs[i]!!)
                        4 -> stmt.bindBlob(i, wrapperStmt.blobArgs[i]!!)
                        5 -> stmt.bindNull(i)
                    }
                }
                // The compiled statement goes to the payload function, and its return value
                // becomes this call's result. The statement is not closed here.
                return (payload as Function1<Any?, Any?>).invoke(stmt)
            }
            8 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val ad = payload as Ad
                listener.onAdStarted(mapper.adMapper.fromPlayerAd(ad))
                return Unit
            }
            9 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val quartile = (payload as PlayerEvent.AdQuartile).quartile
                listener.onAdQuartile(mapper.adQuartileMapper.FromPlayerAdQuartile(quartile))
                return Unit
            }
            10 -> {
                val listener = p1 as AdListener
                val mapper = receiver as AdEventMapper
                val adBreak = payload as AdBreak
                listener.onAdBreakStarted(mapper.adBreakMapper.fromPlayerAdConfiguration(adBreak))
                return Unit
            }
            11 -> {
                val shouldAutoPlay = p1 as Boolean
                val mutableState = receiver as MutableState<*>
                // Without a current brand no tab is loaded, and shouldAutoPlay is ignored.
                val brand = mutableState.value as Brand?
                if (brand != null) {
                    val slug = brand.slug
                    (payload as PodcastTabNavigator).loadPodcastTab(slug, shouldAutoPlay)
                }
                return Unit
            }
            12 -> {
                val editor = p1 as MutablePreferences
                val store = receiver as HeartBeatStore
                val key = HeartBeatStore.KEY_VALUE
                val value = payload as String
                // The value is written into the editor before the store is told, so onValueSet
                // sees the editor already holding it.
                editor.set(key, value)
                store.onValueSet(editor, value)
                // This branch returns null, not Unit.
                return null
            }
            14 -> {
                val event = p1 as SignUpCreationEvent
                val f = receiver as SignUpCreateLinkAccountFragment
                when (event) {
                    is SignUpCreationSuccessEvent -> {
                        // The continue button is re-enabled on success and on error, undoing the
                        // loading state.
                        f.binding?.btnSignUpCreationContinue?.setEnabled(true)
                        val success = event as SignUpCreationSuccessEvent
                        if (success.needsFillAccount) {
                            // Navigate to fill account
                            val fragmentState = (f.argsLazy as Lazy<*>).value as SignUpUiState
                            val nav = SignUpFragmentDirections.actionSignUpCreateLinkAccountFragmentToSignUpFillAccountFragment(
                                success.account,
                                fragmentState.isFromOnboarding
                            )
                            f.findNavController().navigate(nav)
                            // The keyboard is hidden after navigation is requested, using the View
                            // from payload.
                            KeyboardUtils.hideKeyboardFrom(f, payload as android.view.View)
                        } else {
                            // Success - close activity
                            val activity = f.activity
                            // If the fragment is detached, neither the success flag is set nor the
                            // activity finished.
                            if (activity != null) {
                                DalnoNo.setSuccessLogin()
                                activity.finish()
                            }
                        }
                    }
                    is SignUpCreationErrorEvent -> {
                        f.binding?.btnSignUpCreationContinue?.setEnabled(true)
                        val error = event as SignUpCreationErrorEvent
                        // Same mapping as login, with the account-creation message as fallback.
                        // Unmapped fields get no inline error.
                        when (error.exception) {
                            is DalnoNoApiError -> {
                                val apiError = error.exception as DalnoNoApiError
                                ErrorDialogs.showError(f.requireContext(), apiError.displayMessage)
                            }
                            is DalnoNoFieldErrors -> {
                                val fieldErrors = error.exception as DalnoNoFieldErrors
                                fieldErrors.fieldErrors.forEach { fieldError ->
                                    when (fieldError.field) {
                                        DalnoNoField.Email -> {
                                            f.binding?.tilSignUpCreationUsername?.error = fieldError.displayMessage
                                        }
                                        DalnoNoField.Password1 -> {
                                            f.binding?.tilSignUpCreationPassword?.error = fieldError.displayMessage
                                        }
                                        else -> {}
                                    }
                                }
                            }
                            else -> {
                                ErrorDialogs.showError(f.requireContext(), f.getString(StringResources.dalnono_message_error_create))
                            }
                        }
                    }
                    is SignUpCreationLoadingEvent -> {
                        f.binding?.btnSignUpCreationContinue?.setEnabled(false)
                    }
                }
                return Unit
            }
            15 -> {
                val effectScope = p1 as DisposableEffectScope
                val listener = PipModeConsumer(payload as MutableState<*>, 0)
                val activity = receiver as FragmentActivity?
                activity?.addOnPictureInPictureModeChangedListener(listener)
                val disposeResult = PlayerEffects.PipModeDisposableEffect(activity, listener)
                return disposeResult
            }
            16 -> {
                val effectScope = p1 as DisposableEffectScope
                val observer = LifecycleDispatcher(payload as MutableState<*>, 1)
                val owner = receiver as LifecycleOwner
                // The observer is added before the dispose result is created, and that result gets
                // the same instance.
                owner.lifecycle.addObserver(observer)
                val disposeResult = PlayerEffects.LifecycleObserverDisposableEffect(owner, observer)
                return disposeResult
            }
            18 -> {
                val builder = p1 as KoinApplication
                val logLevel = receiver as Level
                val logger = KoinPlatformTools.defaultLogger(logLevel)
                // The logger is set before modules, so module loading goes through the chosen
                // level.
                builder.logger(logger)
                builder.modules(payload as List<Module>)
                return Unit
            }
            19 -> {
                val errorHandler = p1 as AdErrorEvent2
                val manager = receiver as AdSessionHolder
                // The impression id comes from the ad currently held, not from the error payload.
                val sessionId = manager.adState.currentAd.impressionId
                val errorInfo = payload as AdErrorInfo?
                val code = errorInfo?.code
                val message = errorInfo?.message as String?
                val details = errorInfo?.details
                // Without error info or a severity, the error is reported as CRITICAL. Code,
                // message and details stay null.
                val severity = errorInfo?.severity as ErrorSeverity? ?: ErrorSeverity.CRITICAL
                errorHandler.onError(sessionId, code, message, details, severity)
                return Unit
            }
            20 -> {
                val subtitlesStateFlow = p1 as SampleTriggerListener
                val errorState = payload as ErrorState
                val subtitle = errorState.current as SubtitleTrack2
                // The receiver is passed on as the state machine; the new track is read from the
                // error state.
                subtitlesStateFlow.onSubtitleChange(receiver as PlayerStateMachine, subtitle)
                return Unit
            }
            21 -> {
                val connection = p1 as DatabaseConnection
                val daoImpl = receiver as ResumePointDaoImpl
                val ids = payload as List<String?>
                daoImpl.entityHandler.handleMultiple(connection, ids)
                return Unit
            }
            25 -> {
                // The mapped value is set on every source change, even when equal to the current
                // one.
                val value = (payload as Function1<Any?, Any?>).invoke(p1)
                val mutableState = receiver as MediatorLiveData<Any?>
                mutableState.setValue(value)
                return Unit
            }
            26 -> {
                val result = p1
                val mutableState = receiver as MediatorLiveData<Any?>
                val currentValue = mutableState.getValue()
                val mutableFlagRef = payload as Ref.BooleanRef
                // Emits when the flag is still set (the first value), when the value goes from
                // null to non-null, or when a non-null value changes, including to null. A null
                // replacing null, or an equal value, is dropped. Example: current "a" with result
                // "a" and the flag cleared gives no setValue.
                if (mutableFlagRef.element || currentValue == null && result != null || currentValue != null && currentValue != result) {
                    // The flag is cleared before emitting, so only the first value is forced
                    // through. Later values must actually differ.
                    mutableFlagRef.element = false
                    mutableState.setValue(result)
                }
                return Unit
            }
            27 -> {
                val transform = payload as Function<Any?, Any?>
                // As with the function variant, each source value is transformed and set
                // unconditionally.
                val newValue = transform.apply(p1)
                val mutableState = receiver as MediatorLiveData<Any?>
                mutableState.setValue(newValue)
                return Unit
            }
            else -> throw IllegalArgumentException("Unknown case $dispatchId")
        }
    }
}
