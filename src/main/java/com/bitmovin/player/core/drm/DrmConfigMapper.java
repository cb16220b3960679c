/*
 * Turns a DrmConfig into a DrmConfigKey built only from its scheme UUID, license URL and
 * keep-sessions-alive flag; create just forwards to buildSessionConfig.
 */
package com.bitmovin.player.core.drm;

import com.bitmovin.player.api.drm.DrmConfig;

public abstract class DrmConfigMapper {
    public static final DrmConfigKey create(DrmConfig drmConfig) {
        return buildSessionConfig(drmConfig);
    }

    private static final DrmConfigKey buildSessionConfig(DrmConfig drmConfig) {
        return new DrmConfigKey(drmConfig.getUuid(), drmConfig.getLicenseUrl(), drmConfig.shouldKeepDrmSessionsAlive());
    }
}
