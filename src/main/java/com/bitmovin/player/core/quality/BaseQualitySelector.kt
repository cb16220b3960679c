/*
 * Keeps the list of qualities for the selected track group of one track type and lets callers pick
 * one of them or go back to automatic selection. Subclasses supply the mime filter, the conversion
 * from format to quality, labelled copies and the change callback. After attach, track changes
 * from the analytics listener and playlist transitions refresh the selected group and rebuild the
 * qualities. selectQuality turns a quality id into a track selection override and then reports the
 * change through onQualityChanged. reset and dispose return the state to the default quality and
 * an empty list.
 */
package com.bitmovin.player.core.quality

import android.util.Pair
import com.bitmovin.media3.common.Format
import com.bitmovin.media3.common.TrackGroup
import com.bitmovin.media3.common.TrackSelectionOverride
import com.bitmovin.media3.common.Tracks
import com.bitmovin.media3.exoplayer.analytics.AnalyticsListener
import com.bitmovin.media3.exoplayer.trackselection.MappingTrackSelector.MappedTrackInfo
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent.PlaylistTransition
import com.bitmovin.player.api.media.Quality
import com.bitmovin.player.base.internal.Disposable
import com.bitmovin.player.core.abr.AdAwareTrackSelector
import com.bitmovin.player.core.events.PlayerEventSource
import com.bitmovin.player.core.exoplayer.MediaPlayerCore
import com.bitmovin.player.core.drm3.LabelResolver
import com.bitmovin.player.core.source2.CacheKey
import com.bitmovin.player.core.source2.ManagedSource
import com.bitmovin.player.core.source2.PlaylistSources
import com.bitmovin.player.core.util.equalsSafe

import java.util.Collections
import java.util.UUID

