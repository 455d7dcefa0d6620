package app.file;

/**
 * One transfer job: a JobHandle runs it, stop ends it early.
 */
public abstract class FileInfo implements Runnable {
	public abstract void stop();
}
