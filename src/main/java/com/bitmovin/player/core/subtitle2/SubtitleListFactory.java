/*
 * Contract for building TranslatedSubtitleTracks from a raw, untyped List.
 */
package com.bitmovin.player.core.subtitle2;

import java.util.List;

public interface SubtitleListFactory {
  TranslatedSubtitleTracks create(List list);
}
