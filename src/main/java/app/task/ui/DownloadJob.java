package app.task.ui;

import java.io.File;
import java.net.URI;

import net.http.client.HttpClient;

import app.download.model.Downloader;
import app.download.model.TaskLog;
import app.download.model.TaskManager;
import app.file.FileInfo;
import app.transfer.StreamTransfer;
import app.transfer.TransferConstants;
import app.transfer2.Trackable;

/**
 * Fetches the URL a task keeps in its mime type into the download folder. The first run fixes the
 * file name and the total; a later run appends to that file from its length.
 */
public class DownloadJob extends FileInfo implements Trackable {
	TaskLog task;
	Downloader downloader;
	boolean stopped;
	long startTime, startBytes, lastUpdate;

	public DownloadJob(TaskLog task, Downloader downloader) {
		this.task = task;
		this.downloader = downloader;
	}

	public void run() {
		// A task stopped while it waited in the queue is not started.
		if (task.getStatus() != 0) {
			return;
		}
		task.setRetryCount(2);
		startTime = System.currentTimeMillis();
		String url = task.getMimeType();
		String dir = TaskManager.getSettings().getDownloadDir();
		try {
			HttpClient client = downloader.createClient();
			if (task.getTotalBytes() == 0) {
				String path = new URI(url).getPath();
				task.setFileName(StreamTransfer.uniqueFile(dir, path.substring(path.lastIndexOf('/') + 1), 0).getName());
				task.setTotalBytes(client.getContentLength(url));
			}
			task.setTempPath(dir);
			task.setTaskId(task.getFileName());
			task.getState().log("开始下载 " + url);
			startBytes = new File(dir, task.getFileName()).length();
			if (!StreamTransfer.resumeTransfer(client.open(url), this, null, dir,
					TaskManager.getSettings().getBufferSize())
					|| !stopped && task.getTotalBytes() > 0 && !task.isComplete()) {
				throw new Exception("传输中断，已下载 " + task.getDownloadedBytes() + " 字节");
			}
			if (stopped) {
				task.getState().log("已停止，已下载 " + task.getDownloadedBytes() + " 字节");
			} else {
				task.setRetryCount(TransferConstants.STATUS_FINISHED);
				task.getState().log("下载完成：" + new File(dir, task.getFileName()));
			}
		} catch (Exception e) {
			task.setRetryCount(TransferConstants.STATUS_CANCELLED);
			task.getState().log("下载失败：" + e);
		}
		update(System.currentTimeMillis());
	}

	/**
	 * State 3 is what the copy loop checks after each buffer.
	 */
	public void stop() {
		stopped = true;
		task.setRetryCount(TransferConstants.STATUS_CANCELLED);
	}

	public String getFileName() {
		return task.getFileName();
	}

	public void setFileName(String fileName) {
		task.setFileName(fileName);
	}

	public long getTotalBytes() {
		return task.getTotalBytes();
	}

	public int getStatus() {
		return task.getStatus();
	}

	public void setCompletedBytes(long completedBytes) {
		task.setCompletedBytes(completedBytes);
		long now = System.currentTimeMillis();
		// The screen follows at most five times a second.
		if (now - lastUpdate > 200) {
			lastUpdate = now;
			update(now);
		}
	}

	void update(long now) {
		task.setElapsedTime(now - startTime);
		if (now > startTime) {
			task.setSpeed((task.getDownloadedBytes() - startBytes) * 1000 / (now - startTime));
		}
		task.getState().update();
	}
}
