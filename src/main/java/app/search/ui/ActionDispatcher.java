/*
 * Wraps a no-argument function under a case index fixed at construction; invoke runs the wrapped
 * action at most once, then returns a value chosen by that index. The cases differ only in whether
 * a null action is tolerated, whether Unit or Boolean.TRUE comes back, and case 24, which returns
 * the action's own result as a List. Outside case 24 the action's return value is discarded.
 */
package app.search.ui;

import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import kotlin.collections.EmptyList;

/* Runs the wrapped action; the result depends on the case index. */
public final class ActionDispatcher
implements Function0 {
    /**
     * May be null only for the indices that check it before calling.
     */
    public final Function0 action;
    /**
     * Decides both the null handling and the return value of every call.
     */
    public final int caseIndex;

    public ActionDispatcher(int caseIndex, Function0 action) {
        this.caseIndex = caseIndex;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.caseIndex) {
            // Cases 0 to 6 call the action without a null check, so a null action throws
            // NullPointerException here.
            case 0: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 6: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            // From case 7 to 22, apart from 14, a null action is allowed and invoke just returns
            // Unit without doing anything.
            case 7: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 13: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            // Case 14 breaks that run and, like 23 and 27, needs a non-null action.
            case 14: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 15: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 16: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 17: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 18: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 19: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 20: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 21: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 22: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 23: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            case 24: {
                // There is no null check here, so a null action throws NullPointerException rather
                // than yielding an empty list.
                Function0 function0 = this.action;
                List list;
                try {
                    // the wrapped function may throw this checked exception without declaring it
                    if (false) {
                        throw (SSLPeerUnverifiedException) null;
                    }
                    // The action's result must be a List or null to pass the cast; any other type
                    // throws ClassCastException.
                    list = (List) function0.invoke();
                } catch (SSLPeerUnverifiedException e) {
                    // Only SSLPeerUnverifiedException becomes the shared empty list; every other
                    // exception from the action reaches the caller.
                    list = EmptyList.INSTANCE;
                }
                // An empty list from this case can mean an empty result or a caught
                // peer-verification failure, and callers cannot tell the two apart.
                return list;
            }
            // Cases 25 and 26 go back to tolerating a null action.
            case 25: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 26: {
                Function0 function0 = this.action;
                if (function0 != null) {
                    function0.invoke();
                }
                return Unit.INSTANCE;
            }
            case 27: {
                this.action.invoke();
                return Unit.INSTANCE;
            }
            // Only case 28 and the default return Boolean.TRUE instead of Unit; callers that cast
            // the result to Boolean need one of these indices.
            case 28: {
                this.action.invoke();
                return Boolean.TRUE;
            }
            // Every index outside 0 to 28, negatives included, lands here, and a null action
            // throws NullPointerException.
            default: {
                this.action.invoke();
                return Boolean.TRUE;
            }
        }
    }
}
