/*
 * Declares four operations on an offline DRM license: reading its remaining duration, switching
 * renewal on or off, releasing the license, and releasing the handle.
 */
package com.bitmovin.player.core.offline3;

import com.bitmovin.player.api.deficiency.exception.NoConnectionException;
import com.bitmovin.player.api.offline.DrmLicenseInformation;

public interface DrmLicenseHandle {

    DrmLicenseInformation getRemainingOfflineLicenseDuration();

    void releaseLicense();

    /**
     * Implementations may throw NoConnectionException, so callers must be ready for it.
     */
    void setLicenseRenewal(boolean shouldRenew) throws NoConnectionException;

    void release();
}
