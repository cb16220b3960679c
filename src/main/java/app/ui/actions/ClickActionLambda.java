/*
 * Implements a set of Compose click callbacks as one Function0, where the caseIndex fixed at
 * construction picks the branch that invoke runs. Each constructor puts its arguments into five
 * untyped capture slots, and one slot can hold different types in different cases, so each branch
 * casts the slots to the types it expects. Most branches hide the soft keyboard when a controller
 * is present, report an analytics event through InteractionHandler with the analytic id of the
 * Brand held in a MutableState, and then open a bottom sheet for a podcast, episode or web radio.
 * Case 0 instead plays a wall episode inside a playlist, and case 9 and the default branch toggle
 * a web radio's favorite status through PodcastStatusUpdater.
 */
package app.ui.actions;

import kotlin.Unit;

import android.app.Activity;

import androidx.compose.ui.platform.SoftwareKeyboardController;

import app.cast2.PlayerViewModel;
import app.core.PlaylistOrigin;
import podcast.PodcastStatusUpdater;
import app.renderable.Renderable;
import app.renderable.PodcastItemAction;
import app.renderable.RenderableSectionReplayRow;
import app.renderable.RenderableSectionEpisodeHorizontalList;
import app.renderable.RenderableSectionEpisodeRow;
import app.renderable.RenderableSectionPodcastHorizontalList;
import app.renderable.RenderableSectionPodcastRow;
import app.renderable.RenderableSectionWebRadioRow;
import app.renderable.RenderableSectionWebRadioHorizontalList;
import app.resume.ResumePointRepository;
import app.wall.render.InteractionHandler;

import fr.zenrevan.nrjnetwork.model.Brand;
import fr.zenrevan.nrjnetwork.model.Episode;
import fr.zenrevan.nrjnetwork.model.Podcast;
import fr.zenrevan.nrjnetwork.model.Replay;
import fr.zenrevan.nrjnetwork.model.WebRadio;
import fr.zenrevan.nrjnetwork.model.meta.IncludedContent;

import java.util.List;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import kotlin.jvm.functions.Function0;

public final class ClickActionLambda implements Function0<Unit> {
    /**
     * Selects the branch in invoke; the five-argument constructors fix it at 0, 9 or 10, and the
     * six-argument ones take it from the caller.
     */
    public final int caseIndex;
    /**
     * Which object each capture slot holds, and the cast invoke applies to it, depends on
     * caseIndex, so a constructor and its branch must agree on the slot layout or invoke fails
     * with a ClassCastException.
     */
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;
    public final Object fourthCapture;
    public final Object fifthCapture;

    /**
     * Used by cases 5 and 6: secondCapture holds the Replay and fifthCapture holds the
     * PodcastItemAction or RenderableSectionReplayRow.
     */
    public ClickActionLambda(SoftwareKeyboardController softwareKeyboardController, Replay replay, InteractionHandler interactionHandler, MutableState mutableState, Renderable renderable, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstCapture = softwareKeyboardController;
        this.secondCapture = replay;
        this.thirdCapture = interactionHandler;
        this.fourthCapture = mutableState;
        this.fifthCapture = renderable;
    }

    /**
     * Used by the bottom-sheet branches 1 to 4, 7 and 8: secondCapture holds the section
     * renderable whose analytic id is reported, and fifthCapture holds the IncludedContent, which
     * is cast to an Episode, Podcast or WebRadio. The State goes into fourthCapture and is cast to
     * MutableState in invoke.
     */
    public ClickActionLambda(SoftwareKeyboardController softwareKeyboardController, InteractionHandler interactionHandler, State mutableState, Renderable renderable, IncludedContent includedContent, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstCapture = softwareKeyboardController;
        this.thirdCapture = interactionHandler;
        this.fourthCapture = mutableState;
        this.secondCapture = renderable;
        this.fifthCapture = includedContent;
    }

    /**
     * Builds the case 0 playback callback: firstCapture holds the wall cell whose list and item
     * are played, secondCapture the repository that supplies resume points, and fifthCapture the
     * PlayerViewModel that builds the playlist.
     */
    public ClickActionLambda(InteractionHandler interactionHandler, MutableState mutableState, WallCellEpisode wallCellEpisode, ResumePointRepository resumePointRepository, PlayerViewModel playerViewModel) {
        this.caseIndex = 0;
        this.thirdCapture = interactionHandler;
        this.fourthCapture = mutableState;
        this.firstCapture = wallCellEpisode;
        this.secondCapture = resumePointRepository;
        this.fifthCapture = playerViewModel;
    }

