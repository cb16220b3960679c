/*
 * Holds one format object, built once in the static initializer, with DRM init data carrying a
 * single scheme entry for the NagraConnectConfig UUID, mime type video/mp4 and empty data.
 * getFormat returns that same instance on each call.
 */
package com.bitmovin.player.core.drm2;

import a.e_2;

import com.bitmovin.media3.common.DrmInitData;
import com.bitmovin.media3.common.u_2;
import com.bitmovin.media3.common.v_2;
import com.bitmovin.player.api.drm.NagraConnectConfig;

public abstract class NagraDrmFormats {

    private static final v_2 format;

    static {
        u_2 formatBuilder = new u_2();
        formatBuilder.r = new DrmInitData(e_2.Q(new DrmInitData.SchemeData(NagraConnectConfig.UUID, null, "video/mp4", new byte[0])));

        format = new v_2(formatBuilder);
    }

    public static final v_2 getFormat() {
        return format;
    }

}
