package app.transfer2;

/**
 * What a copy loop reads and reports on while it moves a file's bytes.
 */
public interface Trackable {
	public String getFileName();

	public void setFileName(String fileName);

	public long getTotalBytes();

	public void setCompletedBytes(long completedBytes);

	public int getStatus();
}
