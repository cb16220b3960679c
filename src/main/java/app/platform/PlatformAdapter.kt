/*
 * One class implements many single-method callback interfaces, and the mode given to the
 * constructor picks the branch taken inside several of these methods. Transition notification,
 * extraction from a Context, interpolation, the double function, host dispatch and task
 * continuation all branch on mode. The key lookup, provider, factory, response parsing and pause
 * check ignore mode. The casts in apply, dispatch, extract and then throw ClassCastException when
 * given a value of another type, so the mode must match the interface the caller uses.
 */
package app.platform

import player.MixtapePlayerKt
import encoding.EncodableValue
import encoding.EncodingSource
import encoding.ValueEncoder

import android.content.Context
import android.content.pm.ApplicationInfo

import androidx.car.app.IAppHost
import androidx.car.app.ICarHost
import androidx.car.app.model.G
import androidx.compose.ui.graphics.colorspace.ColorSpaces
import androidx.compose.ui.graphics.colorspace.DoubleFunction
import androidx.compose.ui.graphics.colorspace.Rgb
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState

import com.google.firebase.FirebaseCommonRegistrar
import com.urbanairship.UAirship
import com.urbanairship.json.JsonValue

import api.ApiResponse
import components.DefaultComponent
import config.ConfigSnapshot
import config.ConfigUpdate
import easing.Easing
import errors.RequestException
import function.Transform
import info.ValueExtractor
import lookup.InstanceFactory
import lookup.KeyLookup
import lookup.LookupEntry
import provider.ValueProvider
import tasks.Task
import tasks.TaskContinuation
import tasks.Tasks
import textutil.CharsetConstants
import transition.Transition
import transition.TransitionListener
import transition.TransitionNotification

import http.StatusCodes

import composition.PauseCallback

// mode selects which behaviour the shared methods below perform.
class PlatformAdapter(val mode: Int) : Interpolator, TransitionNotification, TaskContinuation, ValueExtractor,
    InstanceFactory, KeyLookup, ValueProvider, Transform, MixtapePlayerKt,
    androidx.car.app.q_2, G, DoubleFunction, PauseCallback {

    /**
     * The EncodingSource argument is ignored; this constructor always produces mode 17.
     */
    constructor(source: EncodingSource) : this(17)

    /**
     * Returns null for every key.
     */
    override fun get(it: String): LookupEntry? {
        return null
    }

    override fun get(): Any? {
        return UAirship.shared().q.platform
    }

    override fun notifyListener(listener: TransitionListener, transition: Transition, isReverse: Boolean) {
        // Modes 2 to 5 map to start, end, cancel and pause; any other mode, including 17, resumes.
        // Only start and end pass isReverse on.
        when (mode) {
            2 -> listener.onTransitionStart(transition, isReverse)
            3 -> listener.onTransitionEnd(transition, isReverse)
            4 -> listener.onTransitionCancel(transition)
            5 -> listener.onTransitionPause(transition)
            else -> listener.onTransitionResume(transition)
        }
    }

    /**
     * Encodes the value with ValueEncoder.seriesId and returns the result as UTF-8 bytes.
     */
    override fun apply(value: Any?): Any? {
        val encodable = value as EncodableValue
        val s: String = ValueEncoder.seriesId.encode(encodable)
        encodable.type.name
        return s.toByteArray(CharsetConstants.UTF_8)
    }

    override fun create(): Any? {
        return DefaultComponent()
    }

    /**
     * Mode 19 invalidates an app host; every other mode finishes a car host. The result is always
     * null.
     */
    override fun dispatch(value: Any?): Any? {
        if (mode == 19) {
            (value as IAppHost).invalidate()
        } else {
            (value as ICarHost).finish()
        }
        return null
    }

    override fun extract(value: Any?): String? {
        val context = value as Context
        // Mode 10 gives the target SDK, 11 the minimum SDK, 12 the device type and any other mode
        // the installer package. A missing value becomes an empty string.
        return when (mode) {
            10 -> {
                val applicationInfo: ApplicationInfo? = context.applicationInfo
                applicationInfo?.targetSdkVersion?.toString() ?: ""
            }
            11 -> {
                val applicationInfo2: ApplicationInfo? = context.applicationInfo
                applicationInfo2?.minSdkVersion?.toString() ?: ""
            }
            12 -> {
                // Features are checked in order and the first match wins, so a device that reports
                // both television and watch gives "tv".
                when {
                    context.packageManager.hasSystemFeature("android.hardware.type.television") -> "tv"
                    context.packageManager.hasSystemFeature("android.hardware.type.watch") -> "watch"
                    context.packageManager.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                    context.packageManager.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                    else -> ""
                }
            }
            else -> {
                val installerPackageName = context.packageManager.getInstallerPackageName(context.packageName)
                // A null installer name gives an empty string without calling
                // FirebaseCommonRegistrar.a.
                if (installerPackageName != null) FirebaseCommonRegistrar.a(installerPackageName) else ""
            }
        }
    }

    override fun getInterpolation(f: Float): Float {
        // Mode 0 uses the overshoot curve and every other mode uses the spline. The interpolator
        // is looked up on each call, and the input is widened to double and narrowed back.
        return when (mode) {
            0 -> Easing.getInterpolator("overshoot").get(f.toDouble()).toFloat()
            else -> Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(f.toDouble()).toFloat()
        }
    }

    override fun invoke(d: Double): Double {
        // Modes 22 to 27 each pick a different ColorSpaces function; any other mode uses Rgb.e.
        return when (mode) {
            22 -> ColorSpaces.b(d)
            23 -> ColorSpaces.e(d)
            24 -> ColorSpaces.c(d)
            25 -> ColorSpaces.f(d)
            26 -> ColorSpaces.d(d)
            27 -> ColorSpaces.a(d)
            else -> Rgb.e(d)
        }
    }

    override fun onCheckedChange(isChecked: Boolean) {
        throw NullPointerException()
    }

    @Throws(RequestException::class)
    override fun parseResponse(i: Int, map: Map<String, List<String>>, str: String?): Any? {
        // Only a status in the success range is parsed into a body; any other status returns null
        // instead of throwing.
        return if (StatusCodes.inSuccessRange(i)) {
            val parseString = JsonValue.parseString(str)
            ApiResponse.Body.fromJson(parseString)
        } else {
            null
        }
    }

    override fun shouldPause(): Boolean {
        return LayoutNodeSubcompositionsState.a()
    }

    override fun then(value: Any?): Task? {
        // Every mode completes with a null result. The mode only decides which type the value is
        // cast to, so a value of the wrong type throws before the task is created. Mode 8 and the
        // default branch both expect a ConfigSnapshot.
        return when (mode) {
            7 -> {
                (value as ConfigUpdate)
                Tasks.forResult(null)
            }
            8 -> {
                (value as ConfigSnapshot)
                Tasks.forResult(null)
            }
            else -> {
                (value as ConfigSnapshot)
                Tasks.forResult(null)
            }
        }
    }
}
