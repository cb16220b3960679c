/*
 * Bundles many unrelated callback and adapter behaviours into one class. Each constructor picks a
 * mode and fills two untyped slots, trace and httpStack, with the collaborators that one behaviour
 * needs. Every method casts those slots to the types it expects, so an instance only answers
 * correctly to the calls that match the constructor that built it; any other call fails at the
 * cast. The behaviours include forwarding custom-event ad callbacks to mediation listeners,
 * seeking in a buffered byte window by timestamp, reading sections of program entries, caching
 * serializers in concurrent maps, converting HTTP bodies, and holding wake and Wi-Fi locks. The ad
 * callbacks are the only methods that read mode.
 */
package media.support

import android.content.Context
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.DeadObjectException
import android.os.PowerManager
import android.os.RemoteException
import android.view.View

import analytics.AnalyticsConnector
import analytics.ConnectorHandle

import bitmappool.BitmapPool

import bytes.ByteReader

import callbacks.CallbackRunnable

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.internal.util.client.zzo
import com.google.android.gms.ads.internal.util.zze
import com.google.android.gms.ads.mediation.MediationAdLoadCallback
import com.google.android.gms.ads.mediation.MediationBannerAd
import com.google.android.gms.ads.mediation.MediationBannerListener
import com.google.android.gms.ads.mediation.MediationNativeListener
import com.google.android.gms.ads.mediation.UnifiedNativeAdMapper
import com.google.android.gms.ads.mediation.customevent.CustomEventAdapter
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener
import com.google.android.gms.ads.mediation.customevent.CustomEventNativeListener
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.internal.ads.Ng_2
import com.google.android.gms.internal.ads.PF
import com.google.android.gms.internal.ads.PW
import com.google.android.gms.internal.ads.V_2
import com.google.android.gms.internal.ads.VH
import com.google.android.gms.internal.ads.W_2
import com.google.android.gms.internal.ads.WI
import com.google.android.gms.internal.ads.cl_2
import com.google.android.gms.internal.ads.d0_2
import com.google.android.gms.internal.ads.d4_2
import com.google.android.gms.internal.ads.el_2
import com.google.android.gms.internal.ads.gl_2
import com.google.android.gms.internal.ads.h4_2
import com.google.android.gms.internal.ads.h9_2
import com.google.android.gms.internal.ads.hg_2
import com.google.android.gms.internal.ads.i0_2
import com.google.android.gms.internal.ads.i4_2
import com.google.android.gms.internal.ads.j0_2
import com.google.android.gms.internal.ads.j1_2
import com.google.android.gms.internal.ads.j5_2
import com.google.android.gms.internal.ads.k0_2
import com.google.android.gms.internal.ads.k4_2
import com.google.android.gms.internal.ads.k90
import com.google.android.gms.internal.ads.k9_2
import com.google.android.gms.internal.ads.mg_2
import com.google.android.gms.internal.ads.na0
import com.google.android.gms.internal.ads.nh_2
import com.google.android.gms.internal.ads.o4_2
import com.google.android.gms.internal.ads.om
import com.google.android.gms.internal.ads.tW
import com.google.android.gms.internal.ads.tm
import com.google.android.gms.internal.ads.uf_2
import com.google.android.gms.internal.ads.um
import com.google.android.gms.internal.ads.v20
import com.google.android.gms.internal.ads.xF
import com.google.android.gms.internal.ads.yf_2
import com.google.android.gms.internal.measurement.M3_2
import com.google.android.gms.wearable.internal.zzgp
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.r_2

import decode.BufferedImageStream
import decode.DecodeCallbacks

import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.TimestampSearchResult
import extractor.TimestampSeeker

import http.ExecutorHttpCall
import http.HttpCall
import http.HttpCallAdapter
import http.HttpCallback
import http.HttpResponse
import http.ResponseConverter

import httpbody.ResponseBody

import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

import jsonstream.JsonToken

import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.math.min
import kotlin.reflect.KClass
import kotlin.reflect.KType

import mediautil.MediaLog
import mediautil.MediaUtil
import mediautil.ParsableBitArray
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster

import org.chromium.support_lib_boundary.WebViewStartUpResultBoundaryInterface

import origin.OriginHandler

import readers.PmtReader

import router.MediaRoute

import serial.Serializer

import startup.StartUpResult

import streams.ExceptionCatchingStream

import tasks.ListenerNotifier
import tasks.TaskSource

import ts.SectionPayloadReader
import ts.SectionReader
import ts.TrackIdGenerator
import ts.TsExtractor

import wearable.ListenerHolderRef
import wearable.RemoteCall
import wearable.WearableCallbacks
import wearable.WearableClient

import wearlisteners.WearableListener

import webview.StartUpLocation

import work.WorkOperation

import wrappers.ObjectWrapper

