package app.ui.actions;

import kotlin.Unit;
import kotlin.ResultKt;

import android.app.Activity;

import androidx.lifecycle.k1_2;

import app.download.DownloadController;
import app.main.MainViewModel;

import fr.zenrevan.nrjnetwork.model.Mixtape;

import r3.r_2;

import androidx.compose.runtime.MutableState;

import t3.K_2;
import t3.X_2;
import t3.t0_2;
import kotlin.jvm.functions.Function0;

/**
 * Seven untyped slots whose meaning depends on caseIndex. Case 0 handles a wall mixtape download,
 * case 1 a view-model lookup, and case 2 a direct mixtape download. Every other index takes the
 * call-result path.
 */
public final class DispatchLambda implements Function0 {
    public final int caseIndex;
    public final Object firstCapture;
    public final Object secondCapture;
    public final Object thirdCapture;
    public final Object fourthCapture;
    public final Object fifthCapture;
    public final Object sixthCapture;
    public final Object seventhCapture;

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
            default: {
                K_2 session = (K_2)this.firstCapture;
                t3.j_2 context = session.c;
                // The result is decoded before callEnd runs, so callEnd receives the decoded
                // value.
                r3.b_2 decoded = context.r.decodeResult$zipline_release((X_2)this.secondCapture, (String)this.thirdCapture);
                // callEnd is skipped when fourthCapture is a t0_2.
                if (!((r_2)this.fourthCapture instanceof t0_2)) {
                    context.j.callEnd((r3.a_2)this.fifthCapture, decoded, this.sixthCapture);
                }
                r3.j_2 continuation = (r3.j_2)this.seventhCapture;
                // The result is checked by w_2.throwOnFailure before it is returned.
                Object result = session.a(decoded.a, continuation);
                ResultKt.throwOnFailure(result);
                return result;
            }
            case 2: {
                Activity activity = (Activity)this.firstCapture;
                if (activity != null) {
                    boolean wifiOnly = (Boolean)((MutableState)this.fifthCapture).getValue();
                    boolean resume = (Boolean)((MutableState)this.sixthCapture).getValue();
                    Integer maxConcurrentValue = (Integer)((MutableState)this.seventhCapture).getValue();
                    // A missing max-concurrent value falls back to 0.
                    int maxConcurrent = maxConcurrentValue != null ? maxConcurrentValue.intValue() : 0;
                    MainViewModel mainViewModel = (MainViewModel)this.thirdCapture;
                    Mixtape mixtape = (Mixtape)this.fourthCapture;
                    ((DownloadController)this.secondCapture).handleDownloadMixtapeClick(activity, mainViewModel, mixtape, wifiOnly, resume, maxConcurrent, false, false);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // The owner and extras suppliers run only on invoke, so they are evaluated at
                // click time, not when the lambda is built.
                k1_2 owner = (k1_2)((Function0)this.secondCapture).invoke();
                Z1.a_2 extras = (Z1.a_2)((Function0)this.fourthCapture).invoke();
                return Yl.b_2.resolveViewModel((kj.d_2)this.firstCapture, owner, (String)this.thirdCapture, extras, (Ql.a_2)this.fifthCapture, (Tl.b_2)this.sixthCapture, (Function0)this.seventhCapture);
            }
            case 0: 
        }
        // Same as case 2, except the mixtape comes from the WallCellMixtape item instead of a bare
        // Mixtape.
        Activity activity = (Activity)this.firstCapture;
        if (activity != null) {
            WallCellMixtape wallCellMixtape = (WallCellMixtape)this.fourthCapture;
            boolean wifiOnly = (Boolean)((MutableState)this.fifthCapture).getValue();
            boolean resume = (Boolean)((MutableState)this.sixthCapture).getValue();
            Integer maxConcurrentValue = (Integer)((MutableState)this.seventhCapture).getValue();
            int maxConcurrent = maxConcurrentValue != null ? maxConcurrentValue.intValue() : 0;
            ((DownloadController)this.secondCapture).handleDownloadMixtapeClick(activity, (MainViewModel)this.thirdCapture, wallCellMixtape.item, wifiOnly, resume, maxConcurrent, false, false);
        }
        return Unit.INSTANCE;
    }
}
