/*
 * Adapts one captured object to many callback interfaces: each callback casts the field i to the
 * type it needs and forwards its own arguments to a matching handler. Where several interfaces
 * share a method name, the tag h picks the branch; methods with a single behaviour ignore h.
 * Because i is stored as Any?, a tag paired with the wrong object type fails only when the
 * callback first runs, with a ClassCastException. Apart from what it captures, the class holds no
 * state, except the insets listener, which updates the reference it was given.
 */
package com.bitmovin.media3.common

import android.view.Display
import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import background.BackgroundWorker
import background.StringValue
import cache.ProgressListener
import callables.DispatchingCallable
import cast.CastStateListener
import com.bitmovin.player.casting.BitmovinCastManager
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.extractor.BinarySearchSeeker
import com.google.android.exoplayer2.extractor.FlacStreamMetadata
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.RandomTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionUtil
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.video.VideoFrameReleaseHelper
import com.google.gson.internal.ObjectConstructor
import com.google.gson.internal.UnsafeAllocator
import com.urbanairship.messagecenter.Message
import extractor.ExtractorsFactory
import http.Factory
import http.Request
import http.Response
import kotlin.jvm.internal.Ref
import mediautil.IterationFinishedEvent
import mediautil.ListenerEvent
import mediautil.StateChangeListener
import mediautil.Util
import messagecenter.MessageClickListener
import reflect.ReflectionHelper
import tasks.Result
import tasks.TaskRunner
import tasks.ThenCallback
import text.CueGroup
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException

