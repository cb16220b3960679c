/*
 * Download scheduling contract: it reports its Requirements, returns an e_2 for a context and
 * service, and schedules work under the given requirements.
 */
package com.bitmovin.player.core.offlineprogress;

import android.content.Context;

import com.bitmovin.media3.exoplayer.scheduler.Requirements;
import com.bitmovin.media3.exoplayer.scheduler.e_2;

public interface DownloadScheduler {
    Requirements getRequirements();

    e_2 createScheduler(Context context, com.bitmovin.media3.exoplayer.scheduler.b_2 service);

    void schedule(Requirements requirements, Context context);
}
