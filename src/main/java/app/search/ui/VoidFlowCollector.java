/*
 * Flow collector that discards every emitted value and returns Unit at once without suspending;
 * one shared INSTANCE serves every caller.
 */
package app.search.ui;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class VoidFlowCollector implements FlowCollector {
    public static final VoidFlowCollector INSTANCE = new VoidFlowCollector();

    public VoidFlowCollector() {
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        return Unit.INSTANCE;
    }
}
