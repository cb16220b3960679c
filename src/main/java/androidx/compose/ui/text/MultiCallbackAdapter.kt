/*
 * Packs many one-method callback implementations into a single class, so one type can be passed
 * wherever a text inclusion test, visual transformation, decoder selector, DRM provider, response
 * parser, retry callback or similar hook is expected. An integer OP fixed at construction picks
 * the behaviour inside the methods that branch on it: invoke with one argument, getDecoderInfos,
 * getScore, isIncluded and parseResponse. The other methods ignore OP. They either forward to a
 * static helper, build a new object, return their input or do nothing.
 */
package androidx.compose.ui.text

import cues.CueList
import decoder.MetadataListener
import dispatch.AdQueueItem
import dispatch.DispatchCallback
import dispatch.WrapperUtils
import futures.FutureCompleter
import futures.SortActionHandler
import messagecenter.Credentials
import parsing.DirectPlayerKt
import preview.PreviewSurfaceProvider
import resolution.DefaultResolution
import resolution.Resolution
import resolution.ResolutionProvider
import status.WallWebradioKt
import wrappers.IntWrapper
import wrappers.LongWrapper

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.core.view.S_2

import android.os.Bundle
import android.view.SurfaceView

import com.bitmovin.media3.common.Q
import com.bitmovin.media3.common.S0_2
import com.bitmovin.media3.common.h0_2
import com.bitmovin.media3.common.n_2
import com.bitmovin.media3.common.t_2
import com.bitmovin.media3.datasource.E_2
import com.bitmovin.media3.exoplayer.d0_2
import com.bitmovin.media3.exoplayer.drm.A_2
import com.bitmovin.media3.exoplayer.drm.H_2
import com.bitmovin.media3.exoplayer.drm.J_2
import com.bitmovin.media3.exoplayer.drm.O_2
import com.bitmovin.media3.exoplayer.drm.W_2
import com.bitmovin.media3.exoplayer.drm.w_2
import com.bitmovin.media3.exoplayer.trackselection.F_2
import com.bitmovin.media3.exoplayer.upstream.i_2
import com.bitmovin.media3.exoplayer.z_2
import com.bitmovin.player.api.TweaksConfig
import com.bitmovin.player.api.recovery.RetryPlaybackAction
import com.bitmovin.player.api.recovery.RetryPlaybackCallback
import com.bitmovin.player.api.recovery.RetryPlaybackContext
import com.bitmovin.player.core.E.u_2
import com.bitmovin.player.core.G0.s_2
import com.google.android.exoplayer2.Bundleable
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import com.urbanairship.json.JsonValue

import java.util.UUID

import kotlin.jvm.internal.a0_2

/**
 * OP is the only state and no method changes it, so an instance keeps no data between calls.
 */
