/*
 * Picks the display label for a quality or track. resolveLabel first checks the type and reads the
 * object's own label as the fallback. It then asks findCustomLabel, which matches the object's
 * type against four labelers in the source config's labeling settings. A custom label wins only
 * when it is non-null.
 */
package com.bitmovin.player.core.drm3;

import com.bitmovin.player.api.media.LabelingConfig;
import com.bitmovin.player.api.media.Quality;
import com.bitmovin.player.api.media.Track;
import com.bitmovin.player.api.media.audio.AudioTrack;
import com.bitmovin.player.api.media.audio.quality.AudioQuality;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.api.media.video.quality.VideoQuality;
import com.bitmovin.player.api.source.SourceConfig;

public abstract class LabelResolver {
   public static String resolveLabel(SourceConfig sourceConfig, Object labeled) {
      String originalLabel;
      if (labeled instanceof Quality) {
         originalLabel = ((Quality)labeled).getLabel();
      } else {
         // Anything that is neither a Quality nor a Track is rejected here, before the config is
         // consulted. This includes null, because instanceof is false for null.
         if (!(labeled instanceof Track)) {
            throw new IllegalArgumentException("The argument is not of the right type");
         }

         originalLabel = ((Track)labeled).getLabel();
      }

      // With no source config, the object's own label is returned unchanged.
      if (sourceConfig != null) {
         String customLabel = findCustomLabel(labeled, sourceConfig.getLabelingConfig());
         // A labeler that returns null falls back to the original label. For example, an audio
         // labeler returning null for a track labeled "en" leaves "en".
         if (customLabel != null) {
            return customLabel;
         }
      }

      return originalLabel;
   }

   private static String findCustomLabel(Object labeled, LabelingConfig config) {
      // Each branch needs both the matching type and a set labeler, and the first passing branch
      // wins. An object for which no branch passes yields null, so the caller keeps the original
      // label.
      if (labeled instanceof AudioTrack && config.getAudioLabeler() != null) {
         return config.getAudioLabeler().getAudioLabel((AudioTrack)labeled);
      } else if (labeled instanceof SubtitleTrack && config.getSubtitleLabeler() != null) {
         return config.getSubtitleLabeler().getSubtitleLabel((SubtitleTrack)labeled);
      } else if (labeled instanceof VideoQuality && config.getVideoQualityLabeler() != null) {
         return config.getVideoQualityLabeler().getVideoQualityLabel((VideoQuality)labeled);
      } else {
         return labeled instanceof AudioQuality && config.getAudioQualityLabeler() != null ? config.getAudioQualityLabeler().getAudioQualityLabel((AudioQuality)labeled) : null;
      }
   }
}