internal abstract class BaseQualitySelector(
    private val trackType: Int,
    private val defaultQuality: Quality,
    protected val eventEmitter: PlayerEventSource,
    protected val sourceProvider: PlaylistSources,
    protected val cacheKey: CacheKey,
    protected val player: MediaPlayerCore,
    protected val trackSelector: AdAwareTrackSelector,
) : Disposable {

    /**
     * Last group seen as selected for this track type, compared with equalsSafe so qualities are
     * rebuilt only when the group really changes.
     */
    protected var selectedTrackGroup: TrackGroup? = null

    protected var selectedQuality: Quality? = null

    /**
     * updateQualities replaces this list with a new one rather than editing it, while reset
     * empties it in place.
     */
    protected var qualities: MutableList<Quality> = mutableListOf()

    /**
     * Set by dispose; after that, playlist transitions no longer change the selected group.
     */
    private var disposed = false

    open fun initialize() {}

    fun attach() {
        player.addAnalyticsListener(analyticsListener)
        eventEmitter.on(PlaylistTransition::class.java, playlistListener)

        reset()
    }

    fun reset() {
        selectedTrackGroup = null
        selectedQuality = defaultQuality
        qualities.clear()
    }

    abstract fun selectTrack(source: ManagedSource?, format: Format)

    abstract fun isSupportedMimeType(mimeType: String?): Boolean

    abstract fun toQuality(format: Format): Quality

    /**
     * A null id does nothing. Any casing of "auto" clears this type's overrides. Any other id must
     * match a quality in the current list.
     */
    fun selectQuality(id: String?) {
        id?.let {
            // Switch to automatic track selection by clearing the overrides for this track type.
            if (id.equals("auto", ignoreCase = true)) {
                val parameters = trackSelector.getParameters()
                val params = parameters.buildUpon()

                parameters.run {
                    // Only overrides for this selector's track type are cleared; overrides for
                    // other types stay as they are.
                    overrides.values.asList().forEach {
                        if (it.mediaTrackGroup.type == trackType) {
                            params.clearOverride(it.mediaTrackGroup)
                        }
                    }
                }

                trackSelector.setParameters(params.build())

                updateSelectedQuality(defaultQuality)

                return
            }

            val selectedQualityId = selectedQuality?.id
            val quality = findQualityById(id)
            // Override the quality selection only if the requested quality is
            // different than the currently selected one (or if there is no one yet).
            if (quality?.let { it.id != selectedQualityId } != true) {
                return
            }

            // With no mapped track info the call stops before selectedQuality is changed, so the
            // request is dropped.
            val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return

            // Searches every renderer in order and takes the first group holding a format with
            // this id.
            val qualityOverride = findTrackGroupById(mappedTrackInfo, id) ?: return

            // The override pins a single track index and replaces any existing override for that
            // group's track type.
            val parameters = trackSelector.getParameters().buildUpon().setOverrideForType(
                TrackSelectionOverride(qualityOverride.first, Collections.singletonList(qualityOverride.second)),
            ).build()

            trackSelector.setParameters(parameters)

            // selectedQuality changes as soon as the parameters are set, without waiting for the
            // player to report the new tracks.
            updateSelectedQuality(quality)
        }
    }

    fun findQualityById(id: String) = qualities.find { it.id == id }

    override fun dispose() {
        player.removeAnalyticsListener(analyticsListener)
        eventEmitter.off(playlistListener)
        reset()

        disposed = true
    }

    private val playlistListener = EventListener<PlaylistTransition> {
        handlePlaylistTransition(it)
    }

    private val analyticsListener = object : AnalyticsListener {
        override fun onTracksChanged(eventTime: AnalyticsListener.EventTime, tracks: Tracks) {
            // Takes the first selected group of this track type; if there is none, the null group
            // empties the qualities.
            val selectedGroup = tracks.groups.asSequence()
                .filter { it.mediaTrackGroup.type == trackType && it.isSelected }
                .firstOrNull()
                ?.mediaTrackGroup

            if (!selectedTrackGroup.equalsSafe(selectedGroup)) {
                selectedTrackGroup = selectedGroup

                updateQualities(selectedGroup)
            }
        }
    }

    /**
     * initialize runs from this constructor, so an override runs before the subclass's own
     * property initializers.
     */
    init {
        reset()
        initialize()
    }

    private fun handlePlaylistTransition(transition: PlaylistTransition) {
        val trackSelections = player.getCurrentTracks()

        // If no selected group has a selected track with a supported mime type, the earlier group
        // and qualities are kept.
        findSelectedTrackGroup(trackSelections) ?: return

        updateSelectedTrack(trackSelections)
    }

    private fun updateSelectedTrack(trackSelections: Tracks) {
        if (disposed) {
            return
        }

        val newTrackGroup = findSelectedTrackGroup(trackSelections)?.mediaTrackGroup

        if (!selectedTrackGroup.equalsSafe(newTrackGroup)) {
            selectedTrackGroup = newTrackGroup

            updateQualities(newTrackGroup)
        }
    }

    /**
     * A null group gives an empty list. Missing mapped track info leaves the old list as it is. A
     * track that isAllowedForConfig rejects goes to selectTrack and gets no quality. For example,
     * three formats with the second rejected give two qualities and one selectTrack call.
     */
    fun updateQualities(trackGroup: TrackGroup?) {
        val newQualities = mutableListOf<Quality>()

        if (trackGroup == null) {
            qualities = newQualities
            return
        }

        // Create Quality objects for all available formats.
        val mappedTrackInfo = trackSelector.getCurrentMappedTrackInfo() ?: return

        for (trackIndex in 0 until trackGroup.length) {
            val format = trackGroup.getFormat(trackIndex)

            val isAllowedTrack = isAllowedForConfig(
                cacheKey = cacheKey,
                mappedTrackInfo = mappedTrackInfo,
                trackGroup = trackGroup,
                trackIndex = trackIndex,
            )

            if (!isAllowedTrack) {
                selectTrack(sourceProvider.pendingSource, format)
            } else {
                newQualities.add(createQuality(format))
            }
        }

        qualities = newQualities
    }

    /**
     * The label is resolved against the pending source's config. A labelled copy is built only
     * when the resolved label differs from the converted one.
     */
    fun createQuality(format: Format): Quality {
        val qualityWithoutLabel = toQuality(format)
        val label = LabelResolver.resolveLabel(sourceProvider.pendingSource?.config, qualityWithoutLabel)
        if (!label.equalsSafe(qualityWithoutLabel.label)) {
            return createLabeledQuality(qualityWithoutLabel, label)
        }

        return qualityWithoutLabel
    }

    /**
     * Equal qualities are a no-op. Otherwise the previous value is kept so that onQualityChanged
     * receives both the old and the new value.
     */
    private fun updateSelectedQuality(quality: Quality?) {
        if (selectedQuality.equalsSafe(quality)) {
            return
        }

        val previousQuality = selectedQuality
        selectedQuality = quality

        onQualityChanged(previousQuality, quality)
    }

    /**
     * Create a Quality object from a Quality and an explicit label.
     *
     * @param quality The Quality of the track.
     * @param label The explicit label of the track.
     * @return A Quality object for [quality] with the given [label].
     */
    abstract fun createLabeledQuality(quality: Quality, label: String?): Quality

    abstract fun onQualityChanged(oldQuality: Quality?, newQuality: Quality?)

    /**
     * Unlike the analytics listener, this ignores the group's type. It accepts the first selected
     * group that has at least one selected track with a supported sample mime type.
     */
    private fun findSelectedTrackGroup(trackSelections: Tracks): Tracks.Group? {
        return trackSelections.groups.firstOrNull { group ->
            if (!group.isSelected) return@firstOrNull false

            for (i in 0 until group.length) {
                val trackFormat = group.getTrackFormat(i)
                if (group.isTrackSelected(i) && isSupportedMimeType(trackFormat.sampleMimeType)) {
                    return@firstOrNull true
                }
            }
            false
        }
    }

    companion object {
        @JvmStatic
        fun findTrackGroupById(mappedTrackInfo: MappedTrackInfo, id: String): Pair<TrackGroup, Int>? {
            for (i in 0 until mappedTrackInfo.getRendererCount()) {
                // Renderers that return no track groups are skipped.
                val trackGroups = mappedTrackInfo.getTrackGroups(i) ?: continue

                for (groupIndex in 0 until trackGroups.length) {
                    val group = trackGroups[groupIndex]

                    // indexOfTrackId returns -1 if no track of the group has the given ID
                    val trackIndex = indexOfTrackId(group, id)
                    if (trackIndex >= 0) {
                        return Pair(group, trackIndex)
                    }
                }
            }

            return null
        }

        @JvmStatic
        fun indexOfTrackId(group: TrackGroup, trackId: String): Int {
            for (i in 0 until group.length) {
                val format = group.getFormat(i)
                // Formats without an id never match.
                if (format.id != null && format.id == trackId) {
                    return i
                }
            }

            return -1
        }

        @JvmStatic
        fun generateId() = UUID.randomUUID().toString()
    }
}
