/*
 * Contract for pausing, resuming and scheduling a list of ad breaks.
 */
package com.bitmovin.player.core.ads3;

import java.util.List;

public interface AdBreakController {

    void pause();

    void resume();

    void scheduleAdBreaks(List list);
}
