/*
 * Maps a playback time to one tile of a sprite-sheet image. The segment's duration is split evenly
 * across all tiles, and the tile index is found from the time's offset into the segment. That
 * index is then split into column and row to give the tile's pixel rectangle and its time span.
 */
package com.bitmovin.player.core.thumbnail

import com.bitmovin.player.api.media.thumbnail.Thumbnail
import com.bitmovin.player.core.util.toUri

internal class TileThumbnailProvider : ThumbnailResolver {
    override fun resolve(
        time: Double,
        tileData: ThumbnailTileData,
        segmentData: ThumbnailSegmentData,
    ): Thumbnail {
        val segmentDuration = segmentData.duration
        // For a 10 s segment starting at 0 with 5 horizontal and 2 vertical tiles, each tile
        // covers 1 s, and time 7.5 gives tile 7 after toInt truncation.
        val tileDuration = segmentDuration / (tileData.numberVerticalTiles * tileData.numberHorizontalTiles)
        val tileNumber = ((time - segmentData.startTime) / tileDuration).toInt()

        val startTime = segmentData.startTime + tileDuration * tileNumber
        val tileEndTime = segmentData.startTime + tileDuration * (tileNumber + 1)
        // Tiles are numbered row by row, so tile 7 with 5 columns sits in column 2, row 1, giving
        // x = 2 × width and y = 1 × height.
        val horizontalTileNumber = tileNumber % tileData.numberHorizontalTiles
        val verticalTileNumber = tileNumber / tileData.numberHorizontalTiles
        val x = horizontalTileNumber * tileData.resolution.width
        val y = verticalTileNumber * tileData.resolution.height
        val height = tileData.resolution.height
        val width = tileData.resolution.width

        return Thumbnail(startTime, tileEndTime, x, y, width, height, segmentData.url.toUri(), segmentData.url)
    }
}
