/*
 * A single Function1 routes each call to one of several unrelated handlers, chosen by the integer
 * id fixed at construction. The two untyped slots, receiver and payload, mean something different
 * in each case, and invoke casts them to match. The handlers cover search filtering with keyboard
 * hiding, consent saving, geolocation and launch permission results, deep link resolution, effects
 * that register picture-in-picture and lifecycle listeners, Koin setup, and LiveData updates. An
 * unknown id throws IllegalArgumentException.
 */
package app.search.ui

import androidx.arch.core.util.Function
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import app.deeplink.DeepLinkResult
import app.lifecycle.LifecycleDispatcher
import app.player.ui.PipModeConsumer
import app.player.ui.LifecycleObserverDisposableEffect
import app.player.ui.PipModeDisposableEffect
import app.settings.SettingsCompletionHandler
import app.settings.SettingsViewModel
import app.startup.StartUpViewModel
import app.tracking.DeeplinkResult
import kotlin.jvm.internal.Ref
import org.koin.core.KoinApplication
import org.koin.core.logger.Level
import org.koin.core.module.Module
import org.koin.mp.KoinPlatformTools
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
     * p1 is the caller's argument. If an id is paired with the wrong argument or slot types, the
     * call fails at a cast with ClassCastException. Cases 15 and 16 return the effect objects they
     * build; every other case returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (dispatchId) {
            0 -> {
                val query = p1 as String
                val controller = receiver as SoftwareKeyboardController?
                controller?.hide()
                // The keyboard is hidden first, when a controller is present, and then the query
                // reaches the view model.
                val viewModel = payload as SearchViewModel
                viewModel.filter(query)
                return Unit
            }
            1 -> {
                val state = p1 as Boolean
                val onConsent = receiver as SettingsViewModel
                // Saving consent returns a job. When that job completes, a
                // SettingsCompletionHandler runs with the StartUpViewModel from payload and
                // selector 0.
                onConsent.saveConsentPianoState(state)
                    .invokeOnCompletion(SettingsCompletionHandler(payload as StartUpViewModel, 0))
                return Unit
            }
            3 -> {
                val granted = p1 as Boolean
                val vm = receiver as StartUpViewModel
                // Both branches log, then send the legacy geoloc event with their literal. Only
                // the granted branch needs payload, which it passes as a Context to
                // acceptPopupGeoloc.
                if (granted) {
                    Timber.tag("StartUp").d("geoloc granted perm", *arrayOfNulls<Any>(0))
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
                // The receiver lambda runs only when permission is granted.
                // onLaunchPermissionResult runs in both cases, after the lambda.
                if (granted) {
                    (receiver as () -> Unit).invoke()
                }
                (payload as StartUpViewModel).onLaunchPermissionResult()
                return Unit
            }
            5 -> {
                val deeplinkResult = p1 as DeeplinkResult
                val viewModel = receiver as StartUpViewModel
                // The marketing tag is sent before parsing, whatever the parse yields.
                if (deeplinkResult.isMarketingDeeplink) {
                    viewModel.sendDeepLinkTag(deeplinkResult)
                }
                val deeplink = viewModel.deeplinkParser.parse(deeplinkResult)
                Timber.tag("StartUp").d(deeplink.toString(), *arrayOfNulls<Any>(0))
                // Both LiveData fields change only for a non-null parse. The log line above still
                // runs and prints null in that case.
                if (deeplink != null) {
                    viewModel._deeplink.value = deeplink
                    viewModel._hasDeepLink.value = true
                }
                // shouldContinue is false only for the three failure types. A null parse gives
                // true. The Boolean goes to a nested dispatcher in payload, if one is present.
                val shouldContinue = deeplink !is DeepLinkResult.DeepLinkUnsupported &&
                    deeplink !is DeepLinkResult.DeepLinkNotFound &&
                    deeplink !is DeepLinkResult.DeepLinkError
                (payload as CallbackDispatcher?)?.invoke(shouldContinue)
                return Unit
            }
            15 -> {
                val effectScope = p1 as DisposableEffectScope
                val listener = PipModeConsumer(payload as MutableState<*>, 0)
                val activity = receiver as FragmentActivity?
                activity?.addOnPictureInPictureModeChangedListener(listener)
                val disposeResult = PipModeDisposableEffect(activity, listener)
                return disposeResult
            }
            16 -> {
                val effectScope = p1 as DisposableEffectScope
                val observer = LifecycleDispatcher(payload as MutableState<*>, 1)
                val owner = receiver as LifecycleOwner
                // The observer is registered before the effect object is built. That object
                // receives the owner and observer for later removal.
                owner.lifecycle.addObserver(observer)
                val disposeResult = LifecycleObserverDisposableEffect(owner, observer)
                return disposeResult
            }
            18 -> {
                val builder = p1 as KoinApplication
                val logLevel = receiver as Level
                // The logger is set before the module list is loaded into the builder.
                val logger = KoinPlatformTools.defaultLogger(logLevel)
                builder.logger(logger)
                builder.modules(payload as List<Module>)
                return Unit
            }
            25 -> {
                // The payload function maps p1, and the result is always written, even when it is
                // unchanged.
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
                // A write happens on the first emission, while the flag is still true, or when the
                // value changes. For example, with the flag false, current null and result null,
                // nothing is written; with current 1 and result null, null is written. The flag is
                // cleared on every write.
                if (mutableFlagRef.element || currentValue == null && result != null || currentValue != null && currentValue != result) {
                    mutableFlagRef.element = false
                    mutableState.setValue(result)
                }
                return Unit
            }
            27 -> {
                val transform = payload as Function<Any?, Any?>
                // This works like case 25, but the transform is an androidx Function called
                // through apply.
                val newValue = transform.apply(p1)
                val mutableState = receiver as MediatorLiveData<Any?>
                mutableState.setValue(newValue)
                return Unit
            }
            else -> throw IllegalArgumentException("Unknown case $dispatchId")
        }
    }
}
