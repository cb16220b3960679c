package app.search.ui

import analytics.adapter.SourceEventAdapter
import analytics.dtos.DownloadCategory
import analytics.dtos.DownloadRecord
import analytics.events.NotifyAction
import analytics.utils.TimeConverter
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import app.alarm.Navigator
import app.lifecycle.LifecycleDispatcher
import app.cast2.PlayerViewModel
import app.player.layout.PlayerOnboardingLayoutState
import app.radio.tab.RadioTabViewModel
import app.settings.OnboardingCallback
import app.settings.SettingsViewModel
import app.settings.areNotificationsEnabled
import app.startup.StartUpViewModel
import app.titles.TitlesBroadcastViewModel as TitlesViewModel
import app.wall.WallViewModel
import app.wall.WallViewModel2
import app.wall.WallViewModel3
import app.wall.WallViewModel4
import app.wall.WallViewModel5
import app.wall.WebRadioViewModel
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import di.instance.ResolutionRequest
import di.instance.ScopedInstanceHolder
import di.instance.SingleInstanceHolder
import fr.synonia.auth.api.DalnoNo
import fr.zenrevan.nrj.MainActivity
import fr.zenrevan.nrjnetwork.model.Brand
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.tracing.TraceHolder
import serial.core.SealedDescriptorBuilder
import serial.core.SealedSerializer
import serial.core.SingletonDescriptorBuilder
import serial.descriptor.ElementDescriptor
import serial.descriptor.EnumKind
import serial.descriptor.ObjectKind
import serial.descriptor.SealedKind
import serial.descriptor.buildSerialDescriptor
import serial.internal.EnumValueDescriptor
import serial.internal.EnumValueSerializer
import serial.internal.SingletonSerializer
import serial.json.AlternativeNames
import serial.json.JsonFormat
import serial.json.NamingStrategy
import serial.json.internal.namingStrategy
import serial.json.internal.putElementIndex
import timber.log.Timber
import app.cast2.PlayerViewModel as CastPlayerViewModel

/**
 * Callbacks sharing one class; [kind] selects the action run on [target] and [payload].
 */
