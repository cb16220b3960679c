/*
 * Maps a track type to a name: 1 gives "audio", 2 gives "video", and any other value, such as 0 or
 * 3, gives null, which callers must handle.
 */
package com.bitmovin.player.core.exoplayer;

public abstract class TrackTypeNames {
  public static final String getTrackTypeName(int trackType) {
    return resolveTrackTypeName(trackType);
  }

  private static final String resolveTrackTypeName(int trackType) {
    if (trackType != 1) {
      if (trackType != 2) {
        return null;
      }
      return "video";
    }
    return "audio";
  }
}