class MultiCallbackAdapter(@JvmField val OP: Int) : TextInclusionStrategy, VisualTransformation, SortActionHandler<Any?>,
    DirectPlayerKt<Any?>, n_2<Any?>, DispatchCallback<Any?>, com.bitmovin.media3.datasource.h_2, PreviewSurfaceProvider,
    MetadataListener, ResolutionProvider, WrapperUtils, w_2, H_2, com.bitmovin.media3.exoplayer.mediacodec.k_2,
    com.bitmovin.media3.exoplayer.mediacodec.w_2, com.bitmovin.media3.exoplayer.mediacodec.B<Any?>, F_2, i_2,
    RetryPlaybackCallback, u_2, ListenerSet.IterationFinishedEvent<Any?>, Bundleable.Creator<Bundleable> {

    /**
     * Only casts the listener: null passes, another type throws ClassCastException, and flags are
     * not used.
     */
    override fun invoke(listener: Any?, flags: t_2) {
        listener as com.bitmovin.media3.exoplayer.analytics.d_2?
    }

    /**
     * Forwards the listener and flags unchanged to the analytics collector's static helper.
     */
    override fun invoke(listener: Any?, flags: FlagSet) {
        DefaultAnalyticsCollector.i(listener as AnalyticsListener?, flags)
    }

    /**
     * OP 10 reports the first rendered frame; any other OP reports a player error built by
     * createForUnexpected with fixed arguments. The listener cast is non-null, so a null listener
     * throws.
     */
    override fun invoke(listener: Any?) {
        val kind = OP
        val playerListener = listener as h0_2
        when (kind) {
            10 -> {
                playerListener.onRenderedFirstFrame()
            }
            else -> {
                playerListener.onPlayerError(z_2.createForUnexpected(d0_2(1), 1003))
            }
        }
    }

    /**
     * Passes the message straight to s_2.d.
     */
    override fun a(message: String) {
        s_2.d(message)
    }

    /**
     * Tries to create the framework DRM for the given scheme UUID. If that throws W_2, it logs the
     * UUID and returns A_2(0) instead, so callers still get a J_2. Other exceptions propagate.
     */
    override fun acquireExoMediaDrm(uuid: UUID): J_2 {
        return try {
            O_2.newInstance(uuid)
        } catch (e: W_2) {
            AdQueueItem.e("FrameworkMediaDrm", "Failed to instantiate a FrameworkMediaDrm for uuid: $uuid.")
            A_2(0)
        }
    }

    /**
     * Fails the completer at once with IllegalStateException, so any wait on the future ends in
     * that error; the returned string only labels the completer.
     */
    override fun attachCompleter(completer: FutureCompleter<Any?>): Any {
        completer.setException(IllegalStateException("Expedited WorkRequests require a ListenableWorker to provide an implementation for`getForegroundInfoAsync()`"))
        return "default failing getForegroundInfoAsync"
    }

    /**
     * Each call draws a fresh random UUID, so each configuration gets its own id; a null mediaId
     * is replaced by an empty string.
     */
    override fun createCmcdConfiguration(mediaItem: Q): com.bitmovin.media3.exoplayer.upstream.k_2 {
        return com.bitmovin.media3.exoplayer.upstream.k_2(UUID.randomUUID().toString(),
                mediaItem.mediaId ?: "", S_2(8), 0)
    }

    /**
     * Returns a new E_2 on every call; nothing is cached.
     */
    override fun createDataSource(): com.bitmovin.media3.datasource.i_2 {
        return E_2()
    }

    /**
     * Delegates the whole transformation to the companion helper.
     */
    override fun filter(text: AnnotatedString): TransformedText {
        return VisualTransformation.Companion.a(text)
    }

    /**
     * Rebuilds the object from the bundle through AudioAttributes.a.
     */
    override fun fromBundle(bundle: Bundle): Bundleable {
        return AudioAttributes.a(bundle)
    }

    /**
     * No preview surface is offered; callers get null for any size.
     */
    override fun getDebugPreviewSurfaceView(width: Int, height: Int): SurfaceView? = null

    @Throws(com.bitmovin.media3.exoplayer.mediacodec.z_2::class)
    override fun getDecoderInfos(mimeType: String, secure: Boolean, tunneling: Boolean): List<com.bitmovin.media3.exoplayer.mediacodec.t_2> {
        return when (OP) {
            20 -> com.bitmovin.media3.exoplayer.mediacodec.C_2.getDecoderInfos(mimeType, secure, tunneling)
            else -> com.bitmovin.media3.exoplayer.mediacodec.C_2.getDecoderInfosSortedBySoftwareOnly(
                    com.bitmovin.media3.exoplayer.mediacodec.w_2.DEFAULT.getDecoderInfos(mimeType, secure, tunneling))
        }
    }

    override fun getResolution(current: z_2, previous: z_2, info: S0_2): Resolution {
        return DefaultResolution(0)
    }

    /**
     * OP 22 adds 2 for a software-only codec and 1 for a non-vendor one, giving 0 to 3: a
     * software-only non-vendor codec scores 3 and a vendor hardware codec scores 0. Other OPs
     * score 1 when the name starts with OMX.google or c2.android, as c2.android.aac.decoder does,
     * and 0 otherwise.
     */
    override fun getScore(decoder: Any?): Int {
        val kind = OP
        val codecInfo = decoder as com.bitmovin.media3.exoplayer.mediacodec.t_2
        return when (kind) {
            22 -> (if (codecInfo.softwareOnly) 2 else 0) + (if (!codecInfo.vendor) 1 else 0)
            else -> {
                val name = codecInfo.name
                if (!name.startsWith("OMX.google") && !name.startsWith("c2.android")) 0 else 1
            }
        }
    }

    /**
     * OP 0 uses helper c, OP 1 uses helper a, and any other OP uses helper b; both rectangles are
     * passed through unchanged.
     */
    override fun isIncluded(rect: Rect, other: Rect): Boolean {
        return when (OP) {
            0 -> TextInclusionStrategy.Companion.c(rect, other)
            1 -> TextInclusionStrategy.Companion.a(rect, other)
            else -> TextInclusionStrategy.Companion.b(rect, other)
        }
    }

    /**
     * Cue updates are accepted and dropped.
     */
    override fun onCues(cues: CueList) {
    }

    /**
     * Returns the same bundle instance, so loudness parameters pass through unaltered.
     */
    override fun onLoudnessParameterUpdate(bundle: Bundle): Bundle {
        return bundle
    }

    /**
     * Metadata updates are dropped as well.
     */
    override fun onMetadata(metadata: com.bitmovin.media3.common.W_2) {
    }

    /**
     * The retry decision is left entirely to TweaksConfig.a.
     */
    override fun onPlaybackError(context: RetryPlaybackContext): RetryPlaybackAction {
        return TweaksConfig.a(context)
    }

    override fun onTrackSelectionsInvalidated() {
        val parameters: com.bitmovin.media3.exoplayer.trackselection.n_2 =
                com.bitmovin.media3.exoplayer.offline.k_2.DEFAULT_TRACK_SELECTOR_PARAMETERS
    }

    @Throws(Ze.a_2::class)
    override fun parseResponse(status: Int, headers: Map<String, List<String>>, body: String?): Any? {
        // OP 7 parses a credentials object and every other OP extracts a messages list. Both
        // return null, without reading the body, when the status is outside the success range.
        when (OP) {
            7 -> {
                val credentials: Credentials?
                if (WallWebradioKt.inSuccessRange(status)) {
                    // The body must parse to a JSON object, or requireMap throws.
                    val fields: Ze.e_2 = JsonValue.parseString(body).requireMap()
                    // A missing user_id aborts parsing with Ze.a_2 naming the field.
                    val userIdValue: JsonValue = fields.get("user_id")
                            ?: throw Ze.a_2("Missing required field: 'user_id'", 0)
                    // The requested field type is the String class, so isStringType is true and
                    // userId is taken from optString.
                    val reflection: kotlin.jvm.internal.b0_2 = a0_2.a
                    val userIdType: kj.d_2 = reflection.getOrCreateKotlinClass(String::class.java)
                    val isStringType = userIdType == reflection.getOrCreateKotlinClass(String::class.java)
                    val floatClass: Class<Float> = java.lang.Float.TYPE
                    val doubleClass: Class<Double> = java.lang.Double.TYPE
                    val longClass: Class<Long> = java.lang.Long.TYPE
                    val booleanClass: Class<Boolean> = java.lang.Boolean.TYPE
                    val userId: String
                    if (isStringType) {
                        userId = userIdValue.optString()
                    } else if (userIdType == reflection.getOrCreateKotlinClass(CharSequence::class.java)) {
                        userId = userIdValue.optString()
                    } else if (userIdType == reflection.getOrCreateKotlinClass(booleanClass)) {
                        userId = userIdValue.getBoolean(false) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(longClass)) {
                        userId = userIdValue.getLong(0L) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(LongWrapper::class.java)) {
                        val longValue = userIdValue.getLong(0L)
                        userId = LongWrapper(longValue) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(doubleClass)) {
                        userId = userIdValue.getDouble(0.0) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(floatClass)) {
                        userId = userIdValue.getFloat(0.0f) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(Int::class.javaObjectType)) {
                        userId = userIdValue.getInt(0) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(IntWrapper::class.java)) {
                        val intValue = userIdValue.getInt(0)
                        userId = IntWrapper(intValue) as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(Ze.c_2::class.java)) {
                        val list: Ze.c_2 = userIdValue.optList()
                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                        userId = list as Any as String
                    } else if (userIdType == reflection.getOrCreateKotlinClass(Ze.e_2::class.java)) {
                        val map: Ze.e_2 = userIdValue.optMap()
                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                        userId = map as Any as String
                    } else {
                        if (userIdType != reflection.getOrCreateKotlinClass(JsonValue::class.java)) {
                            throw Ze.a_2("Invalid type 'String' for field 'user_id'", 0)
                        }
                        userId = userIdValue as Any as String
                    }
                    // password is required and read the same way as user_id; its requested type is
                    // again String, so the optString branch runs.
                    val passwordValue: JsonValue = fields.get("password")
                            ?: throw Ze.a_2("Missing required field: 'password'", 0)
                    val passwordType: kj.d_2 = reflection.getOrCreateKotlinClass(String::class.java)
                    val password: String
                    if (passwordType == reflection.getOrCreateKotlinClass(String::class.java)) {
                        password = passwordValue.optString()
                    } else if (passwordType == reflection.getOrCreateKotlinClass(CharSequence::class.java)) {
                        password = passwordValue.optString()
                    } else if (passwordType == reflection.getOrCreateKotlinClass(booleanClass)) {
                        password = passwordValue.getBoolean(false) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(longClass)) {
                        password = passwordValue.getLong(0L) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(LongWrapper::class.java)) {
                        val longValue = passwordValue.getLong(0L)
                        password = LongWrapper(longValue) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(doubleClass)) {
                        password = passwordValue.getDouble(0.0) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(floatClass)) {
                        password = passwordValue.getFloat(0.0f) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(Int::class.javaObjectType)) {
                        password = passwordValue.getInt(0) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(IntWrapper::class.java)) {
                        val intValue = passwordValue.getInt(0)
                        password = IntWrapper(intValue) as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(Ze.c_2::class.java)) {
                        val list: Ze.c_2 = passwordValue.optList()
                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                        password = list as Any as String
                    } else if (passwordType == reflection.getOrCreateKotlinClass(Ze.e_2::class.java)) {
                        val map: Ze.e_2 = passwordValue.optMap()
                                ?: throw NullPointerException("null cannot be cast to non-null type kotlin.String")
                        password = map as Any as String
                    } else {
                        if (passwordType != reflection.getOrCreateKotlinClass(JsonValue::class.java)) {
                            throw Ze.a_2("Invalid type 'String' for field 'password'", 0)
                        }
                        password = passwordValue as Any as String
                    }
                    // Both fields are required, and a missing one throws before Credentials is
                    // built.
                    credentials = Credentials(userId, password)
                } else {
                    credentials = null
                }
                return credentials
            }
            else -> {
                // On success the body is parsed and the messages entry is taken from its map;
                // requireList throws if that entry is not a list.
                return if (WallWebradioKt.inSuccessRange(status)) JsonValue.parseString(body).optMap().opt("messages").requireList() else null
            }
        }
    }

    /**
     * There is no state besides OP, so releasing does nothing.
     */
    override fun release() {
    }
}
