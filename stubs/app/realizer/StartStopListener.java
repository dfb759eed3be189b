/*
 * Stand-in for the viewer's listener of starting and stopping.
 */
package app.realizer;

/**
 * Told when something starts and stops.
 */
interface StartStopListener {
    /** Called on start. */
    void start();

    /** Called on stop. */
    void stop();
}
