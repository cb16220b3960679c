/*
 * Classifies throwables by walking their cause chains. getRootCause follows causes to the last
 * link, anyCauseMatches tests each link against a predicate, and the no-space checks build on
 * these. Both walks stop when a cause is null or when the chain comes back to the starting
 * throwable.
 */
package com.bitmovin.player.core.deficiency;

import android.system.ErrnoException;
import android.system.OsConstants;

import app.mediasession.MultiTaskAdapter;

import java.net.ConnectException;
import java.net.UnknownHostException;

public abstract class ThrowableUtils {

    public interface CausePredicate {
        boolean test(Object e);
    }

    public static boolean isNoSpaceError(Throwable e) {
        if (e == null) {
            return false;
        }
        // When the root cause is an ErrnoException, its errno alone decides the result. Otherwise
        // the message of e itself, not of its root, is searched for ENOSPC.
        Throwable rootCause = getRootCause(e);
        if (rootCause instanceof ErrnoException) {
            return ((ErrnoException) rootCause).errno == OsConstants.ENOSPC;
        }
        return e.getMessage() != null && e.getMessage().contains("ENOSPC");
    }

    private static boolean isNetworkFailure(Throwable e) {
        // Only e itself is checked, not its causes; a null e yields false.
        return (e instanceof UnknownHostException) || (e instanceof ConnectException);
    }

    // Stops early if the cause chain loops back to the starting throwable.
    public static Throwable getRootCause(Throwable error) {
        // error must be non-null. For example, A caused by B caused by C returns C, and a cycle
        // from A to B and back to A returns A.
        Throwable cause = error;
        do {
            if (cause.getCause() == null) {
                return cause;
            }
            cause = cause.getCause();
        } while (cause != error);
        return cause;
    }

    public static boolean anyCauseMatches(Throwable error, CausePredicate predicate) {
        Throwable th = error;
        do {
            // The starting throwable is tested first, so a match on error itself returns true
            // without looking at any cause.
            if (predicate.test(th)) {
                return true;
            }
            th = th.getCause();
            if (th == null) {
                return false;
            }
        } while (th != error);
        return false;
    }

    public static boolean isNetworkError(Throwable e) {
        return isNetworkFailure(e);
    }

    public static boolean hasNoSpaceCause(Throwable t) {
        return anyCauseMatches(t, new MultiTaskAdapter(28));
    }
}
