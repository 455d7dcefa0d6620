/*
 * Holds the values of one transfer (name, URL, paths, hash, size, duration, retries and thread
 * count) as plain fields. Its setters store arguments as given, with no checks. It meets Loadable
 * by returning the percent set through setPercent.
 */
package app.download.model;

public class TaskSnapshot implements Loadable{
	private String name;

	private String mimeType;// 文件的格式类型

	private String url;

	private String location;

	private long duration; //耗时统计

	private int retries;//重试次数

	private String savePath;// 保存文件

	private String tempPath;
	
	private String etag;
	
	private String hash;//文件的hash数据
	
	/**
	 * Not derived from size or any other field; it changes only through setPercent.
	 */
	private int percent;
	
	private int threadCount;
	
	private String path; 

	private long size; 
	

	public String getName() {
		return name;
	}

	
	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}
	
	public String getHash() {
		return hash;
	}
	

	public int getPercent() {
		return percent;
	}
	

	public String getMimeType() {
		return mimeType;
	}

	public String getEtag() {
		return etag;
	}

	public String getUrl() {
		return url;
	}

	public String getSavePath() {
		return savePath;
	}

	public String getLocation() {
		return location;
	}

	public String getTempPath() {
		return tempPath;
	}

	public long getDuration() {
		return duration;
	}

	public int getThreadCount() {
		return threadCount;
	}

	public int getRetries() {
		return retries;
	}
	

	public void setName(String name) {
		this.name=name;
	}

	public void setPath(String path) {
		this.path=path;
		
	}

	

	public void setSize(long length) {
		this.size=length;
		
	}

	/**
	 * The argument named md5 is stored as hash and read back by getHash.
	 */
	public void setHash(String md5) {
		this.hash=md5;
		
	}

	

	

	public void setPercent(int percent) {
		this.percent=percent;
		
	}




	public void setMimeType(String mimeType) {
		this.mimeType=mimeType;
		
	}


	public void setEtag(String etag) {
		this.etag=etag;
		
	}




	public void setUrl(String url) {
		this.url=url;
		
	}




	public void setSavePath(String savePath) {
		this.savePath=savePath;
		
	}




	public void setLocation(String location) {
		this.location=location;
		
	}




	public void setTempPath(String tempPath) {
		this.tempPath=tempPath;
	}




	public void setDuration(long duration) {
		this.duration=duration;
		
	}




	public void setThreadCount(int threadCount) {
		this.threadCount=threadCount;
		
	}




	/**
	 * Stored in retries and read back through getRetries.
	 */
	public void setRetries(int retryCount) {
		this.retries=retryCount;
		
	}
	
}
