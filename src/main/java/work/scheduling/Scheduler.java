package work.scheduling;

import androidx.work.impl.model.WorkSpec;

/**
 * A scheduler interface for scheduling {@link WorkSpec} items.
 */
public interface Scheduler {

    /**
     * Scheduling limits shared by implementations. The greedy limit of 200 is four times the
     * general limit of 50.
     */
    int MAX_SCHEDULER_LIMIT = 50;
    int MAX_GREEDY_SCHEDULER_LIMIT = 200;

    /**
     * Schedules work for execution.
     *
     * @param workSpecs The {@link WorkSpec}s to schedule.
     */
    void schedule(WorkSpec... workSpecs);

    /**
     * Cancels work.
     *
     * @param workSpecId The identifier for a {@link WorkSpec} to be cancelled.
     */
    void cancel(String workSpecId);

    /**
     * @return {@code true} if the scheduler API has limited scheduling slots.
     */
    boolean hasLimitedSchedulingSlots();
}
