// Cases of DispatchLambda that nothing in the app constructs; they call library internals that
// have no public equivalent: Koin's view-model resolution with the lifecycle owner's internals
// (case 1) and Zipline's call-result decoding (the default branch). The branches are moved here as
// they stood in DispatchLambda.invoke's switch, with the imports only they used; the build skips
// this file (README's left-out list).
package app.ui.actions;

import androidx.lifecycle.k1_2;

import r3.r_2;

import t3.K_2;
import t3.X_2;
import t3.t0_2;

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
            case 1: {
                // The owner and extras suppliers run only on invoke, so they are evaluated at
                // click time, not when the lambda is built.
                k1_2 owner = (k1_2)((Function0)this.secondCapture).invoke();
                Z1.a_2 extras = (Z1.a_2)((Function0)this.fourthCapture).invoke();
                return Yl.b_2.resolveViewModel((kj.d_2)this.firstCapture, owner, (String)this.thirdCapture, extras, (Ql.a_2)this.fifthCapture, (Tl.b_2)this.sixthCapture, (Function0)this.seventhCapture);
            }
        }