    /**
     * Builds the case 9 callback, which toggles the favorite status of a WebRadio fixed at
     * construction; if the WebRadio or the Activity is null, invoke only sends the analytics
     * event.
     */
    public ClickActionLambda(PlayerViewModel playerViewModel, WebRadio webRadio, Activity activity, PodcastStatusUpdater podcastStatusUpdater, State booleanState) {
        this.caseIndex = 9;
        this.fifthCapture = playerViewModel;
        this.thirdCapture = webRadio;
        this.fourthCapture = activity;
        this.firstCapture = podcastStatusUpdater;
        this.secondCapture = booleanState;
    }

    /**
     * Builds the index 10 callback, handled by the default branch of invoke; unlike case 9, the
     * WebRadio is read from a MutableState at click time, so the value the state holds at that
     * moment is used.
     */
    public ClickActionLambda(PlayerViewModel playerViewModel, MutableState mutableState, Activity activity, PodcastStatusUpdater podcastStatusUpdater, State booleanState) {
        this.caseIndex = 10;
        this.fifthCapture = playerViewModel;
        this.fourthCapture = mutableState;
        this.thirdCapture = activity;
        this.firstCapture = podcastStatusUpdater;
        this.secondCapture = booleanState;
    }

    @Override
    public final Unit invoke() {
        // Index 10 has no case label and lands in default, as does any other index without a
        // label; case 0 has an empty label and drops out of the switch to the playback code after
        // it.
        switch (this.caseIndex) {
            default: {
                MutableState mutableState = (MutableState)this.fourthCapture;
                WebRadio webRadio = (WebRadio)mutableState.getValue();
                // The analytics event is sent even when the state holds no web radio, with a null
                // id in that case.
                String analyticId = webRadio != null ? webRadio.getAnalyticId() : null;
                ((PlayerViewModel)this.fifthCapture).sendEventOnClickAddToFavoriteWebRadio(analyticId);
                // The state is read again before the status update; a null value here skips the
                // update, but the event above has already been sent.
                WebRadio currentWebRadio = (WebRadio)mutableState.getValue();
                if (currentWebRadio != null) {
                    Activity activity = (Activity)this.thirdCapture;
                    if (activity != null) {
                        int id = currentWebRadio.getId();
                        boolean premium = currentWebRadio.isPremium();
                        // Passes the negation of the boolean state, so a state holding true sends
                        // false and the reverse; the value is unboxed, so the state must hold a
                        // non-null Boolean.
                        boolean favorite = (Boolean)((State)this.secondCapture).getValue() == false;
                        ((PodcastStatusUpdater)this.firstCapture).updateWebradioStatus(activity, id, premium, favorite);
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                ((PlayerViewModel)this.fifthCapture).sendEventOnClickAddToFavoriteLive();
                WebRadio webRadio = (WebRadio)this.thirdCapture;
                if (webRadio != null) {
                    Activity activity = (Activity)this.fourthCapture;
                    if (activity != null) {
                        int id = webRadio.getId();
                        boolean premium = webRadio.isPremium();
                        boolean favorite = (Boolean)((State)this.secondCapture).getValue() == false;
                        ((PodcastStatusUpdater)this.firstCapture).updateWebradioStatus(activity, id, premium, favorite);
                    }
                }
                return Unit.INSTANCE;
            }
            case 8: {
                // Hiding the keyboard is skipped when no controller was captured; the rest of the
                // branch runs either way.
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                MutableState mutableState = (MutableState)this.fourthCapture;
                // The brand id is null when the state holds no Brand, and it is still passed to
                // sendEvent together with the section's own analytic id.
                Brand brand = (Brand)mutableState.getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionWebRadioRow section = (RenderableSectionWebRadioRow)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                // The event is reported before the bottom sheet opens; cases 7 and 8 differ only
                // in the section type cast from secondCapture, and both show the WebRadio held in
                // fifthCapture.
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                WebRadio webRadio = (WebRadio)this.fifthCapture;
                interactionHandler.showBottomSheetActions(webRadio);
                return Unit.INSTANCE;
            }
            case 7: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                MutableState mutableState = (MutableState)this.fourthCapture;
                Brand brand = (Brand)mutableState.getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionWebRadioHorizontalList section = (RenderableSectionWebRadioHorizontalList)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                WebRadio webRadio = (WebRadio)this.fifthCapture;
                interactionHandler.showBottomSheetActions(webRadio);
                return Unit.INSTANCE;
            }
            // Cases 5 and 6 differ only in the type cast from fifthCapture, whose analytic id is
            // reported: a RenderableSectionReplayRow here, a PodcastItemAction in case 5.
            case 6: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                // A replay without a podcast does nothing beyond hiding the keyboard: no event is
                // sent and no sheet opens.
                Podcast podcast = ((Replay)this.secondCapture).getPodcast();
                if (podcast != null) {
                    MutableState mutableState = (MutableState)this.fourthCapture;
                    Brand brand = (Brand)mutableState.getValue();
                    String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                    RenderableSectionReplayRow action = (RenderableSectionReplayRow)this.fifthCapture;
                    InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                    interactionHandler.sendEvent(brandAnalyticId, action.getAnalyticId());
                    interactionHandler.showBottomSheetActions(podcast);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                Podcast podcast = ((Replay)this.secondCapture).getPodcast();
                if (podcast != null) {
                    MutableState mutableState = (MutableState)this.fourthCapture;
                    Brand brand = (Brand)mutableState.getValue();
                    String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                    PodcastItemAction action = (PodcastItemAction)this.fifthCapture;
                    InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                    interactionHandler.sendEvent(brandAnalyticId, action.getAnalyticId());
                    interactionHandler.showBottomSheetActions(podcast);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                // Cases 1 to 4 share one shape: the section in secondCapture supplies the analytic
                // id, and fifthCapture holds the item shown in the bottom sheet, an Episode for
                // cases 1 and 2 and a Podcast for cases 3 and 4.
                Brand brand = (Brand)((MutableState)this.fourthCapture).getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionPodcastRow section = (RenderableSectionPodcastRow)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                Podcast podcast = (Podcast)this.fifthCapture;
                interactionHandler.showBottomSheetActions(podcast);
                return Unit.INSTANCE;
            }
            case 3: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                Brand brand = (Brand)((MutableState)this.fourthCapture).getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionPodcastHorizontalList section = (RenderableSectionPodcastHorizontalList)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                Podcast podcast = (Podcast)this.fifthCapture;
                interactionHandler.showBottomSheetActions(podcast);
                return Unit.INSTANCE;
            }
            case 2: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                Brand brand = (Brand)((MutableState)this.fourthCapture).getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionEpisodeRow section = (RenderableSectionEpisodeRow)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                Episode episode = (Episode)this.fifthCapture;
                interactionHandler.showBottomSheetActions(episode);
                return Unit.INSTANCE;
            }
            case 1: {
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController)this.firstCapture;
                if (softwareKeyboardController != null) {
                    softwareKeyboardController.hide();
                }
                Brand brand = (Brand)((MutableState)this.fourthCapture).getValue();
                String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
                RenderableSectionEpisodeHorizontalList section = (RenderableSectionEpisodeHorizontalList)this.secondCapture;
                InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
                interactionHandler.sendEvent(brandAnalyticId, section.getAnalyticId());
                Episode episode = (Episode)this.fifthCapture;
                interactionHandler.showBottomSheetActions(episode);
                return Unit.INSTANCE;
            }
            case 0: 
        }
        // Case 0 reports the wall cell's analytic id, then plays the clicked episode inside a
        // playlist built from the cell's episode list; no keyboard is hidden on this path.
        Brand brand = (Brand)((MutableState)this.fourthCapture).getValue();
        String brandAnalyticId = brand != null ? brand.getAnalyticId() : null;
        WallCellEpisode wallCellEpisode = (WallCellEpisode)this.firstCapture;
        InteractionHandler interactionHandler = (InteractionHandler)this.thirdCapture;
        interactionHandler.sendEvent(brandAnalyticId, wallCellEpisode.getAnalyticId());
        ResumePointRepository resumePointRepository = (ResumePointRepository)this.secondCapture;
        List episodes = wallCellEpisode.getList();
        Episode episode = wallCellEpisode.getItem();
        // Resume points are merged for the whole list and the clicked episode before the playlist
        // is built, because buildPlaylist takes them as input alongside the same list.
        List resumePoints = (List)resumePointRepository.mergeListResumePoint(episodes, episode).getResumePoints();
        PlaylistOrigin playlistOrigin = PlaylistOrigin.Editorial;
        PlayerViewModel playerViewModel = (PlayerViewModel)this.fifthCapture;
        // play receives the clicked episode and the playlist built from the full list, with the
        // origin fixed to Editorial for this path.
        interactionHandler.play(episode, playerViewModel.buildPlaylist(episodes, resumePoints, playlistOrigin));
        return Unit.INSTANCE;
    }
}
