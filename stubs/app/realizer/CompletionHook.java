/*
 * Stand-in for the task the viewer queues to finish a layout operation.
 */
package app.realizer;

/**
 * Completes the operation when run.
 */
class CompletionHook implements Runnable {
    private final CallbackOperation operation;

    CompletionHook(CallbackOperation operation) {
        this.operation = operation;
    }

    public void run() {
        operation.complete();
    }
}
