/*
 * Stand-in for the viewer's deferred updater: it holds the pending update task, can be suspended,
 * and runs its update.
 */
package app.realizer;

/**
 * Runs a view update later, once for many requests.
 */
class DeferredUpdater {
    private Runnable update;
    private Runnable pendingTask;
    private boolean suspended;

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
