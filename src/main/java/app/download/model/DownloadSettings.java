/*
 * Holds download preferences (HTTP header values, folders, retry, buffer and task limits) as plain
 * fields whose setters do no checking. The constructor fills in defaults. It then replaces the
 * save folder with the text of a "download.dir" file under AppPaths.getDirectory() when that file
 * can be read. save writes that same file, so a folder saved in one run is picked up by the next
 * instance constructed.
 */
package app.download.model;

import app.util.AppPaths;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.io.Serializable;
import java.util.HashSet;

public class DownloadSettings implements Serializable{
	
	//http header request settings
	private String userAgent;
	private String referer;
	private String cookie;
	private String tempDir;
	private int maxConcurrentTasks = 2;

	private String saveDir;
	private String fileSuffix = "";
	
	
	/**
	 * Computed once, when the class loads, from AppPaths.getBaseDir() plus a "Downloads" child.
	 */
	public static final String DEFAULT_SAVE_DIR = AppPaths.getBaseDir() + File.separator + "Downloads";
   public static final int DEFAULT_BUFFER_SIZE=2048;
    public static final int DEFAULT_CHUNK_SIZE=2048;
	
	
    public static final int DEFAULT_MAX_TASKS = 15;
	
	
    /**
     * A set, so adding the same folder twice keeps one entry. The constructor seeds it with
     * DEFAULT_SAVE_DIR, and nothing in this class removes entries.
     */
    private HashSet directories = new HashSet();

	private int maxRetries;
	private int bufferSize;
	private int connectTimeout=5;

	private String proxy;
	private int maxTaskCount;
	private boolean enabled;
	
	private String logPath;// 下载日志

	public void addDirectory(String dir) {
		directories.add(dir);
	}

	/**
	 * Copies the set into a new array of its size; the order follows HashSet iteration, not
	 * insertion.
	 */
	public String[] getDirectories() {
		String[] arr=new String[directories.size()];
		directories.toArray(arr);
		return arr;
	}
	
	
	
	
	public DownloadSettings() {
		maxTaskCount = 15;
		saveDir = DEFAULT_SAVE_DIR;
		File saved = new File(AppPaths.getDirectory() + "download.dir");
		try {
			// The whole file becomes the folder byte for byte, so a trailing newline or an empty
			// file ends up in saveDir. If the read throws an IOException, the default assigned
			// just above stays.
			saveDir = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
		} catch (IOException e) {}
		maxRetries=DEFAULT_CHUNK_SIZE;
		bufferSize=DEFAULT_BUFFER_SIZE;
		directories.add(DEFAULT_SAVE_DIR);
	}

	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}
	
	public void setUserAgent(String agent) {
		this.userAgent=agent;
	}

	public void setCookie(String cookie) {
		this.cookie=cookie;
	}

	public void setTempDir(String path) {
		this.tempDir=path;
	}

	public void setReferer(String referer) {
		this.referer=referer;
	}

	public void setMaxTaskCount(int count) {
		this.maxTaskCount=count;
	}

	public void setProxy(String proxy) {
		this.proxy=proxy;
	}

	public void setDownloadDir(String path) {
		this.saveDir=path;
	}

	public void setMaxRetries(int retry) {
		this.maxRetries=retry;
	}

	public void setBufferSize(int size) {
		this.bufferSize=size;
	}

	public void setLogPath(String path) {
		this.logPath=path;
	}


	public void setMaxConcurrentTasks(int count) {
		this.maxConcurrentTasks=count;
	}

	public void setConnectTimeout(int minutes) {
		this.connectTimeout=minutes;
	}

	public void setFileSuffix(String suffix) {
		this.fileSuffix=suffix;
	}

	
	
	public boolean isEnabled() {
		return this.enabled;
	}
	public String getUserAgent() {
		return userAgent;
	}

	public String getCookie() {
		return cookie;
	}

	public String getTempDir() {
		return tempDir;
	}

	public String getReferer() {
		return referer;
	}

	public int getMaxTaskCount() {
		return maxTaskCount;
	}

	public String getProxy() {
		return proxy;
	}

	public String getDownloadDir() {
		return saveDir;
	}

	public int getMaxRetries() {
		return maxRetries;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public String getLogPath() {
		return logPath;
	}

	public int getMaxConcurrentTasks() {
		return maxConcurrentTasks;
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public String getFileSuffix() {
		return fileSuffix;
	}

	/**
	 * Keeps the download folder for the next start.
	 */
	public void save(String dir) {
		// Overwrites the file that the constructor reads, but leaves saveDir of this instance
		// unchanged. A null dir throws NullPointerException, which this handler does not catch.
		try {
			Files.write(new File(AppPaths.getDirectory() + "download.dir").toPath(), dir.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	
}
