/*
 * StartStopListener whose start and stop do nothing.
 */
package app.realizer;

class NoOpListener implements StartStopListener {

	public void start()
	{
	}

	public void stop()
	{
	}
}
