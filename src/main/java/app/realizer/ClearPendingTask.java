/*
 * Runs a deferred update at most once: only if it is still the updater's pending task and updates
 * aren't suspended does it clear that slot and call update.
 */
package app.realizer;

class ClearPendingTask implements Runnable {
    private final UpdateScheduler outer;
    
    ClearPendingTask(UpdateScheduler outer) {
        this.outer = outer;
    }

    public void run() {
        if(DeferredUpdater.getPendingTask(UpdateScheduler.getUpdater(outer)) == this
                && ! DeferredUpdater.isSuspended(UpdateScheduler.getUpdater(outer))) {
            DeferredUpdater.setPendingTask(UpdateScheduler.getUpdater(outer), null);
            UpdateScheduler.getUpdater(outer).update();
        }
    }
}