// Serves several callback interfaces at once; h selects the behaviour and i holds the captured object.
class w0_2(@JvmField val i: Any?, @JvmField val h: Int) : IterationFinishedEvent<Any?>, ListenerEvent<Any?>,
    StateChangeListener<Any?>, ProgressListener, com.bitmovin.media3.exoplayer.source.a0_2, CastStateListener,
    com.bitmovin.player.core.E.u_2, com.bitmovin.player.core.E.m_2, com.bitmovin.player.core.i0.p_2.a_2,
    com.bitmovin.player.core.h0.h_2.a_2, ListenerSet.Event<Any?>, BinarySearchSeeker.SeekTimestampConverter,
    TrackSelectionUtil.AdaptiveTrackSelectionFactory, VideoFrameReleaseHelper.DisplayHelper.Listener,
    ObjectConstructor<Any?>, OnApplyWindowInsetsListener, Factory, ThenCallback<String?, Any?>,
    MessageClickListener {

    /**
     * Tags 13 and 14 each route to their own static helper with i cast to that helper's type.
     * Every other tag falls through to the last branch, so that branch also receives tags meant
     * for other methods.
     */
    override fun a(n: com.bitmovin.player.core.E.n_2?, s: String?) {
        when (h) {
            13 -> com.bitmovin.player.core.I.f_2.c(i as com.bitmovin.player.core.source2.E_2?, n, s)
            14 -> com.bitmovin.player.core.J.a_2.b(i as com.bitmovin.player.core.J.a_2?, n, s)
            else -> com.bitmovin.player.core.i.c_2.b(i as com.bitmovin.player.core.i.c_2?, n, s)
        }
    }

    /**
     * Wraps the raw flag set in Player.Events and reports it through onEvents, with i as the
     * player. i must be a Player for this to work.
     */
    override fun invoke(listener: Any?, eventFlags: FlagSet?) {
        val playerListener = listener as Player.Listener
        val player = i as Player
        playerListener.onEvents(player, Player.Events(eventFlags))
    }

    /**
     * Ignores h and always forwards i together with both arguments.
     */
    override fun a(p: com.bitmovin.player.core.i0.p_2?, m: com.bitmovin.player.core.i0.m_2?) {
        com.bitmovin.player.core.d0.l_2.c(i as com.bitmovin.player.core.K.s_2?, p, m)
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(listener: Any?) {
        // Tags 1 to 6 pass i as the payload of one media3 Player.Listener callback. For example,
        // tag 5 with a VideoSize in i calls onVideoSizeChanged. Tags 18 and 19, and any other tag,
        // hand the listener to a CastPlayer static helper that uses the exoplayer2 listener type
        // instead.
        when (h) {
            1 -> (listener as Player.Listener).onCues(i as CueGroup?)
            2 -> (listener as Player.Listener).onMediaMetadataChanged((i as com.bitmovin.media3.exoplayer.N_2).h.b0)
            3 -> (listener as Player.Listener).onMetadata(i as Metadata?)
            4 -> (listener as Player.Listener).onCues(i as List<Nothing>?)
            5 -> (listener as Player.Listener).onVideoSizeChanged(i as VideoSize?)
            6 -> (listener as Player.Listener).onDeviceInfoChanged(i as DeviceInfo?)
            18 -> CastPlayer.m(i as PlaybackParameters?, listener as com.google.android.exoplayer2.Player.Listener?)
            19 -> CastPlayer.o(i as MediaItem?, listener as com.google.android.exoplayer2.Player.Listener?)
            else -> CastPlayer.c(i as Timeline?, listener as com.google.android.exoplayer2.Player.Listener?)
        }
    }

    override fun a(s: String?) {
        com.bitmovin.player.core.G0.e_2.d(i as com.bitmovin.player.core.G0.e_2?, s)
    }

    override fun a(s: String?, v: v_2?) {
        com.bitmovin.player.core.source2.M_2.b(i as com.bitmovin.player.core.source2.M_2?, s, v)
    }

    /**
     * Tag 24 means i is a no-argument Constructor. Any other tag means i is a Class that is
     * created without running a constructor.
     */
    override fun construct(): Any? {
        when (h) {
            24 -> {
                val constructor = i as Constructor<*>
                try {
                    return constructor.newInstance()
                } catch (e: InstantiationException) {
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                        constructor
                    ) + "' with no args",
                        e)
                } catch (e: InvocationTargetException) {
                    // Passes the cause rather than the reflection wrapper, so the RuntimeException
                    // carries the exception the constructor itself threw.
                    throw RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(
                        constructor
                    ) + "' with no args",
                        e.cause)
                } catch (e: IllegalAccessException) {
                    // Throws whatever exception the helper builds for an access failure that
                    // should not happen.
                    throw ReflectionHelper.createExceptionForUnexpectedIllegalAccess(e)
                    // Not reached; the exception built by the helper is thrown above.
                    throw NullPointerException()
                }
            }
            else -> {
                val clazz = i as Class<*>
                try {
                    // Gson's UnsafeAllocator builds the object without calling any constructor, so
                    // fields keep their default values. Any failure is rethrown with advice on
                    // registering an InstanceCreator or TypeAdapter.
                    return UnsafeAllocator.INSTANCE.newInstance(clazz)
                } catch (e: Exception) {
                    throw RuntimeException("Unable to create instance of " + clazz + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.",
                        e)
                }
            }
        }
    }

    /**
     * Ignores the request and returns the same captured Response on every call.
     */
    override fun create(call: Request): Response {
        return i as Response
    }

    override fun createAdaptiveTrackSelection(definition: ExoTrackSelection.Definition?): ExoTrackSelection {
        return RandomTrackSelection.Factory.a(i as RandomTrackSelection.Factory?, definition)
    }

    /**
     * playerId is not used. Each call builds a new extractor around the captured factory.
     */
    override fun createProgressiveMediaExtractor(playerId: com.bitmovin.media3.exoplayer.analytics.I_2?): com.bitmovin.media3.exoplayer.source.b0_2 {
        return com.bitmovin.media3.exoplayer.source.c_2(i as ExtractorsFactory?)
    }

    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        @Suppress("UNCHECKED_CAST")
        val lastAppliedInset = i as Ref.ObjectRef<WindowInsetsCompat?>
        // Compares with equals against the last insets seen. An identical repeat returns at once
        // without being dispatched again. The first non-null insets always pass, whatever the
        // starting element is.
        if (lastAppliedInset.element == insets) {
            return insets
        }
        // The new value is recorded before dispatching. A re-entrant call with the same insets
        // during the dispatch therefore returns early.
        lastAppliedInset.element = insets
        return ViewCompat.dispatchApplyWindowInsets(v, insets)
    }

    override fun onCastStateChanged(castState: Int) {
        BitmovinCastManager.a(i as BitmovinCastManager?, castState)
    }

    override fun onDefaultDisplayChanged(display: Display?) {
        VideoFrameReleaseHelper.a(i as VideoFrameReleaseHelper?, display)
    }

    override fun onMessageClick(message: Message) {
        (i as com.urbanairship.messagecenter.ui.a_2).showMessage(message)
    }

    override fun onProgress(requestLength: Long, bytesCached: Long, newBytesCached: Long) {
        val downloader = i as com.bitmovin.media3.exoplayer.offline.D_2
        // With no progress listener attached, nothing is computed.
        if (downloader.f == null) {
            return
        }
        // A length of -1 or 0 gives -1.0f instead of dividing. For example, requestLength 0
        // reports -1.0f, while requestLength 200 with 50 bytes cached reports the ratio of 50 to
        // 200.
        val percentDownloaded = if (requestLength != -1L && requestLength != 0L) Util.percentFloat(bytesCached, requestLength) else -1.0f
        // newBytesCached is not forwarded; only the totals and the derived percentage are.
        val progressListener = downloader.f
        (progressListener as com.bitmovin.media3.exoplayer.offline.q_2).onProgress(requestLength, bytesCached, percentDownloaded)
    }

    override fun onStateChanged(oldState: Any?, newState: Any?) {
        val previous = oldState as com.bitmovin.media3.exoplayer.Z0_2
        val current = newState as com.bitmovin.media3.exoplayer.Z0_2
        val manager = i as com.bitmovin.media3.exoplayer.a1_2
        val previousMuted = previous.c
        val previousVolume = previous.b
        // Only an unmuted-to-muted transition saves the volume from before the change. For
        // example, going from volume 7 unmuted to muted stores 7 in manager.a.
        if (!previousMuted && current.c) {
            manager.a = previousVolume
        }
        val currentVolume = current.b
        val volumeListener = manager.c as com.bitmovin.media3.exoplayer.Y0_2
        val currentMuted = current.c
        // The volume callback fires only when the volume or the mute flag actually changed.
        if (previousVolume != currentVolume || previousMuted != currentMuted) {
            (volumeListener as com.bitmovin.media3.exoplayer.N_2).onStreamVolumeChanged(currentVolume, currentMuted)
        }
        val previousStreamType = previous.a
        val currentStreamType = current.a
        // The stream-type callback is skipped only when the fields a, d and e all match. A change
        // in any one of them reports the current a.
        if (previousStreamType == currentStreamType && previous.d == current.d && previous.e == current.e) {
            return
        }
        (volumeListener as com.bitmovin.media3.exoplayer.N_2).onStreamTypeChanged(currentStreamType)
    }

    /**
     * Wraps the string, builds a DispatchingCallable with tag 8 for the worker, and runs it on the
     * worker's executor. The returned Result is whatever TaskRunner.call produces.
     */
    override fun then(value: String?): Result<Any?> {
        val worker = i as BackgroundWorker
        val stringValue = StringValue(value)
        val callable = DispatchingCallable(8, worker, stringValue)
        return TaskRunner.call(worker.executor, callable)
    }

    /**
     * Turns a time in microseconds into a FLAC sample number, so the binary search seeker compares
     * positions in samples. For example, at 44100 Hz, 1,000,000 µs maps to sample 44100.
     */
    override fun timeUsToTargetTime(timeUs: Long): Long {
        return (i as FlacStreamMetadata)
                .getSampleNumber(timeUs)
    }
}
