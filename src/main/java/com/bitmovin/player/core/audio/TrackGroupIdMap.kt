/*
 * Gives each distinct track group a string id and looks it up again by that id.
 */
package com.bitmovin.player.core.audio

import com.bitmovin.media3.common.TrackGroup

/**
 * Assigns sequential string ids to track groups and resolves them back.
 */
internal class TrackGroupIdMap : FormatMapper<TrackGroup> {
    private var nextId = 0

    private val idsByTrackGroup = mutableMapOf<TrackGroup, String>()
    /**
     * Ids count up from "0", one per new group, and are never reused. Groups that are equal share
     * one id.
     */
    private val idFactory = { (nextId++).toString() }

    override fun toName(trackGroup: TrackGroup): String {
        return idsByTrackGroup.getOrPut(trackGroup, idFactory)
    }

    override fun fromName(trackId: String): TrackGroup? {
        // Scans every entry in turn and returns null for an id that was never issued.
        return idsByTrackGroup.toList().firstOrNull { it.second == trackId }?.first
    }
}