internal class ActionLambda(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : Function0<Any?> {

    /**
     * The parameter order differs from the primary constructor: state becomes target and payload
     * stays payload.
     */
    constructor(payload: Any?, state: MutableState<*>, kind: Int) : this(kind, state, payload)

    /**
     * Each branch casts target and payload to fixed types, so a kind paired with the wrong objects
     * throws ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        // Nothing is tagged while the brand is null.
        0 -> {
            (target as MutableState<Brand?>).value?.let { (payload as SearchViewModel).sendTagScreen(it.analyticId) }
            Unit
        }
        1 -> {
            (target as SoftwareKeyboardController?)?.hide()
            (payload as SearchViewModel).filter(null)
            Unit
        }
        2 -> (target as Context).startActivity(payload as Intent)
        3 -> {
            (target as SettingsViewModel).sendTagScreenSettingDetail("reveil")
            (payload as Navigator?)?.navigateTo("alarm")
            Unit
        }
        4 -> {
            (target as MutableState<Boolean>).value = areNotificationsEnabled(payload as FragmentActivity)
            Unit
        }
        5 -> {
            Timber.d("Opening login screen from onboarding")
            (target as MainActivity?)?.let {
                DalnoNo.handleLogin(it, true, OnboardingCallback(payload as StartUpViewModel, 1))
            }
            Unit
        }
        // The payload callback runs before the flag is set to true.
        6 -> {
            (payload as () -> Unit).invoke()
            (target as MutableState<Boolean>).value = true
            Unit
        }
        7 -> {
            (target as PlayerViewModel).qualityInfo.videoQuality =
                (payload as PlayerEvent.VideoPlaybackQualityChanged).newVideoQuality
            Unit
        }
        8 -> {
            (target as PlayerViewModel).qualityInfo.audioQuality =
                (payload as PlayerEvent.AudioPlaybackQualityChanged).newAudioQuality
            Unit
        }
        9 -> {
            (target as () -> Unit).invoke()
            (payload as Navigator?)?.navigateTo("search")
            Unit
        }
        10 -> {
            // The callback is skipped while the onboarding layout is Expanded.
            if ((target as CastPlayerViewModel).layoutState.value != PlayerOnboardingLayoutState.Expanded) {
                (payload as () -> Unit).invoke()
            }
            Unit
        }
        // Unlike kind 0, this tags even when no brand is selected, passing null.
        11 -> (payload as TitlesViewModel).sendTagScreen((target as MutableState<Brand?>).value?.analyticId)
        12 -> {
            (target as TitlesViewModel).stopReload()
            (payload as Navigator?)?.back()
            Unit
        }
        13 -> {
            (target as MutableState<Brand?>).value?.let { (payload as RadioTabViewModel).refresh(it) }
            Unit
        }
        14 -> {
            val download = payload as SourceEvent.DownloadFinished
            val downloadType = download.downloadType
            val adapter = target as SourceEventAdapter
            // Request types not listed here are recorded as UNKNOWN.
            val category = when (downloadType) {
                HttpRequestType.DrmLicenseWidevine -> DownloadCategory.DRM_LICENSE_WIDEVINE
                HttpRequestType.MediaThumbnails -> DownloadCategory.MEDIA_THUMBNAILS
                HttpRequestType.ManifestDash -> DownloadCategory.MANIFEST_DASH
                HttpRequestType.ManifestHlsMaster -> DownloadCategory.MANIFEST_HLS_MASTER
                HttpRequestType.ManifestHlsVariant -> DownloadCategory.MANIFEST_HLS_VARIANT
                HttpRequestType.ManifestSmooth -> DownloadCategory.MANIFEST_SMOOTH
                HttpRequestType.MediaVideo -> DownloadCategory.MEDIA_VIDEO
                HttpRequestType.MediaAudio -> DownloadCategory.MEDIA_AUDIO
                HttpRequestType.MediaProgressive -> DownloadCategory.MEDIA_PROGRESSIVE
                HttpRequestType.MediaSubtitles -> DownloadCategory.MEDIA_SUBTITLES
                HttpRequestType.KeyHlsAes -> DownloadCategory.KEY_HLS_AES
                else -> DownloadCategory.UNKNOWN
            }
            // The timestamp is taken when the event is handled, not when the download finished.
            val record = DownloadRecord(
                System.currentTimeMillis(),
                category.key,
                download.url,
                download.lastRedirectLocation,
                download.httpStatus,
                TimeConverter.secondsToMillis(download.downloadTime),
                null,
                download.size,
                download.isSuccess,
            )
            adapter.eventBus.notify(NotifyAction(record, 18))
            Unit
        }
        15 -> (target as TraceHolder).valueTracker.stackTraceForValue(payload)
        16 -> {
            (target as MutableState<Brand?>).value?.let { (payload as WebRadioViewModel).loadWebRadioTab(it.slug) }
            Unit
        }
        17 -> {
            (target as WallViewModel2).switchWallLayout()
            val gridState = payload as LazyGridState
            // The scroll is queued on the main dispatcher and runs after invoke returns, so it
            // follows the layout switch; the new scope is not cancelled with any screen.
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        18 -> {
            (target as WallViewModel3).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        19 -> {
            (target as WallViewModel).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        20 -> {
            (target as WallViewModel4).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        21 -> {
            (target as WallViewModel5).switchWallLayout()
            val gridState = payload as LazyGridState
            CoroutineScope(Dispatchers.Main).launch {
                gridState.scrollToItem(0)
            }
            Unit
        }
        22 -> (target as ScopedInstanceHolder).resolveInstance(payload as ResolutionRequest)
        23 -> {
            val holder = target as SingleInstanceHolder<Any?>
            val request = payload as ResolutionRequest
            // The instance is created at most once per request, and later calls keep the stored
            // value.
            if (!holder.isCreated(request)) {
                holder.value = holder.create(request)
            }
            Unit
        }
        24 -> buildSerialDescriptor(
            target as String,
            SealedKind,
            emptyArray<ElementDescriptor>(),
            SealedDescriptorBuilder(payload as SealedSerializer<*>, 0),
        )
        25 -> {
            val serializer = target as EnumValueSerializer<*>
            // An overridden descriptor takes precedence, and a built one is never stored back, so
            // every call without an override builds a new one.
            var descriptor = serializer.overriddenDescriptor
            if (descriptor == null) {
                // No explicit descriptor: describe the enum by its constant names.
                val values = serializer.values
                val enumDescriptor = EnumValueDescriptor(payload as String, values.size)
                descriptor = enumDescriptor
                // Elements are added in the order of values, so element i names values[i]; an enum
                // with no constants yields no elements.
                for (value in values) {
                    enumDescriptor.addElement(value.name)
                }
            }
            descriptor
        }
        26 -> buildSerialDescriptor(
            target as String,
            ObjectKind,
            emptyArray<ElementDescriptor>(),
            SingletonDescriptorBuilder(payload as SingletonSerializer<*>, 3),
        )
        27 -> {
            // Maps every accepted JSON name of an element to its index.
            val map = LinkedHashMap<String, Int>()
            val json = payload as JsonFormat
            val descriptor = target as ElementDescriptor
            // Names are lowercased only for enum descriptors when case-insensitive enum decoding
            // is on.
            val lowercaseNames = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == EnumKind
            val strategy = namingStrategy(descriptor, json)
            for (index in 0 until descriptor.elementsCount) {
                // If more than one AlternativeNames annotation is present, singleOrNull gives null
                // and none of them are used.
                val alternativeNames = descriptor.getElementAnnotations(index)
                    .filterIsInstance<AlternativeNames>()
                    .singleOrNull()
                if (alternativeNames != null) {
                    // Alternative names go into the map before the element's main name.
                    for (alternativeName in alternativeNames.names) {
                        val name = if (lowercaseNames) alternativeName.lowercase() else alternativeName
                        putElementIndex(map, descriptor, name, index)
                    }
                }
                // Lowercasing takes precedence over the naming strategy; with neither, the plain
                // element name is not added.
                val name = when {
                    lowercaseNames -> descriptor.getElementName(index).lowercase()
                    strategy != null -> strategy.serialNameForJson(descriptor, index, descriptor.getElementName(index))
                    else -> null
                }
                if (name != null) {
                    putElementIndex(map, descriptor, name, index)
                }
            }
            // When no name was added, the shared empty map is returned instead of the built map.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }
        28 -> {
            val descriptor = target as ElementDescriptor
            // Slot i holds the JSON name the strategy gives element i.
            Array(descriptor.elementsCount) { index ->
                val elementName = descriptor.getElementName(index)
                (payload as NamingStrategy).serialNameForJson(descriptor, index, elementName)
            }
        }
        else -> (target as LiveData<*>).removeObserver(payload as LifecycleDispatcher)
    }
}
