/*
 * PlayerHost variant whose factory takes a cast Context, a player config, a license key holder and
 * an ExoPlayer config.
 */
package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.source2.LicenseKeyHolder;

public interface CastPlayerCore extends PlayerHost {

    interface CastPlayerFactory {
        CastPlayerCore create(Context castContext, PlayerConfig config, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoConfig);
    }
}