class DispatchHolder : SerializerCache, ParametrizedSerializerCache, CustomEventBannerListener, CustomEventNativeListener,
    StartUpResult, ConnectorHandle, androidx.mediarouter.app.U_2, WorkOperation, DecodeCallbacks, HttpCallAdapter,
    HttpCallback, TimestampSeeker, SectionPayloadReader, RemoteCall, ListenerNotifier, ResponseConverter, W_2, h4_2, j5_2,
    com.google.android.gms.common.internal.e_2, com.google.android.gms.common.internal.d_2, el_2,
    MediationAdLoadCallback<MediationBannerAd, Any>, v20, tW {

    // Selects which of the merged behaviours this instance provides.
    @JvmField
    val mode: Int
    /**
     * First untyped slot. Depending on the constructor it holds a context, a key, a scratch bit
     * buffer, a factory function, an ad adapter, a string or a list of start-up locations, and
     * each method casts it to what it needs.
     */
    @JvmField
    var trace: Any? = null
    /**
     * Second untyped slot, paired with trace. Some methods fill it lazily: the wake lock and the
     * Wi-Fi lock stay null here until they are first needed.
     */
    @JvmField
    var httpStack: Any? = null

    constructor() { mode = 20 }

    /**
     * Generic form: the caller chooses the mode, first goes to trace and second goes to httpStack.
     */
    constructor(mode: Int, first: Any?, second: Any?) {
        this.mode = mode
        trace = first
        httpStack = second
    }

    constructor(context: Context, mode: Int) {
        this.mode = mode
        trace = context
    }

    /**
     * owner is not stored; only first and second are kept.
     */
    constructor(owner: Any?, mode: Int, first: Any?, second: Any?) {
        this.mode = mode
        trace = first
        httpStack = second
    }

    /**
     * Here owner goes into httpStack and flag is not stored, unlike the four-argument form above,
     * which keeps its second object.
     */
    constructor(owner: Any?, mode: Int, first: Any?, flag: Boolean) {
        this.mode = mode
        trace = first
        httpStack = owner
    }

    /**
     * Mode 19, used by createExtractor. trace keeps the key whose zza() yields the constructor,
     * and httpStack starts as a clear AtomicBoolean that records when the class proved missing.
     */
    constructor(key: d0_2) {
        mode = 19
        trace = key
        httpStack = AtomicBoolean(false)
    }

    /**
     * Mode 22, used by zzb(PF). A 4-byte bit buffer in trace receives each program entry, and
     * httpStack is the extractor whose map gains readers.
     */
    constructor(mediaFuture: k4_2) {
        mode = 22
        httpStack = mediaFuture
        trace = xF(ByteArray(4), 4)
    }

    /**
     * Mode 21, used by the seeker zza(j0_2, Long). trace converts raw timestamps, and httpStack is
     * a scratch buffer that is resized for each search.
     */
    constructor(uri: VH) {
        mode = 21
        trace = uri
        httpStack = PF()
    }

    /**
     * Mode 11, paired with searchForTimestamp and onSeekFinished. The adjuster maps raw timestamps
     * onto the same scale as timeUs, and the ParsableByteArray is the scratch window.
     */
    constructor(mediaId: TimestampAdjuster) {
        mode = 11
        trace = mediaId
        httpStack = ParsableByteArray()
    }

    /**
     * Mode 12, paired with consume. One 4-byte bit array is reused for every program entry in a
     * section.
     */
    constructor(mediaItem: TsExtractor) {
        mode = 12
        httpStack = mediaItem
        trace = ParsableBitArray(ByteArray(4), 4)
    }

    /**
     * Mode 1, for get(KClass, List). trace is a factory that takes a class and type arguments, and
     * httpStack maps classes to ParametrizedCacheEntry records.
     */
    constructor(audioEffect: Function2<*, *, *>) {
        mode = 1
        trace = audioEffect
        httpStack = ConcurrentHashMap<Any, Any>()
    }

    /**
     * Mode 0, for get(KClass). trace is a factory that takes only a class, and httpStack maps
     * classes to ResolveContinuation entries.
     */
    constructor(videoEffect: Function1<*, *>) {
        mode = 0
        trace = videoEffect
        httpStack = ConcurrentHashMap<Any, Any>()
    }

    constructor(videoEffect: com.bitmovin.media3.exoplayer.video.e_2) {
        mode = 18
        httpStack = videoEffect
    }

    /**
     * Mode 23, for zza_7. The context supplies the cache directory, and trace stays null until the
     * first call stores the File.
     */
    constructor(context: Context) {
        mode = 23
        httpStack = context
        trace = null
    }

    /**
     * Mode 4. The boundary object is kept for the timing getters, and its blocking start-up
     * locations are copied once into trace, each wrapped with tag 8.
     */
    constructor(bitmapResult: WebViewStartUpResultBoundaryInterface) {
        mode = 4
        httpStack = bitmapResult
        val bitmapLocations = bitmapResult.blockingStartUpLocations
        val arrayList = ArrayList<Any>()
        // The copy is made only here, at construction, so locations the boundary reports later are
        // not seen by getBlockingStartUpLocations.
        for (throwable in bitmapLocations) {
            arrayList.add(StartUpLocation(throwable, 8))
        }
        trace = arrayList
    }

    /**
     * In mode 2, trace is the adapter and httpStack is a banner listener; in any other mode the
     * same call goes to a native listener. Both branches log the same line before forwarding the
     * code.
     */
    override fun onAdFailedToLoad(errorCode: Int) {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (httpStack as MediationBannerListener).onAdFailedToLoad(trace as CustomEventAdapter, errorCode)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (httpStack as MediationNativeListener).onAdFailedToLoad(trace as CustomEventAdapter, errorCode)
            }
        }
    }

    /**
     * Same routing by mode as the integer overload, but the AdError object is passed through
     * instead of a code.
     */
    override fun onAdFailedToLoad(errorCode: AdError) {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (httpStack as MediationBannerListener).onAdFailedToLoad(trace as CustomEventAdapter, errorCode)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdFailedToLoad.")
                (httpStack as MediationNativeListener).onAdFailedToLoad(trace as CustomEventAdapter, errorCode)
            }
        }
    }

    /**
     * Stores the view on the adapter before notifying, so the adapter already holds it when the
     * listener is told. This callback ignores mode and always treats httpStack as a banner
     * listener.
     */
    override fun onAdLoaded(view: View) {
        zzo.zzd("Custom event adapter called onAdLoaded.")
        (trace as CustomEventAdapter).a = view
        (httpStack as MediationBannerListener).onAdLoaded(trace as CustomEventAdapter)
    }

    /**
     * Ignores mode and always treats httpStack as a native listener.
     */
    override fun onAdLoaded(mapper: UnifiedNativeAdMapper) {
        zzo.zzd("Custom event adapter called onAdLoaded.")
        (httpStack as MediationNativeListener).onAdLoaded(trace as CustomEventAdapter, mapper)
    }

    /**
     * Passes the converted form of the error to the callback in trace. A RemoteException from that
     * call is logged with an empty message and swallowed.
     */
    override fun onFailure(adError: AdError) {
        try {
            (trace as nh_2).zzg(adError.zza())
        } catch (e: RemoteException) {
            zzo.zzg("", e)
        }
    }

    /**
     * Wraps the message as an AdError with code 0 and domain "undefined", then takes the path of
     * the overload above.
     */
    override fun onFailure(message: String) {
        onFailure(AdError(0, message, "undefined"))
    }

    override fun zza(adjuster: VH, output: k0_2, idGenerator: o4_2) {
    }

    /**
     * Applies to the PF scratch buffer the same kind of reset that onSeekFinished applies to the
     * ParsableByteArray.
     */
    override fun zzb() {
        val bytes = WI.zzb
        (httpStack as PF).zzb(bytes, 0)
    }

    /**
     * Counterpart of searchForTimestamp on the PF and j0_2 types, following the same steps. The
     * comments here carry the worked numbers, and that method's comments give the result cases.
     */
    override fun zza(seekPoint: j0_2, timeUs: Long): V_2 {
        val position = seekPoint.zzn()
        // Caps the window at 20000 bytes. With 500000 bytes left the read is 20000 bytes; with
        // 1200 bytes left it is 1200, so the read never passes the input's length.
        val limit = min(20000L, seekPoint.zzo() - position).toInt()
        val scratch = httpStack as PF
        scratch.zza(limit)
        seekPoint.zzi(scratch.a, 0, limit)
        // lastPackEnd is the offset after the last walked pack, finalNextPts is the offset
        // recorded with the latest usable timestamp, and timeUs2 is that timestamp. The long
        // constant means no timestamp has been seen yet.
        var lastPackEnd = -1
        var finalNextPts = -1
        var timeUs2: Long = -9223372036854775807L

        // Slides one byte at a time until the four bytes at the offset read as 442, the value this
        // loop treats as a pack start. The loop ends once fewer than four bytes remain.
        while (scratch.zzd() >= 4) {
            if (j1_2.b(scratch.b, scratch.a) != 442) {
                scratch.zzk(1)
                continue
            }
            scratch.zzk(4)
            val nextPts = d4_2.d(scratch)
            // A pack with no readable timestamp is still walked over, but it does not change the
            // best-so-far values.
            if (nextPts != -9223372036854775807L) {
                val referenceTimeUs = (trace as VH).zze(nextPts)
                // The first timestamp past the target decides the result. If no earlier timestamp
                // was seen, the whole window is too late. Otherwise the target lies at the offset
                // recorded with the previous timestamp.
                if (referenceTimeUs > timeUs) {
                    return if (timeUs2 == -9223372036854775807L) {
                        V_2.zza(referenceTimeUs, position)
                    } else {
                        V_2.zzc(position + finalNextPts)
                    }
                } else if (100000L + referenceTimeUs > timeUs) {
                    return V_2.zzc(position + scratch.b)
                }
                finalNextPts = scratch.b
                timeUs2 = referenceTimeUs
            }
            // Saved so that every bail-out below can jump to the end of the buffered data when a
            // header would run past it.
            val packLimit = scratch.c
            // Skip the rest of the pack header, an optional system header and the packets up to the next pack.
            run skipPack@{
                if (scratch.zzd() < 10) {
                    scratch.zzh(packLimit)
                    return@skipPack
                }
                // Skips nine more bytes. The low three bits of the next byte give a stuffing count
                // from 0 to 7.
                scratch.zzk(9)
                val stuffingLength = scratch.zzs() and 7
                if (scratch.zzd() < stuffingLength) {
                    scratch.zzh(packLimit)
                    return@skipPack
                }
                scratch.zzk(stuffingLength)
                if (scratch.zzd() < 4) {
                    scratch.zzh(packLimit)
                    return@skipPack
                }
                // After 443 comes a two-byte length. The block is skipped whole, or, if it is cut
                // off by the window, the scan jumps to the end.
                if (j1_2.b(scratch.b, scratch.a) == 443) {
                    scratch.zzk(4)
                    val headerLength = scratch.zzt()
                    if (scratch.zzd() < headerLength) {
                        scratch.zzh(packLimit)
                        return@skipPack
                    }
                    scratch.zzk(headerLength)
                }
                // Walks the following packets while each one starts with a code whose top three
                // bytes are 00 00 01, other than 442 and 441. Each packet's two-byte length moves
                // the offset, clamped to the limit: offset 100, length 300 and limit 250 put the
                // offset at 250.
                while (scratch.zzd() >= 4) {
                    val startCode = j1_2.b(scratch.b, scratch.a)
                    if (startCode == 442 || startCode == 441 || startCode ushr 8 != 1) {
                        break
                    }
                    scratch.zzk(4)
                    if (scratch.zzd() < 2) {
                        scratch.zzh(packLimit)
                        break
                    }
                    val packetLength = scratch.zzt()
                    scratch.zzh(min(scratch.c, scratch.b + packetLength))
                }
            }
            // Updated after every pack, so a search that never crosses the target reports the end
            // of the last walked pack.
            lastPackEnd = scratch.b
        }
        // Reaching the end with only earlier timestamps means the target lies beyond the window.
        // In that case the result carries the last timestamp and the input position of the last
        // pack end.
        return if (timeUs2 != -9223372036854775807L) {
            V_2.zzb(timeUs2, position + lastPackEnd)
        } else {
            V_2.zza
        }
    }

    /**
     * Posts the failure to the wrapping call's executor instead of calling trace directly, so the
     * user callback runs there. Tag 11 is used here, and tag 10 is used in onResponse.
     */
    override fun onFailure(bool: HttpCall, fl: Throwable) {
        (httpStack as ExecutorHttpCall).callbackExecutor.execute(CallbackRunnable(this, 11, trace as HttpCallback, fl))
    }

    /**
     * Reads a section of 4-byte program entries. Each entry holds a 16-bit program number, 3
     * skipped bits and a 13-bit id. This is the PF twin of consume below.
     */
    override fun zzb(asm_2: PF) {
        // The first byte must be 0 and the second must have its top bit set; otherwise the whole
        // section is ignored.
        if (asm_2.zzs() == 0 && (asm_2.zzs() and 128) != 0) {
            asm_2.zzk(6)
            // After six more skipped bytes the rest is split into 4-byte entries. With 13 bytes
            // left there are 3 entries, and the extra byte is never read.
            val programCount = asm_2.zzd() / 4
            var programIndex = 0
            val tsExtractor = httpStack as k4_2

            while (programIndex < programCount) {
                val patScratch = trace as xF
                asm_2.zzl(patScratch, 4)
                val programNumber = patScratch.zzj(16)
                patScratch.zzh(3)
                // Entries with program number 0 are skipped. Other entries register a reader for
                // their id only if none is registered yet, so a duplicate keeps the first reader.
                if (programNumber == 0) {
                    patScratch.zzh(13)
                } else {
                    val elementaryPID = patScratch.zzj(13)
                    if (tsExtractor.g.get(elementaryPID) == null) {
                        val pesReader = i4_2(PmtReader(tsExtractor, elementaryPID))
                        tsExtractor.g.put(elementaryPID, pesReader)
                    }
                }
                programIndex++
            }
            // Drops the reader at key 0 after every section, whatever the extractor's state;
            // consume keeps it in one case.
            tsExtractor.g.remove(0)
        }
    }

    /**
     * Forwards the result unchanged to the object in trace.
     */
    override fun zzb(result: Any?) {
        (trace as gl_2).zza_3(result)
    }

    /**
     * Same parse as zzb(PF), done with the named buffer types. It also counts each newly
     * registered reader in remainingPmts.
     */
    override fun consume(s: ParsableByteArray) {
        if (s.readUnsignedByte() == 0 && (s.readUnsignedByte() and 128) != 0) {
            s.skipBytes(6)
            val numEntries = s.bytesLeft() / 4
            var i = 0
            val tsExtractor = httpStack as TsExtractor
            val trackIds = tsExtractor.payloadReaders
            while (i < numEntries) {
                val patScratch = trace as ParsableBitArray
                s.readBytes(patScratch, 4)
                val programNumber = patScratch.readBits(16)
                patScratch.skipBits(3)
                if (programNumber == 0) {
                    patScratch.skipBits(13)
                } else {
                    val trackId = patScratch.readBits(13)
                    if (trackIds.get(trackId) == null) {
                        trackIds.put(trackId, SectionReader(PmtReader(tsExtractor, trackId)))
                        // Incremented only for an id seen for the first time, so an id repeated
                        // within one section or across sections adds nothing.
                        tsExtractor.remainingPmts++
                    }
                }
                i++
            }
            // In extractor mode 2 the reader at key 0 stays registered; in every other mode it is
            // removed once the section has been read.
            if (tsExtractor.mode != 2) {
                trackIds.remove(0)
            }
        }
    }

    /**
     * Each call builds a new engine from the tW in httpStack and a new tracker around the manager
     * in trace, then combines them with the manager's fields.
     */
    override fun zza_5(): PW {
        val manager = trace as um
        val engine = (httpStack as tW).zza_5()
        val tracker = tm(manager)
        val uiCtx = manager.w
        val publisherCtx = manager.x
        return om(manager.j, engine, uiCtx, publisherCtx, manager, tracker)
    }

    /**
     * Resolves the cache directory lazily. The first call builds "volley" under the context's
     * cache directory and stores it in trace; later calls return the stored File.
     */
    override fun zza_7(): File {
        val cacheDir = trace as File?
        if (cacheDir == null) {
            val fileCacheDir = File((httpStack as Context).cacheDir, "volley")
            trace = fileCacheDir
        }
        return trace as File
    }

    /**
     * Rejects the pending callback in trace with an error of code 0 first, and only then calls
     * zza() on the hg_2 in httpStack.
     */
    override fun zza_6() {
        zze.zza("callJs > getEngine: Promise rejected")
        (trace as cl_2).zzd(mg_2("Unable to obtain a JavascriptEngine.", 0))
        (httpStack as hg_2).zza()
    }

    /**
     * The Throwable is not used; the call is delegated to zza_6 of the el_2 held in httpStack.
     */
    override fun zza(th: Throwable) {
        (httpStack as el_2).zza_6()
    }

    /**
     * Registers the listener using the string in trace and the filter array in httpStack. pxs must
     * be a WearableListener, or the cast fails before registration.
     */
    override fun registerReceiver(pxx: WearableClient, pxw: ListenerHolderRef, pxs: Any?, pxq: TaskSource) {
        val listener = pxs as WearableListener
        val filters = httpStack as Array<IntentFilter>
        pxx.zzq(pxw, listener, pxq, trace as String, filters)
    }

    /**
     * With no executor in httpStack the call is returned unchanged. Otherwise it is wrapped, so
     * responses and failures are posted through onResponse and onFailure.
     */
    override fun adapt(arg: HttpCall): Any {
        val executor = httpStack as Executor?
        if (executor == null) {
            return arg
        }
        return ExecutorHttpCall(executor, arg)
    }

    /**
     * Creates the wake lock the first time handleAudioFocus is true. From then on it acquires the
     * lock only while both flags are true and releases it in every other case. A false
     * handleAudioFocus before any lock exists does nothing.
     */
    fun updateWakeLock(handleAudioFocus: Boolean, playing: Boolean) {
        if (handleAudioFocus && httpStack as PowerManager.WakeLock? == null) {
            // A null PowerManager leaves httpStack null, so the next call with handleAudioFocus
            // true tries again.
            val powerManager = (trace as Context).getSystemService("power") as PowerManager?
            if (powerManager == null) {
                MediaLog.w(
                    "WakeLockManager", "PowerManager is null, therefore not creating the WakeLock."
                )
                return
            }
            val lock = powerManager.newWakeLock(1, "ExoPlayer:WakeLockManager")
            httpStack = lock
            // Because the lock is not reference counted, repeated acquire calls need only one
            // release, so calling this method many times with playing true stays balanced.
            lock.setReferenceCounted(false)
        }
        val wakeLock = httpStack as PowerManager.WakeLock?
        if (wakeLock != null) {
            if (handleAudioFocus && playing) {
                wakeLock.acquire()
            } else {
                wakeLock.release()
            }
        }
    }

    /**
     * Same lazy pattern as updateWakeLock, using the application context's Wi-Fi service. Both
     * methods store their lock in httpStack, so one instance can serve only one of them.
     */
    fun updateWifiLock(handleAudioFocus: Boolean, playing: Boolean) {
        if (handleAudioFocus && httpStack as WifiManager.WifiLock? == null) {
            val systemWifi = (trace as Context).applicationContext.getSystemService("wifi") as WifiManager?
            if (systemWifi == null) {
                MediaLog.w(
                    "WifiLockManager", "WifiManager is null, therefore not creating the WifiLock."
                )
                return
            }
            val lock = systemWifi.createWifiLock(3, "ExoPlayer:WifiLockManager")
            httpStack = lock
            lock.setReferenceCounted(false)
        }
        val wifiLock = httpStack as WifiManager.WifiLock?
        if (wifiLock != null) {
            if (handleAudioFocus && playing) {
                wifiLock.acquire()
            } else {
                wifiLock.release()
            }
        }
    }

    override fun init(videoBin: TimestampAdjuster, pad: ExtractorOutput, tocBin: TrackIdGenerator) {
    }

    /**
     * Reads one value with the adapter in httpStack, through a reader made by the Gson in trace,
     * then requires the reader to be at the end of the document. Trailing content throws even
     * though the value parsed. The body is closed in every case.
     */
    override fun convert(source: Any?): Any? {
        val body = source as ResponseBody
        val stream = body.charStream()
        val jr = (trace as Gson).newJsonReader(stream)
        try {
            val result = (httpStack as TypeAdapter<*>).read(jr)
            if (jr.peek() != JsonToken.END_DOCUMENT) {
                throw r_2("JSON document was not fully consumed.", 0)
            }
            return result
        } finally {
            body.close()
        }
    }

    /**
     * Looks up the constructor while holding the flag's lock. A lookup that throws
     * ClassNotFoundException sets the flag, and from then on every call returns null without
     * retrying. While the flag is clear, the lookup runs again on each call, and any other error
     * is rethrown.
     */
    fun createExtractor(vararg args: Any?): i0_2? {
        val constructorField = httpStack as AtomicBoolean
        val constructor: Constructor<*>? = synchronized(constructorField) {
            if (!constructorField.get()) {
                try {
                    (trace as d0_2).zza()
                } catch (e: ClassNotFoundException) {
                    constructorField.set(true)
                    null
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            } else {
                null
            }
        }
        if (constructor == null) {
            return null
        }
        try {
            // args go to the constructor in order. Any reflective failure, including a wrong
            // argument count, is rethrown as IllegalStateException.
            return constructor.newInstance(*args) as i0_2
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Caches one entry per Java class, even when the factory returned null. Under a race both
     * threads may run the factory, but putIfAbsent makes every caller return the first stored
     * entry.
     */
    override fun get(playerMessage: KClass<Any>): Serializer? {
        val cache = httpStack as ConcurrentHashMap<Class<*>, ResolveContinuation>
        val key = playerMessage.java
        var cacheEntry = cache.get(key)
        if (cacheEntry == null) {
            val factory = trace as (KClass<Any>) -> Serializer?
            cacheEntry = ResolveContinuation(factory(playerMessage))
            val existing = cache.putIfAbsent(key, cacheEntry)
            if (existing != null) {
                cacheEntry = existing
            }
        }
        return cacheEntry.serializer
    }

    /**
     * Two-level cache: one ParametrizedCacheEntry per class, and inside it one Result per list of
     * wrapped type arguments. A factory that throws has its failure stored as a Result, so once
     * stored it is returned again rather than retried.
     */
    override fun get(playerMessage: KClass<Any>, list: List<KType>): Result<Serializer?> {
        val cache = httpStack as ConcurrentHashMap<Class<*>, ParametrizedCacheEntry>
        val key = playerMessage.java
        var record = cache.get(key)
        if (record == null) {
            record = ParametrizedCacheEntry()
            val existing = cache.putIfAbsent(key, record)
            if (existing != null) {
                record = existing
            }
        }
        // The key is the whole list of wrapped type arguments, so that list's equality decides
        // whether a cached Result is reused.
        val cacheKey = list.map { TypeKey(it) }
        val serializers = record.serializers
        var send = serializers.get(cacheKey)
        if (send == null) {
            val creationResult: Result<Serializer?> = try {
                Result.success((trace as (KClass<Any>, List<KType>) -> Serializer?).invoke(playerMessage, list))
            } catch (t: Throwable) {
                Result.failure(t)
            }
            send = serializers.putIfAbsent(cacheKey, creationResult) ?: creationResult
        }
        return send
    }

    /**
     * True once either get method has stored an entry for the class, even when that entry holds
     * null or a failure.
     */
    override fun isStored(key: KClass<Any>): Boolean {
        return (httpStack as ConcurrentHashMap<Class<*>, *>).containsKey(key.java)
    }

    /**
     * Returns the list built in the mode 4 constructor itself, not a copy.
     */
    override fun getBlockingStartUpLocations(): List<*> {
        return trace as ArrayList<*>
    }

    override fun getMaxTimePerTaskInUiThreadMillis(): Long? {
        return (httpStack as WebViewStartUpResultBoundaryInterface).maxTimePerTaskInUiThreadMillis
    }

    override fun getTotalTimeInUiThreadMillis(): Long? {
        return (httpStack as WebViewStartUpResultBoundaryInterface).totalTimeInUiThreadMillis
    }

    override fun getResult(): ListenableFuture<*> {
        return httpStack as ListenableFuture<*>
    }

    override fun getState(): androidx.lifecycle.m0_2 {
        return trace as androidx.lifecycle.u0_2
    }

    override fun notifyListener(inboundConnection: Any?) {
        if (inboundConnection == null) {
            val path = (trace as zzgp).k
            throw NullPointerException()
        }
        throw ClassCastException()
    }

    override fun onAdClicked() {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdClicked.")
                (httpStack as MediationBannerListener).onAdClicked(trace as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdClicked.")
                (httpStack as MediationNativeListener).onAdClicked(trace as CustomEventAdapter)
            }
        }
    }

    override fun onAdClosed() {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdClosed.")
                (httpStack as MediationBannerListener).onAdClosed(trace as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdClosed.")
                (httpStack as MediationNativeListener).onAdClosed(trace as CustomEventAdapter)
            }
        }
    }

    /**
     * Ignores mode; httpStack must be a native listener.
     */
    override fun onAdImpression() {
        zzo.zzd("Custom event adapter called onAdImpression.")
        (httpStack as MediationNativeListener).onAdImpression(trace as CustomEventAdapter)
    }

    override fun onAdLeftApplication() {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdLeftApplication.")
                (httpStack as MediationBannerListener).onAdLeftApplication(trace as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdLeftApplication.")
                (httpStack as MediationNativeListener).onAdLeftApplication(trace as CustomEventAdapter)
            }
        }
    }

    override fun onAdOpened() {
        when (mode) {
            2 -> {
                zzo.zzd("Custom event adapter called onAdOpened.")
                (httpStack as MediationBannerListener).onAdOpened(trace as CustomEventAdapter)
            }
            else -> {
                zzo.zzd("Custom event adapter called onAdOpened.")
                (httpStack as MediationNativeListener).onAdOpened(trace as CustomEventAdapter)
            }
        }
    }

    /**
     * Removes the route in trace from the owner's collection before calling notifyDataSetChanged,
     * so the refresh already sees the removal.
     */
    override fun onAnimationEnd() {
        (httpStack as androidx.mediarouter.app.v_2).O.remove(trace as MediaRoute)
        (httpStack as androidx.mediarouter.app.v_2).K.notifyDataSetChanged()
    }

    /**
     * Hands the connected service to the callback in trace. If the remote side has died while the
     * service is fetched, the same callback receives the DeadObjectException instead.
     */
    override fun onConnected(bundle: Bundle?) {
        try {
            (trace as cl_2).zzc((httpStack as yf_2).a.service as uf_2)
        } catch (e: DeadObjectException) {
            (trace as cl_2).zzd(e)
        }
    }

    /**
     * Fails the waiting callback while holding the k9_2's lock object, so the failure cannot
     * interleave with other code that holds that lock.
     */
    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        synchronized((httpStack as k9_2).j) {
            (trace as h9_2).zzd(RuntimeException("Connection failed."))
        }
    }

    /**
     * The builder is presized to the number of digits in cause plus 23, which is the length of
     * "onConnectionSuspended: ". For cause 2 that is 24 characters.
     */
    override fun onConnectionSuspended(cause: Int) {
        (trace as cl_2).zzd(
            RuntimeException(
                k90.i(
                    cause, "onConnectionSuspended: ", StringBuilder(String.valueOf(cause).length + 23)
                )
            )
        )
    }

    /**
     * If the stream in httpStack recorded an exception during decoding, the bitmap, when present,
     * goes back to the pool and the exception is rethrown. With no recorded exception nothing
     * happens.
     */
    override fun onDecodeComplete(mediaId: BitmapPool, drawable: Bitmap?) {
        val httpStreamOutputStream = (httpStack as ExceptionCatchingStream).exception
        httpStreamOutputStream?.let {
            drawable?.also { d ->
                mediaId.put(d)
            }
            throw it
        }
    }

    /**
     * Reports false to the callbacks; a RemoteException here is ignored.
     */
    override fun onNotifyListenerFailed() {
        try {
            (httpStack as WearableCallbacks).zzd(false, null as String?)
        } catch (e: RemoteException) {
        }
    }

    override fun onObtainBounds() {
        (trace as BufferedImageStream).fixMarkLimit()
    }

    override fun onResponse(call: HttpCall, response: HttpResponse) {
        (httpStack as ExecutorHttpCall).callbackExecutor.execute(CallbackRunnable(this, 10, trace as HttpCallback, response))
    }

    /**
     * Resets the scratch buffer to the empty array, so no bytes from the previous search stay
     * readable.
     */
    override fun onSeekFinished() {
        val bytes = MediaUtil.EMPTY_BYTE_ARRAY
        (httpStack as ParsableByteArray).reset(bytes, bytes.size)
    }

    /**
     * A null ad is reported to the callback as a failure and null is returned. Otherwise the
     * wrapped view is reported and a new na0 over httpStack is returned, even if that report
     * failed with a RemoteException.
     */
    override fun onSuccess(data: MediationBannerAd?): Any? {
        val adView = data
        return if (adView == null) {
            zzo.zzi("Adapter incorrectly returned a null ad. The onFailure() callback should be called if an adapter fails to load an ad.")
            try {
                (trace as nh_2).zzf("Adapter returned null.")
                null
            } catch (e: RemoteException) {
                zzo.zzg("", e)
                null
            }
        } else {
            try {
                (trace as nh_2).zze(ObjectWrapper(adView.view))
            } catch (e: RemoteException) {
                zzo.zzg("", e)
            }
            na0(httpStack as Ng_2, 18)
        }
    }

    /**
     * Forwards the names only when the key in trace is registered, equals "fiam" and the set is
     * non-null and non-empty; anything else is ignored.
     */
    override fun registerEventNames(set: Set<*>?) {
        val key = trace as String?
        val connector = httpStack as AnalyticsConnector
        if (connector.isRegistered(key) && key == "fiam" && set != null && !set.isEmpty()) {
            (connector.listeners[key] as OriginHandler).zzb(set)
        }
    }

    /**
     * Returns trace as the response type, which may be null.
     */
    override fun responseType(): Type? {
        return trace as Type?
    }

    /**
     * Searches a window of up to 20000 bytes from the input's position. It returns overestimated
     * when the first timestamp is already past timeUs, found at an offset, underestimated when
     * every timestamp is earlier, or no-timestamp when none is readable.
     */
    override fun searchForTimestamp(bvh: ExtractorInput, timeUs: Long): TimestampSearchResult {
        val position = bvh.position
        val limit = min(20000L, bvh.length - position).toInt()
        var lastPackEnd = -1
        var finalNextPts = -1
        var timeUs2: Long = -9223372036854775807L
        val scratch = httpStack as ParsableByteArray
        // The buffer is sized to the window and filled by peekFully, so a buffer offset plus
        // position gives an input position.
        scratch.reset(limit)
        bvh.peekFully(scratch.data, 0, limit)
        while (scratch.bytesLeft() >= 4) {
            if (ByteReader.peekInt(scratch.data, scratch.offset) != 442) {
                scratch.skipBytes(1)
                continue
            }
            scratch.skipBytes(4)
            val pts = d4_2.c(scratch)
            if (pts != -9223372036854775807L) {
                val referenceTimeUs = (trace as TimestampAdjuster).adjustTsTimestamp(pts)
                if (referenceTimeUs > timeUs) {
                    if (timeUs2 == -9223372036854775807L) {
                        return TimestampSearchResult.overestimatedResult(referenceTimeUs, position)
                    } else {
                        // The target falls between the previous timestamp and this one, so the
                        // offset recorded with the previous timestamp is used.
                        return TimestampSearchResult.targetFoundResult(position + finalNextPts)
                    }
                } else if (100000L + referenceTimeUs > timeUs) {
                    // Within 100 ms of the target, which is close enough.
                    return TimestampSearchResult.targetFoundResult(position + scratch.offset)
                }
                finalNextPts = scratch.offset
                timeUs2 = referenceTimeUs
            }

            val packLimit = scratch.limit
            // Skip the rest of the pack header, an optional system header and the packets up to the next pack.
            run skipPack@{
                if (scratch.bytesLeft() < 10) {
                    scratch.setPosition(packLimit)
                    return@skipPack
                }
                scratch.skipBytes(9)
                // The low three bits give the stuffing length; 0xFF yields 7 bytes and 0xF8 yields
                // none.
                val stuffingLength = scratch.readUnsignedByte() and 7
                if (scratch.bytesLeft() < stuffingLength) {
                    scratch.setPosition(packLimit)
                    return@skipPack
                }
                scratch.skipBytes(stuffingLength)
                if (scratch.bytesLeft() < 4) {
                    scratch.setPosition(packLimit)
                    return@skipPack
                }
                if (ByteReader.peekInt(scratch.data, scratch.offset) == 443) {
                    scratch.skipBytes(4)
                    val headerLength = scratch.readUnsignedShort()
                    if (scratch.bytesLeft() < headerLength) {
                        scratch.setPosition(packLimit)
                        return@skipPack
                    }
                    scratch.skipBytes(headerLength)
                }
                while (scratch.bytesLeft() >= 4) {
                    val startCode = ByteReader.peekInt(scratch.data, scratch.offset)
                    // Stops at the next pack or at 441, and also at any code whose top three bytes
                    // are not 00 00 01.
                    if (startCode == 442 || startCode == 441 || (startCode ushr 8) != 1) {
                        break
                    }
                    scratch.skipBytes(4)
                    if (scratch.bytesLeft() < 2) {
                        scratch.setPosition(packLimit)
                        break
                    }
                    val packetLen = scratch.readUnsignedShort()
                    scratch.setPosition(min(scratch.limit, scratch.offset + packetLen))
                }
            }
            lastPackEnd = scratch.offset
        }
        // An underestimate tells the caller to look further ahead from the end of the last walked
        // pack.
        return if (timeUs2 != -9223372036854775807L) {
            TimestampSearchResult.underestimatedResult(timeUs2, position + lastPackEnd)
        } else TimestampSearchResult.NO_TIMESTAMP_IN_RANGE_RESULT
    }

    /**
     * Does nothing for a key that is not registered. Otherwise it notifies the handler's listener,
     * if there is one, with 0 and null before removing the key, so the listener hears of it while
     * the entry still exists.
     */
    override fun unregister() {
        val key = trace as String?
        val connector = httpStack as AnalyticsConnector
        if (!connector.isRegistered(key)) {
            return
        }
        val listeners = connector.listeners
        val listener = (listeners[key] as OriginHandler).zza()
        if (listener != null) {
            (listener as M3_2).onMessageTriggered(0, null)
        }
        listeners.remove(key)
    }

    /**
     * Clears event names only for a registered "fiam" key; every other key is ignored.
     */
    override fun unregisterEventNames() {
        val key = trace as String?
        val connector = httpStack as AnalyticsConnector
        if (connector.isRegistered(key) && key == "fiam") {
            (connector.listeners[key] as OriginHandler).zzc()
        }
    }
}
