/*
 * Maps a selector, fixed in the constructor, to one of the adapter's argument-free static methods.
 * One class therefore stands for many reads and actions, such as getting the position or timeline,
 * preparing, releasing or stopping. invoke returns the chosen method's result unchanged.
 */
package com.bitmovin.player.core.exoplayer;

import kotlin.jvm.functions.Function0;

public final class SwitchedProviderCall implements Function0 {
    public final int selector;
    public final ExoPlayerAdapter owner;

    public SwitchedProviderCall(ExoPlayerAdapter adapter, int selector) {
        this.selector = selector;
        this.owner = adapter;
    }

    @Override
    public final Object invoke() {
        // The selector numbers form the contract with whoever constructs this class. Renumbering a
        // case changes which adapter call an existing caller gets.
        switch (this.selector) {
            case 0:
                return ExoPlayerAdapter.getIdealLiveOffsetValue(this.owner);
            case 1:
                return ExoPlayerAdapter.getPlaybackStateValue(this.owner);
            case 2:
                return ExoPlayerAdapter.prepareValue(this.owner);
            case 3:
                return ExoPlayerAdapter.getRendererCountValue(this.owner);
            case 4:
                return ExoPlayerAdapter.getRendererCapabilitiesValue(this.owner);
            case 5:
                return ExoPlayerAdapter.getPlayerStateValue(this.owner);
            case 6:
                return ExoPlayerAdapter.isPlayWhenReadyValue(this.owner);
            case 7:
                return ExoPlayerAdapter.prepareAppValue(this.owner);
            case 8:
                return ExoPlayerAdapter.getCurrentTracksValue(this.owner);
            case 9:
                return ExoPlayerAdapter.getBufferedPositionValue(this.owner);
            case 10:
                return ExoPlayerAdapter.getTrackRenderersValue(this.owner);
            case 11:
                return ExoPlayerAdapter.getCurrentPositionValue(this.owner);
            case 12:
                return ExoPlayerAdapter.isLiveValue(this.owner);
            case 13:
                return ExoPlayerAdapter.getSurfaceValue(this.owner);
            case 14:
                return ExoPlayerAdapter.getPlaybackDispatcherValue(this.owner);
            case 15:
                return ExoPlayerAdapter.clearMediaItemsValue(this.owner);
            case 16:
                return ExoPlayerAdapter.restoreVideoSurfaceValue(this.owner);
            case 17:
                return ExoPlayerAdapter.restoreVideoSurfaceHolderValue(this.owner);
            case 18:
                return ExoPlayerAdapter.getPlaybackParametersValue(this.owner);
            case 19:
                return ExoPlayerAdapter.getTimelineValue(this.owner);
            case 20:
                return ExoPlayerAdapter.releaseValue(this.owner);
            case 21:
                return ExoPlayerAdapter.getRendererCountNow(this.owner);
            case 22:
                return ExoPlayerAdapter.getLiveOffsetValue(this.owner);
            case 23:
                return ExoPlayerAdapter.stopPlayback(this.owner);
            // Every selector outside 0 to 23, including negative ones, lands here. A caller
            // passing 24 or higher before a matching case exists gets the safe live offset instead
            // of an error.
            default:
                return ExoPlayerAdapter.getSafeLiveOffsetValue(this.owner);
        }
    }
}
