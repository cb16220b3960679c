/*
 * Handles a download click for either a wall episode (case 0) or a mixtape (any other index),
 * using typed fields except for the item. On click it reads the wifi-only, resume and maximum
 * concurrent states and asks PlayerViewModel whether the item is already in the playing queue. It
 * then passes that answer, together with true, to the matching DownloadController method. Nothing
 * happens when no Activity was captured.
 */
package app.ui.actions;

import kotlin.Unit;

import android.app.Activity;

import app.cast2.PlayerViewModel;
import app.download.DownloadController;
import app.main.MainViewModel;

import fr.zenrevan.nrjnetwork.model.Mixtape;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;

public final class DownloadClickLambda implements Function0 {
    public final int caseIndex;
    public final Activity activity;
    public final DownloadController downloadHandler;
    public final MainViewModel downloadSource;
    /**
     * Cast to WallCellEpisode in case 0 and to Mixtape otherwise, so it must match caseIndex.
     */
    public final Object item;
    public final PlayerViewModel playbackActions;
    public final MutableState wifiOnlyState;
    public final MutableState resumeState;
    public final MutableState maxConcurrentState;

    public DownloadClickLambda(Activity activity, DownloadController downloadController, MainViewModel mainViewModel, Object item, MutableState wifiOnlyState, MutableState resumeState, MutableState maxConcurrentState, PlayerViewModel playerViewModel, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = activity;
        this.downloadHandler = downloadController;
        this.downloadSource = mainViewModel;
        this.item = item;
        this.wifiOnlyState = wifiOnlyState;
        this.resumeState = resumeState;
        this.maxConcurrentState = maxConcurrentState;
        this.playbackActions = playerViewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            default: {
                Activity activity = this.activity;
                if (activity != null) {
                    Mixtape mixtape = (Mixtape)this.item;
                    boolean wifiOnly = (Boolean)this.wifiOnlyState.getValue();
                    boolean resume = (Boolean)this.resumeState.getValue();
                    // The maximum is cast to Number and unboxed directly here, so the state must
                    // hold a non-null value; the case 0 path instead falls back to 0.
                    int maxConcurrent = ((Number)this.maxConcurrentState.getValue()).intValue();
                    int id = mixtape.getId();
                    // The queue check uses the mixtape id, and its result becomes the last
                    // argument of the download call.
                    boolean inPlayingQueue = this.playbackActions.isMixtapeInPlayingQueue(id);
                    this.downloadHandler.handleDownloadMixtapeClick(activity, this.downloadSource, mixtape, wifiOnly, resume, maxConcurrent, true, inPlayingQueue);
                }
                return Unit.INSTANCE;
            }
            // Case 0 has an empty label and falls out of the switch to the episode path below.
            case 0: 
        }
        Activity activity = this.activity;
        if (activity != null) {
            WallCellEpisode wallCellEpisode = (WallCellEpisode)this.item;
            boolean wifiOnly = (Boolean)this.wifiOnlyState.getValue();
            boolean resume = (Boolean)this.resumeState.getValue();
            Integer maxConcurrentValue = (Integer)this.maxConcurrentState.getValue();
            int maxConcurrent = maxConcurrentValue != null ? maxConcurrentValue.intValue() : 0;
            // The episode's id is checked with isEpisodePodcastInPlayingQueue, and the same
            // episode is then passed to handleDownloadEpisodeClick.
            int id = wallCellEpisode.getItem().getId();
            boolean inPlayingQueue = this.playbackActions.isEpisodePodcastInPlayingQueue(id);
            this.downloadHandler.handleDownloadEpisodeClick(activity, this.downloadSource, wallCellEpisode.getItem(), wifiOnly, resume, maxConcurrent, true, inPlayingQueue);
        }
        return Unit.INSTANCE;
    }
}
