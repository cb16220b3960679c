package com.bitmovin.player.core.injection;

import android.content.Context;

import com.bitmovin.player.api.Player;
import com.bitmovin.player.api.PlayerConfig;
import com.bitmovin.player.core.exoplayer.ExoPlayerConfig;
import com.bitmovin.player.core.source2.LicenseKeyHolder;

/**
 * Base type for player hosts, each exposing the Player and a factory for playlist sessions.
 * PlayerHostFactory creates a host from a Context, a player config, a license key holder and an
 * ExoPlayer config.
 */
public interface PlayerHost {

    interface PlayerHostFactory {
        PlayerHost create(Context context, PlayerConfig config, LicenseKeyHolder licenseKeyHolder, ExoPlayerConfig exoConfig);
    }

    Player getPlayer();

    PlaylistSession.PlaylistSessionFactory playlistFactory();
}
