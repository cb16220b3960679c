/*
 * Holds two coroutine bodies, selected by classId. Body 0 takes a list and a query string and
 * returns the result of OfflineMixtapeViewModel's _access$filterOfflineMixtapes. The other body
 * takes a Ni.v_2 whose field h holds the value, plus one more argument. If exceptionOrNull_impl
 * finds no exception in that value, the value and the argument go to
 * OverrideProvider.onApplyOverrides; otherwise the exception is wrapped with createFailure. In
 * both cases the result comes back in a new Ni.v_2. Each invoke copies its inputs into a new
 * instance, and invokeSuspend runs at once without suspending.
 */
package app.library;

import java.util.List;

import app.overrides.OverrideProvider;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function3;

public final class FilterMixtapesSuspendLambda extends SuspendLambda implements Function3<Object, Object, Object, Object> {

    // 0 filters offline mixtapes; any other value applies overrides to a successful result.
    public final int classId;

    /**
     * This is an OfflineMixtapeViewModel for body 0 and an OverrideProvider for any other classId.
     * A mismatch fails the casts.
     */
    public final Object receiver;

    /**
     * Holds the list in body 0 and a Ni.v_2 in the other body.
     */
    public Object input;

    /**
     * Holds the query string in body 0 and the value passed through to onApplyOverrides in the
     * other body.
     */
    public Object argument;

    public FilterMixtapesSuspendLambda(Object obj, Continuation continuation, int i) {
        // The arity of 3 counts the two inputs plus the continuation.
        super(3, continuation);
        this.classId = i;
        this.receiver = obj;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.classId) {
            case 0:
                List list = (List) obj;
                String str = (String) obj2;
                Continuation continuation = (Continuation) obj3;
                // The copy always gets classId 0 here, so it runs the filtering body.
                FilterMixtapesSuspendLambda filterMixtapesSuspendLambda = new FilterMixtapesSuspendLambda((OfflineMixtapeViewModel) this.receiver, continuation, 0);
                filterMixtapesSuspendLambda.input = list;
                filterMixtapesSuspendLambda.argument = str;
                return filterMixtapesSuspendLambda.invokeSuspend(Unit.INSTANCE);
            default:
                Object value = ((Ni.v_2) obj).h;
                Continuation continuation2 = (Continuation) obj3;
                // Any non-zero classId produces a copy with classId 1, and that copy runs the
                // default body of invokeSuspend.
                FilterMixtapesSuspendLambda filterMixtapesSuspendLambda2 = new FilterMixtapesSuspendLambda((OverrideProvider) this.receiver, continuation2, 1);
                // Only field h of the incoming object is carried over, inside a new Ni.v_2.
                filterMixtapesSuspendLambda2.input = new Ni.v_2(value);
                filterMixtapesSuspendLambda2.argument = obj2;
                return filterMixtapesSuspendLambda2.invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object objOnApplyOverrides;
        int i = this.classId;
        Object obj2 = this.receiver;
        switch (i) {
            case 0:
                List list = (List) this.input;
                String str = (String) this.argument;
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                return OfflineMixtapeViewModel._access$filterOfflineMixtapes((OfflineMixtapeViewModel) obj2, list, str);
            default:
                CoroutineSingletons coroutineSingletons2 = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(obj);
                Object value = ((Ni.v_2) this.input).h;
                Object obj3 = this.argument;
                // Example: with no exception, onApplyOverrides(value, argument) gives the result.
                // With an exception e, the provider is never called and createFailure(e) passes
                // the failure on.
                Throwable exception = Ni.v_2.exceptionOrNull_impl(value);
                if (exception == null) {
                    objOnApplyOverrides = ((OverrideProvider) obj2).onApplyOverrides(value, obj3);
                } else {
                    objOnApplyOverrides = ResultKt.createFailure(exception);
                }
                // Both outcomes are wrapped the same way, so callers always get a Ni.v_2 back.
                return new Ni.v_2(objOnApplyOverrides);
        }
    }
}
