/*
 * Runs one of two mixtape download click handlers, chosen by caseIndex, from seven untyped slots
 * that a single constructor fills. Both branches read a wifi-only flag, a resume flag and a
 * maximum concurrent value from three MutableState slots at click time. They then call
 * DownloadController.handleDownloadMixtapeClick with false as its last two arguments, differing
 * only in where the Mixtape comes from. Any other index makes invoke throw.
 */
package app.ui.actions;

import kotlin.Unit;
import kotlin.ResultKt;

import android.app.Activity;

import app.download.DownloadController;
import app.main.MainViewModel;

import fr.zenrevan.nrjnetwork.model.Mixtape;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * Seven untyped slots whose meaning depends on caseIndex. Case 0 handles a wall mixtape download
 * and case 2 a direct mixtape download.
 */
public final class DispatchLambda implements Function0 {
    /**
     * Any value other than 0 or 2 makes invoke throw IllegalArgumentException.
     */
    public final int caseIndex;
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;
    public final Object fourthCapture;
    public final Object fifthCapture;
    public final Object sixthCapture;
    public final Object seventhCapture;

    /**
     * Stores the arguments in order without checking them; the caller must put each object in the
     * slot its case casts it to.
     */
    public DispatchLambda(Object firstCapture, Object secondCapture, Object thirdCapture, Object fourthCapture, Object fifthCapture, Object sixthCapture, Object seventhCapture, int caseIndex) {
        this.caseIndex = caseIndex;
        this.firstCapture = firstCapture;
        this.secondCapture = secondCapture;
        this.thirdCapture = thirdCapture;
        this.fourthCapture = fourthCapture;
        this.fifthCapture = fifthCapture;
        this.sixthCapture = sixthCapture;
        this.seventhCapture = seventhCapture;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            // Cases 1 and the call-result path are in DispatchLambdaLibraryCases.java.
            default:
                throw new IllegalArgumentException("caseIndex");
            case 2: {
                Activity activity = (Activity)this.firstCapture;
                if (activity != null) {
                    // The wifi-only and resume flags are unboxed, so those states must hold
                    // non-null Booleans, while a null maximum falls back to 0.
                    boolean wifiOnly = (Boolean)((MutableState)this.fifthCapture).getValue();
                    boolean resume = (Boolean)((MutableState)this.sixthCapture).getValue();
                    Integer maxConcurrentValue = (Integer)((MutableState)this.seventhCapture).getValue();
                    int maxConcurrent = maxConcurrentValue != null ? maxConcurrentValue.intValue() : 0;
                    MainViewModel mainViewModel = (MainViewModel)this.thirdCapture;
                    Mixtape mixtape = (Mixtape)this.fourthCapture;
                    ((DownloadController)this.secondCapture).handleDownloadMixtapeClick(activity, mainViewModel, mixtape, wifiOnly, resume, maxConcurrent, false, false);
                }
                return Unit.INSTANCE;
            }
            // Case 0 has an empty label and falls out of the switch to the wall mixtape path
            // below, which differs only in taking the Mixtape from the wall cell's item.
            case 0: 
        }
        Activity activity = (Activity)this.firstCapture;
        // With no Activity captured, the click does nothing.
        if (activity != null) {
            WallCellMixtape wallCellMixtape = (WallCellMixtape)this.fourthCapture;
            boolean wifiOnly = (Boolean)((MutableState)this.fifthCapture).getValue();
            boolean resume = (Boolean)((MutableState)this.sixthCapture).getValue();
            Integer maxConcurrentValue = (Integer)((MutableState)this.seventhCapture).getValue();
            int maxConcurrent = maxConcurrentValue != null ? maxConcurrentValue.intValue() : 0;
            ((DownloadController)this.secondCapture).handleDownloadMixtapeClick(activity, (MainViewModel)this.thirdCapture, wallCellMixtape.getItem(), wifiOnly, resume, maxConcurrent, false, false);
        }
        return Unit.INSTANCE;
    }
}
