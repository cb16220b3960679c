/*
 * Reacts to a finished work execution by queueing follow-up scheduling work. onExecuted builds an
 * ExecutionRunnable from the scheduler list, the work's generational id, and the configuration and
 * work database held by this listener. It hands the runnable to the executor instead of running it
 * on the calling thread.
 */
package work.scheduling;

import androidx.work.impl.WorkDatabase;

import java.util.List;
import java.util.concurrent.Executor;

import work.tasks.ExecutionRunnable;
import work.model.WorkGenerationalId;

public final class ScheduledExecutionListener implements FetchContinuation {
    public final Executor executor;
    public final List schedulers;
    public final androidx.work.a_2 configuration;
    public final WorkDatabase workDatabase;

    public ScheduledExecutionListener(Executor executor, List schedulers, androidx.work.a_2 configuration, WorkDatabase workDatabase) {
        this.executor = executor;
        this.schedulers = schedulers;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    @Override
    public final void onExecuted(WorkGenerationalId generationalId, boolean needsReschedule) {
        androidx.work.a_2 configuration = this.configuration;
        WorkDatabase workDatabase = this.workDatabase;
        List schedulers = this.schedulers;
        ExecutionRunnable runnable = new ExecutionRunnable(schedulers, generationalId, configuration, workDatabase, 3);
        executor.execute(runnable);
    }
}
