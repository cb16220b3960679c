/*
 * Turns a SubtitleTrack into a subtitle configuration and that configuration into a format. It
 * also checks whether the player core has a text renderer for such a format. The public methods
 * delegate to private helpers.
 */
package com.bitmovin.player.core.datasource;

import android.net.Uri;

import com.bitmovin.media3.common.O_2;
import com.bitmovin.media3.common.P;
import com.bitmovin.media3.common.Y_2;
import com.bitmovin.media3.common.u_2;
import com.bitmovin.media3.common.v_2;
import com.bitmovin.player.api.media.subtitle.SubtitleTrack;
import com.bitmovin.player.core.exoplayer.MediaPlayerCore;
import com.bitmovin.player.core.util.PlayerUtils;

public abstract class SubtitleMapper {
    public static final P toMediaItemSubtitle(SubtitleTrack subtitleTrack) {
        return buildSubtitleConfig(subtitleTrack);
    }

    private static final P buildSubtitleConfig(SubtitleTrack subtitleTrack) {
        String mimeType = subtitleTrack.getMimeType();
        // An explicit mime type wins; otherwise one is derived from the URL. If neither is known,
        // the track yields null instead of a config, so callers must handle null.
        if (mimeType == null) {
            mimeType = PlayerUtils.INSTANCE.getMimeTypeFromUrl(subtitleTrack.getUrl());
            if (mimeType == null) {
                return null;
            }
        }
        O_2 builder = new O_2(Uri.parse(subtitleTrack.getUrl()));
        builder.g = subtitleTrack.getId();
        builder.b = Y_2.normalizeMimeType(mimeType);
        builder.c = subtitleTrack.getLanguage();
        builder.f = subtitleTrack.getLabel();
        // A default track gets 1 here and a non-default track gets 4. Likewise, a forced track
        // gets 1048576 below and any other track gets 128.
        builder.d = subtitleTrack.isDefault() ? 1 : 4;
        // forced subtitles get their own role flag
        builder.e = subtitleTrack.isForced() ? 1048576 : 128;
        return new P(builder);
    }

    public static final boolean isSubtitleSupported(MediaPlayerCore mediaPlayerCore, v_2 format) {
        return hasSubtitleRenderer(mediaPlayerCore, format);
    }

    public static final v_2 toFormat(P subtitleConfig) {
        return buildFormat(subtitleConfig);
    }

    private static final boolean hasSubtitleRenderer(MediaPlayerCore mediaPlayerCore, v_2 format) {
        int rendererCount = mediaPlayerCore.getRendererCount();
        // The loop stops at the first matching renderer. With zero renderers, or none accepting
        // the format, the result is false. The capabilities array is indexed by the same i, so it
        // must hold at least rendererCount entries.
        for (int i = 0; i < rendererCount; i++) {
            // a text renderer (type 3) that handles the format (support level 4 or higher)
            if (mediaPlayerCore.getRendererType(i) == 3 && mediaPlayerCore.getRendererCapabilities()[i].supportsFormat(format) >= 4) {
                return true;
            }
        }
        return false;
    }

    private static final v_2 buildFormat(P subtitleConfig) {
        u_2 builder = new u_2();
        // The mime type is normalized again because toFormat accepts any config, not only ones
        // built by buildSubtitleConfig.
        builder.n = Y_2.normalizeMimeType(subtitleConfig.mimeType);
        builder.d = subtitleConfig.language;
        builder.e = subtitleConfig.selectionFlags;
        builder.f = subtitleConfig.roleFlags;
        builder.b = subtitleConfig.label;
        builder.a = subtitleConfig.id;
        return new v_2(builder);
    }
}
