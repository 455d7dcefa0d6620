/*
 * Describes one download as a mutable record: request values (URL, user agent, cookie,
 * authorization), server answers (status, ETag, content type, location) and progress counters.
 * Loadable is met through getPercent, which returns the progress field, and AbstractNode through
 * getName, which returns the URL. Five setters take the instance lock, while every getter reads
 * without it.
 */
package app.download.model;

import app.model.AbstractNode;
import app.file.FileInfo;

public class DownloadTask extends AbstractNode implements Loadable {

	private long completedBytes;
	
	private long startTime;// 开始时间
	private long lastUpdateTime;
	private int httpStatus;
	private String fileName;
	private String userAgent;
	private long createdTime;//创建时间

	private String authorization;//授权信息

	private String savePath;//保存目录

	private String cookie;  
	private String etag;

	private int retryCount; // 重试次数

	private int threadCount; // 线程数
	private String contentType; // 文件类型

	private String md5; // 文件的md5

	private String url;
	private String location;

	private long totalBytes;
	
	
	private int progress;
	
	
	private String errorMessage;// 错误消息

	/**
	 * Transient, so Java serialization leaves it out, and it reads back as null until setFileInfo
	 * is called again.
	 */
	private transient FileInfo fileInfo;

	@Override
	public String getName() {
		return url;
	}

	/**
	 * Exact equality of the two counters. With both still at 0, as on a new task, it returns true;
	 * 500 of 1000 bytes returns false.
	 */
	public boolean isCompleted() {
		return completedBytes == this.totalBytes;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	public void setFileInfo(FileInfo info) {
		this.fileInfo = info;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTotalBytes(long totalBytes) {
		this.totalBytes = totalBytes;
	}

	/**
	 * Locks on this task like the other synchronized setters, so concurrent calls to those setters
	 * run one at a time. getCompletedBytes does not lock.
	 */
	public synchronized void setCompletedBytes(long completedBytes) {
		this.completedBytes = completedBytes;
	}

	public synchronized void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public synchronized void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public synchronized void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public synchronized void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setThreadCount(int threadCount) {
		this.threadCount = threadCount;
	}

	public void setETag(String etag) {
		this.etag = etag;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	public void setCookie(String cookie) {
		this.cookie = cookie;
	}

	/**
	 * Stored without a range check; getPercent returns it unchanged.
	 */
	public void setProgress(int pos) {
		this.progress = pos;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public void setHttpStatus(int status) {
		this.httpStatus = status;
	}

	public void setCreatedTime(long createTime) {
		this.createdTime = createTime;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public void setAuthorization(String value) {
		this.authorization = value;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl() {
		return url;
	}

	public long getTotalBytes() {
		return totalBytes;
	}

	public long getCompletedBytes() {
		return completedBytes;
	}

	public String getSavePath() {
		return savePath;
	}

	public long getLastUpdateTime() {
		return lastUpdateTime;
	}

	public long getStartTime() {
		return startTime;
	}

	public String getContentType() {
		return contentType;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public String getETag() {
		return etag;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public String getCookie() {
		return cookie;
	}

	public int getPercent() {
		return progress;
	}

	public String getUserAgent() {
		return userAgent;
	}

	public String getMd5() {
		return md5;
	}

	public int getHttpStatus() {
		return httpStatus;
	}

	public long getCreatedTime() {
		return createdTime;
	}

	public String getLocation() {
		return location;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getAuthorization() {
		return authorization;
	}

	public String getFileName() {
		return fileName;
	}

}
