// Cases of ActionLambda that nothing in the app constructs; they call the Bitmovin analytics collector's, the Compose runtime's tracing, Koin's instance-factory and kotlinx.serialization's internals that have no public equivalent.
// Moved here from ActionLambda.kt as they stood (case label, lines and comments); this file stays out of the build.

package app.search.ui

import analytics.adapter.SourceEventAdapter
import analytics.dtos.DownloadCategory
import analytics.dtos.DownloadRecord
import analytics.events.NotifyAction
import analytics.utils.TimeConverter
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.network.HttpRequestType
import di.instance.ResolutionRequest
import di.instance.ScopedInstanceHolder
import di.instance.SingleInstanceHolder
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

        /**
         * Turns a finished-download event from the player (payload) into a download record and
         * posts it on the event bus of the source event adapter (target).
         */
        14 -> {
            val download = payload as SourceEvent.DownloadFinished
            val downloadType = download.downloadType
            val adapter = target as SourceEventAdapter
            // Each listed request type maps to the download category of the same name, so
            // MediaAudio gives MEDIA_AUDIO; any type not listed here falls to UNKNOWN.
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
            // The record's fields go by position: the current wall-clock time in milliseconds, the
            // category's key, the URL, the last redirect location, the HTTP status, the download
            // time passed through TimeConverter.secondsToMillis, a null, the size and the success
            // flag. Reordering these arguments would put values in the wrong slots.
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
            // The record is posted together with the code 18.
            adapter.eventBus.notify(NotifyAction(record, 18))
            // The case always yields Unit, whatever notify returns.
            Unit
        }
        /**
         * Returns what the holder's value tracker gives as the stack trace recorded for payload.
         */
        15 -> (target as TraceHolder).valueTracker.stackTraceForValue(payload)
        /**
         * Resolves the request through the scoped holder and returns the instance it gives back.
         */
        22 -> (target as ScopedInstanceHolder).resolveInstance(payload as ResolutionRequest)
        /**
         * create runs only when isCreated reports false for the request, and its result replaces
         * holder.value. A later call that finds the instance created leaves the stored value as it
         * is. The case yields Unit, not the instance.
         */
        23 -> {
            val holder = target as SingleInstanceHolder<Any?>
            val request = payload as ResolutionRequest
            if (!holder.isCreated(request)) {
                holder.value = holder.create(request)
            }
            Unit
        }
        /**
         * Builds a sealed-kind descriptor named by the target string, with no type-parameter
         * descriptors; its elements come from a builder that holds the sealed serializer from
         * payload.
         */
        24 -> buildSerialDescriptor(
            target as String,
            SealedKind,
            emptyArray<ElementDescriptor>(),
            SealedDescriptorBuilder(payload as SealedSerializer<*>, 0),
        )
        /**
         * Gives the enum's descriptor: the serializer's overridden one when set, otherwise a new
         * one built from the constants.
         */
        25 -> {
            val serializer = target as EnumValueSerializer<*>
            var descriptor = serializer.overriddenDescriptor
            if (descriptor == null) {
                // No explicit descriptor: describe the enum by its constant names.
                val values = serializer.values
                // The new descriptor is named by payload and sized by the number of constants.
                // Each constant's name is then added in the order values lists them, so an enum
                // with constants A and B yields two elements, A then B.
                val enumDescriptor = EnumValueDescriptor(payload as String, values.size)
                descriptor = enumDescriptor
                for (value in values) {
                    enumDescriptor.addElement(value.name)
                }
            }
            descriptor
        }
        /**
         * Same shape as case 24, but of object kind, with a builder holding the singleton
         * serializer from payload.
         */
        26 -> buildSerialDescriptor(
            target as String,
            ObjectKind,
            emptyArray<ElementDescriptor>(),
            SingletonDescriptorBuilder(payload as SingletonSerializer<*>, 3),
        )
        /**
         * payload is the Json instance and target the descriptor whose element names are mapped.
         */
        27 -> {
            // Maps every accepted JSON name of an element to its index.
            val map = LinkedHashMap<String, Int>()
            val json = payload as JsonFormat
            val descriptor = target as ElementDescriptor
            // Names are lowercased only when the configuration decodes enums case-insensitively
            // and the descriptor is an enum; in that case a naming strategy is not used for the
            // primary name.
            val lowercaseNames = json.configuration.decodeEnumsCaseInsensitive && descriptor.kind == EnumKind
            val strategy = namingStrategy(descriptor, json)
            // For each element, its alternative names go in first, then its primary name when one
            // applies. Trace: enum element Red at index 0 with alternative name R, under
            // case-insensitive decoding, adds r and red, both mapped to 0. Without lowercasing and
            // without a strategy, name is null, so only alternative names are added.
            for (index in 0 until descriptor.elementsCount) {
                // At most one AlternativeNames annotation is read; with none, or with more than
                // one, singleOrNull gives null and no alternative names are added.
                val alternativeNames = descriptor.getElementAnnotations(index)
                    .filterIsInstance<AlternativeNames>()
                    .singleOrNull()
                if (alternativeNames != null) {
                    for (alternativeName in alternativeNames.names) {
                        val name = if (lowercaseNames) alternativeName.lowercase() else alternativeName
                        putElementIndex(map, descriptor, name, index)
                    }
                }
                val name = when {
                    lowercaseNames -> descriptor.getElementName(index).lowercase()
                    strategy != null -> strategy.serialNameForJson(descriptor, index, descriptor.getElementName(index))
                    else -> null
                }
                if (name != null) {
                    putElementIndex(map, descriptor, name, index)
                }
            }
            // An empty result is returned as emptyMap instead of the empty LinkedHashMap.
            if (map.isEmpty()) emptyMap<String, Int>() else map
        }
        /**
         * Index i of the array holds the strategy's JSON name for element i; a descriptor with
         * zero elements gives an empty array.
         */
        28 -> {
            val descriptor = target as ElementDescriptor
            Array(descriptor.elementsCount) { index ->
                val elementName = descriptor.getElementName(index)
                (payload as NamingStrategy).serialNameForJson(descriptor, index, elementName)
            }
        }
