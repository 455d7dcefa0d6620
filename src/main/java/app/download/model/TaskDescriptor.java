package app.download.model;

/**
 * A transfer with its pieces as children, and where it is shown: the folder's name and path.
 */
public class TaskDescriptor extends DownloadTask {
	private String displayName;
	private String displayPath;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayPath() {
		return displayPath;
	}

	public void setDisplayPath(String displayPath) {
		this.displayPath = displayPath;
	}
}
