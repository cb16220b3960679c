/*
 * Derives every on-disk path of a piece of offline content, all under one folder named by its
 * content ID inside the root folder.
 */
package com.bitmovin.player.core.offline5

import com.bitmovin.player.offline.OfflineContent
import java.io.File

internal fun OfflineContent.getThumbVttFile(): File = File(getThumbDir(), "thumb.vtt")

internal fun OfflineContent.getThumbDir(): File = File(getContentDir(), "thumb")

/**
 * Example: root folder /data/off and content ID abc give /data/off/abc, so the thumbnail VTT is
 * /data/off/abc/thumb/thumb.vtt.
 */
internal fun OfflineContent.getContentDir(): String = File(rootFolder, contentID).path

internal fun OfflineContent.getDrmFile(): File = File(getContentDir(), ".drm")

internal fun OfflineContent.getStateFile(): File = File(getContentDir(), "state")

internal fun OfflineContent.getContentDataFile(): File = File(getContentDir(), "$contentID-data")

internal fun OfflineContent.getCtnFile(): File = File(getContentDir(), ".ctn")

internal fun OfflineContent.getWctnFile(): File = File(getContentDir(), ".wctn")

internal fun OfflineContent.getDataFile(): File = File(getContentDir(), "data")
