/*
 * Records one transfer's state for tracking: byte counts, speed, elapsed time, paths, error code,
 * pause and cancel flags, and a list of time-stamped log lines. It is Serializable, but the worker
 * and file info are transient, so after deserialization they are null until setWorker and
 * setFileInfo run. TaskManager keeps these objects in its lists, matches them by MD5 and writes
 * queue positions into their progress.
 */
package app.download.model;

import app.transfer2.TransferWorker;
import app.transfer2.Trackable;
import app.file.FileInfo;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TaskLog implements Trackable, Serializable {
	
	/**
	 * Stores the TransferWorker that getState returns; the field is transient.
	 */
	public void setWorker(TransferWorker state) {
		this.state=state;
	}
	
	private String md5 = "";
	
	private String taskId = "";
	private String fileName = "";
	private int percent; // 百分比
	private long totalBytes; //总字节数 
	private long downloadedBytes;// 完成字节数
	private long elapsedTime; // 消耗的时间（总的耗时统计）
	private String savePath = "";
	private String sourceUrl = "";
	private String tempPath = "";
	private String description = "";
	private String mimeType = "";
	private long speed;
	private int errorCode;
	private int retryCount;//重试次数
	/**
	 * Starts at 2 unless setThreadCount changes it.
	 */
	private int threadCount=2; //线程数
	
	private String location;
	
	private transient FileInfo fileInfo;
	
	private boolean cancelled;// 任务是否已经被取消
	private boolean paused;
	private transient TransferWorker state;
	
	
    /**
     * Not transient, so the formatter is serialized with the task. It fixes the time format at the
     * start of every addLog line.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	private long lastModified; // 文件的最后修改时间
	
	/**
	 * Needs a positive total as well as equal counts: 0 of 0 is not complete, while 1000 of 1000
	 * is.
	 */
	public boolean isComplete() {
		return this.downloadedBytes==this.totalBytes&&this.totalBytes>0;
	}

	private ArrayList logs = new ArrayList();

	public void addLog(String msg) {
		// The stored line is the current time in the format above, a full-width colon, the message
		// and six dots. A null msg is not rejected and appears as "null".
		msg=dateFormat.format(new Date())+"："+msg+"......";
		logs.add(msg);
	}

	public void clearLog() {
		logs.clear();
	}

	/**
	 * Returns the live list, so a caller's changes show up here, and clearLog empties the list the
	 * caller holds.
	 */
	public ArrayList getLogs() {
		return logs;
	}

	public String getDescription() {
		return description;
	}

	public long getDownloadedBytes() {
		return downloadedBytes;
	}

	public long getSpeed() {
		return speed;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public long getElapsedTime() {
		return elapsedTime;
	}

	public String getUrl() {
		return tempPath;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getMimeType() {
		return mimeType;
	}

	public String getTaskId() {
		return taskId;
	}

	public long getTotalBytes() {
		return this.totalBytes;
	}

	public int getProgress() {
		return percent;
	}

	public String getFileName() {
		return fileName;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public boolean isPaused() {
		return paused;
	}

	public TransferWorker getState() {
		return state;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTotalBytes(long length) {
		this.totalBytes = length;
	}

	public void setDownloadedBytes(long position) {
		this.downloadedBytes = position;
	}

	/**
	 * Writes the same field as setDownloadedBytes; getDownloadedBytes reads either one back.
	 */
	public void setCompletedBytes(long position) {
		this.downloadedBytes = position;
	}

	/**
	 * The state kept in the retry count: 0 started, 3 stopped, 5 and 9 as the tool bar reads them.
	 */
	public int getStatus() {
		return retryCount;
	}

	public void setMimeType(String mimeType) {
		this.mimeType = mimeType;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public void setElapsedTime(long duration) {
		this.elapsedTime = duration;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public void setSpeed(long speed) {
		this.speed = speed;
	}

	/**
	 * TaskManager.reindexQueue overwrites this with the task's queue position, so queued tasks
	 * hold 0, 1, 2 and so on.
	 */
	public void setProgress(int percent) {
		this.percent = percent;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setUrl(String url) {
		this.sourceUrl = url;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void setFileInfo(FileInfo fileInfo) {
		this.fileInfo = fileInfo;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setMd5(String md5) {
		this.md5=md5;
	}

	public String getMd5() {
		return this.md5;
	}

	
	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;		
	}
	
	public int getThreadCount() {
		return this.threadCount;
	}

	public void setLocation(String location) {
		this.location=location;
	}
	
	public String getLocation() {
		return this.location;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled=cancelled;

	}

	public boolean isCancelled() {
		return this.cancelled;
	}

	public void setLastModified(long time) {
		this.lastModified=time;
	}

	public long getLastModified() {
		return this.lastModified;
	}




}
