/*
 * Confirmation callback for an episode's listened flag. When the confirmed value is true, it reads
 * the current ResumePoint from the Compose state and calls setAsListened with the negation of that
 * point's fullyPlayed flag. A missing resume point counts as not fully played. When the value is
 * false, nothing happens. Both classId branches run identical code.
 */
package app.library;

import app.resume.ResumePointRepository;

import fr.zenrevan.nrjnetwork.model.Episode;
import fr.zenrevan.nrjnetwork.model.ResumePoint;

import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;

public final class SetListenedCallback implements Function1<Boolean, Unit> {
    // Selects which of the merged lambda bodies runs.
    public final int classId;
    public final Episode episode;
    public final ResumePointRepository resumePointRepository;
    /**
     * Read only at confirmation time, so the flag is derived from the resume point current at that
     * moment.
     */
    public final MutableState resumePointState;

    public SetListenedCallback(MutableState mutableState, ResumePointRepository resumePointRepository, Episode episode, int classId) {
        this.classId = classId;
        this.resumePointState = mutableState;
        this.resumePointRepository = resumePointRepository;
        this.episode = episode;
    }

    // Toggles the listened flag relative to the current resume point when confirmed.
    @Override
    public final Unit invoke(Boolean confirmed) {
        switch (this.classId) {
            case 0:
                // A null Boolean would fail here on unboxing.
                if (confirmed.booleanValue()) {
                    ResumePoint resumePoint = (ResumePoint) this.resumePointState.getValue();
                    // Example: a null resume point gives false, so the episode is marked listened.
                    // With fullyPlayed true, listened becomes false and the mark is cleared.
                    boolean listened = !(resumePoint != null ? resumePoint.getFullyPlayed() : false);
                    this.resumePointRepository.setAsListened(this.episode, listened);
                }
                return Unit.INSTANCE;
            // Every classId other than 0 lands here and repeats case 0 exactly.
            default:
                if (confirmed.booleanValue()) {
                    ResumePoint resumePoint2 = (ResumePoint) this.resumePointState.getValue();
                    boolean listened2 = !(resumePoint2 != null ? resumePoint2.getFullyPlayed() : false);
                    this.resumePointRepository.setAsListened(this.episode, listened2);
                }
                return Unit.INSTANCE;
        }
    }
}
