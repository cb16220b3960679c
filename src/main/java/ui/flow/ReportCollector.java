/*
 * Forwards the ReportingEvent of each emitted FetchXmlContinuation.ProcessNextState to the
 * listener of the DirectPlayerKt it was built with, completing with Unit without suspending.
 */
package ui.flow;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;
import reporting.ReportingEvent;

public final class ReportCollector implements FlowCollector {
    public final DirectPlayerKt reporter;

    public ReportCollector(DirectPlayerKt directPlayerKt) {
        this.reporter = directPlayerKt;
    }

    @Override
    public final Object emit(Object obj, Continuation continuation) {
        // Any other emitted type throws ClassCastException here.
        FetchXmlContinuation.ProcessNextState processNextState = (FetchXmlContinuation.ProcessNextState) obj;
        DirectPlayerKt directPlayerKt = this.reporter;
        ReportingEvent reportingEvent = processNextState.event;
        directPlayerKt.listener.report(reportingEvent);
        return Unit.INSTANCE;
    }
}
