/*
 * Flow collector that takes Unit values and does nothing with them, returning Unit without
 * suspending. UNIT_ZERO and UNIT_ONE differ only in kind, and every kind takes the same path.
 */
package app.startup2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class UnitCollector implements FlowCollector {
    public static final UnitCollector UNIT_ZERO = new UnitCollector(0);
    public static final UnitCollector UNIT_ONE = new UnitCollector(1);
    public final int kind;

    public UnitCollector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        // Both branches cast, so a value that is not Unit throws ClassCastException.
        switch (this.kind) {
            case 0:
                Unit unit = (Unit) value;
                break;
            default:
                Unit unit2 = (Unit) value;
                break;
        }
        return Unit.INSTANCE;
    }
}
