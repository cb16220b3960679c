package request;

import kotlinx.coroutines.Job;

/**
 * Gives access to a job and lets callers check or end its disposal.
 */
public interface Disposable {

    /** Returns the current job. */
    Job getJob();

    /** Returns true if this disposable has been disposed. */
    boolean isDisposed();

    /** Dispose this disposable. */
    void dispose();
}
