package app.core.job;

/**
 * Told by a running job that the row of its task changed.
 */
public interface JobListener {
	public void updateRow(int row);
}
