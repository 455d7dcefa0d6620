package app.core.job;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import app.cache.Volume;
import app.file.FileInfo;

/**
 * Runs the jobs handed to it one after another on its own thread, resting the given time after
 * each one.
 */
public class JobHandle extends Thread {
	LinkedBlockingQueue jobs = new LinkedBlockingQueue();
	List tasks;
	long restMillis;

	/**
	 * tasks is where setJobId looks a transfer up.
	 */
	public JobHandle(List tasks, long restMillis) {
		this.tasks = tasks;
		this.restMillis = restMillis;
		setDaemon(true);
		start();
	}

	public void submit(FileInfo job) {
		jobs.add(job);
	}

	/**
	 * Runs the job of the transfer with that id.
	 */
	public void setJobId(long id) {
		for (Object task : tasks.toArray()) {
			if (task instanceof Volume && ((Volume) task).getId() == id) {
				submit(((Volume) task).getFileInfo());
			}
		}
	}

	public void run() {
		while (true) {
			try {
				((FileInfo) jobs.take()).run();
				Thread.sleep(restMillis);
			} catch (InterruptedException e) {
				return;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
