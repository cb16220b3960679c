/*
 * Disposable tied to a view: the job is held locally, while disposal state and disposal itself go
 * through the request manager obtained for that view.
 */
package request;

import android.view.View;

import kotlinx.coroutines.Job;

import L3.p_2;

public final class ViewDisposable implements Disposable {

    public final View view;

    /**
     * Volatile so that a job replaced by setJob on one thread is seen by getJob on another.
     */
    public volatile Job job;

    public ViewDisposable(View view, Job job) {
        this.view = view;
        this.job = job;
    }

    @Override
    public Job getJob() {
        return job;
    }

    public void setJob(Job job) {
        this.job = job;
    }

    @Override
    public boolean isDisposed() {
        return p_2.getRequestManager(view).isDisposed(this);
    }

    @Override
    public void dispose() {
        // Returns early when the manager reports this disposable as already disposed; otherwise
        // the manager's dispose is called.
        if (isDisposed())
            return;
        p_2.getRequestManager(view).dispose();
    }
}
