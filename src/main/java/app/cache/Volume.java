package app.cache;

import app.download.model.Loadable;
import app.download.model.TaskDescriptor;
import app.download.model.TaskLog;

/**
 * One transfer of a stored file between the disk and an account, shown in the task panel. Its
 * state is the task's retry count: 0 to start at once, 3 waiting.
 */
public class Volume extends TaskLog implements Loadable {
	private static long lastId = System.currentTimeMillis();

	private long id = ++lastId;
	private String key;
	private int type;
	private String timestamp;
	private String fullKey;
	private String title;
	private int pageSize;
	private String path;
	private String[] values = new String[0];
	private long number;
	private TaskDescriptor task;
	private transient Processor processor;

	/**
	 * The task panel restarts a task of thread count 1 through createSubJob.
	 */
	public Volume() {
		setThreadCount(1);
	}

	public long getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	/**
	 * The file's TransferTasks form, which the copy button takes as the task's link.
	 */
	public void setKey(String key) {
		this.key = key;
		setMimeType(key);
	}

	/**
	 * TransferConstants.TYPE_UPLOAD or TYPE_DOWNLOAD; the type column reads it as the percent.
	 */
	public int getPercent() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getDate() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
		setDescription(timestamp);
	}

	public void setFullKey(String fullKey) {
		this.fullKey = fullKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * The folder the file is written to; the task panel opens it from getUrl.
	 */
	public void setSaveDir(String saveDir) {
		setTempPath(saveDir);
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}

	public void setSize(long size) {
		setTotalBytes(size);
	}

	public long getNumber() {
		return number;
	}

	public String getSuffix() {
		String name = getFileName();
		return name.lastIndexOf('.') > -1 ? name.substring(name.lastIndexOf('.') + 1) : "";
	}

	public void setMode(int mode) {
		setRetryCount(mode);
	}

	public void setJob(app.file.FileInfo job) {
		setFileInfo(job);
	}

	/**
	 * The pieces of an upload, with the path of the file in the cookie.
	 */
	public TaskDescriptor getTask() {
		return task;
	}

	public void setTask(TaskDescriptor task) {
		this.task = task;
	}

	public Processor getProcessor() {
		return processor;
	}

	/**
	 * The task panel restarts a task on the handle of its md5, so a volume takes its account's
	 * name there, and shows it in the disk column.
	 */
	public void setProcessor(Processor processor) {
		this.processor = processor;
		setMd5(processor.getCatalog().getName());
		setLocation(processor.getCatalog().getName());
	}
}
