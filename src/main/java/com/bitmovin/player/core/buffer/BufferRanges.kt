/*
 * Pairs the video and audio buffered time ranges in one value.
 */
package com.bitmovin.player.core.buffer

internal data class BufferRanges(val video: BufferTimeRange, val audio: BufferTimeRange)
