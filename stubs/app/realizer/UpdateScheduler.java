/*
 * Stand-in for the viewer's update scheduler, which coalesces view updates through its deferred
 * updater.
 */
package app.realizer;

/**
 * Schedules view updates through a deferred updater.
 */
class UpdateScheduler {
    private DeferredUpdater updater;

    static DeferredUpdater getUpdater(UpdateScheduler scheduler) {
        return scheduler.updater;
    }
}
