/*
 * Creates a TrackStateStore backed by the given file.
 */
package com.bitmovin.player.core.files

import java.io.File

internal fun createFileSource(file: File): TrackStateStore = TrackStateStore(file)
