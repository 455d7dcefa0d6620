package app.common;

import javax.swing.SwingWorker;

/**
 * Work off the event thread: doInBackground runs on a worker thread, done on the event thread
 * afterwards.
 */
public abstract class BackgroundTask extends SwingWorker {
	public abstract Object doInBackground();

	public void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
