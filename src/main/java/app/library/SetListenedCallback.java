package app.library;

import app.resume.ResumePointRepository;

import fr.zenrevan.nrjnetwork.model.Episode;
import fr.zenrevan.nrjnetwork.model.ResumePoint;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

/**
 * Both classId branches are identical. A false argument does nothing, and only true changes the
 * listened state.
 */
public final class SetListenedCallback implements Function1<Boolean, Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Episode episode;
    public final ResumePointRepository listener;
    public final MutableState resumePointState;

    public SetListenedCallback(MutableState mutableState, ResumePointRepository resumePointRepository, Episode episode, int i) {
        this.classId = i;
        this.resumePointState = mutableState;
        this.listener = resumePointRepository;
        this.episode = episode;
    }

    // Toggles the listened flag relative to the current resume point when confirmed.
    @Override
    public final Unit invoke(Boolean obj) {
        switch (this.classId) {
            case 0:
                if (((Boolean) obj).booleanValue()) {
                    // A missing resume point counts as not fully played. Example: fullyPlayed true
                    // gives setAsListened(episode, false), while null or false gives true.
                    ResumePoint resumePoint = (ResumePoint) this.resumePointState.getValue();
                    boolean z = !(resumePoint != null ? resumePoint.getFullyPlayed() : false);
                    ResumePointRepository resumePointRepository = this.listener;
                    Episode episode = this.episode;
                    resumePointRepository.setAsListened(episode, z);
                }
                return Unit.INSTANCE;
            default:
                if (((Boolean) obj).booleanValue()) {
                    ResumePoint resumePoint2 = (ResumePoint) this.resumePointState.getValue();
                    boolean z2 = !(resumePoint2 != null ? resumePoint2.getFullyPlayed() : false);
                    ResumePointRepository resumePointRepository2 = this.listener;
                    Episode episode2 = this.episode;
                    resumePointRepository2.setAsListened(episode2, z2);
                }
                return Unit.INSTANCE;
        }
    }
}
