package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.source2.LicenseKeyHolder;

/**
 * PlayerHost variant whose factory takes the same Context, configs and license key holder as
 * PlayerHostFactory but returns a PlayerSession.
 */
public interface PlayerSession extends PlayerHost {

    interface PlayerSessionFactory {
        PlayerSession create(Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoConfig);
    }
}
