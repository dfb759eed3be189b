/*
 * Stand-in for the viewer's deferred updater: it holds the pending update task, can be suspended,
 * and runs the given update.
 */
package app.realizer;

/**
 * Runs a view update later, once for many requests.
 */
class DeferredUpdater {
    private final Runnable update;
    private Runnable pendingTask;
    private boolean suspended;

    DeferredUpdater(Runnable update) {
        this.update = update;
    }

    static Runnable getPendingTask(DeferredUpdater updater) {
        return updater.pendingTask;
    }

    static Runnable setPendingTask(DeferredUpdater updater, Runnable task) {
        return updater.pendingTask = task;
    }

    static boolean isSuspended(DeferredUpdater updater) {
        return updater.suspended;
    }

    /** Runs the update. */
    void update() {
        update.run();
    }
}
