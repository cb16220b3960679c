/*
 * Every value is fixed in final fields when the task is built, so a later run uses exactly those
 * values; run always calls prepare and then dispatch on the same owner and target.
 */
package app.analytics3;

/**
 * Prepares the target on the owner, then dispatches it with the stored timestamp and flag.
 */
public final class DeferredTask implements Runnable {
    public final DispatchTarget target;
    public final long timestamp;
    public final boolean force;
    public final EventDispatcher owner;

    public DeferredTask(EventDispatcher owner, DispatchTarget target, long timestamp, boolean force, int kind) {
        this.kind = kind;
        this.target = target;
        this.timestamp = timestamp;
        this.force = force;
        this.owner = owner;
    }

    public final int kind;

    @Override // java.lang.Runnable
    public final void run() {
        // Both branches run identical prepare-then-dispatch steps, so kind, whether 0 or any other
        // value, does not change what happens.
        switch (this.kind) {
            case 0:
                DispatchTarget target = this.target;
                EventDispatcher owner = this.owner;
                owner.prepare(target);
                owner.dispatch(target, this.timestamp, this.force);
                return;
            default:
                DispatchTarget target2 = this.target;
                EventDispatcher owner2 = this.owner;
                owner2.prepare(target2);
                owner2.dispatch(target2, this.timestamp, this.force);
                return;
        }
    }
}
