/*
 * Keeps download work in plain lists (all, active, completed and a queue), plus configured users
 * and their connections, on top of the client setup inherited from Downloader. Only queue
 * additions and renumbering lock the manager; the getters and setters hand out and swap the lists
 * themselves. Settings are one static instance.
 */
package app.download.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cache.Volume;

public class TaskManager extends Downloader {

	/*
	 * allTasks activeTasks completedTasks taskQueue settings
	*/
	List allTasks = new ArrayList();
	List activeTasks = new ArrayList();
	List completedTasks = new ArrayList();

	List taskQueue = new ArrayList();

	/**
	 * The configured users, and their connections in the same order.
	 */
	List catalogs = new ArrayList();
	List processors = new ArrayList();

	/**
	 * Created when the class loads, so the DownloadSettings constructor reads the saved folder
	 * file at that moment.
	 */
	static DownloadSettings settings = new DownloadSettings();

	public static DownloadSettings getSettings() {
		return settings;
	}

	public List getCompletedTasks() {
		return completedTasks;
	}

	/**
	 * Returns a new list, empty when nothing matches, of completed entries whose getMd5 equals the
	 * argument. Every entry must be a TaskLog, or the cast throws.
	 */
	public ArrayList findCompletedByName(String md5) {
		ArrayList list = new ArrayList();
		Iterator iter = completedTasks.iterator();
		while (iter.hasNext()) {
			TaskLog item = (TaskLog) iter.next();
			if (item.getMd5().equals(md5))
				list.add(item);
		}
		return list;
	}

	public List findActiveByName(String md5) {
		ArrayList list = new ArrayList();

		Iterator iter = activeTasks.iterator();
		while (iter.hasNext()) {
			TaskLog item = (TaskLog) iter.next();
			if (item.getMd5().equals(md5))
				list.add(item);
		}
		return list;

	}

	public List getAllTasks() {
		return allTasks;
	}

	public List getTaskQueue() {
		return taskQueue;
	}

	public List getActiveTasks() {
		return activeTasks;
	}

	public void setAllTasks(List allAll) {
		this.allTasks = allAll;
	}

	public void setCompletedTasks(List completedTasks) {
		this.completedTasks = completedTasks;
	}

	/**
	 * Writes the static field, so every manager and getSettings see the new settings.
	 */
	public void setSettings(DownloadSettings settings) {
		this.settings = settings;
	}

	public void setTaskQueue(List taskQueue) {
		this.taskQueue = taskQueue;
	}

	public void setActiveTasks(List activeTasks) {
		this.activeTasks = activeTasks;
	}

	public List getCatalogs() {
		return catalogs;
	}

	public void setCatalogs(List catalogs) {
		this.catalogs = catalogs;
	}

	public List getProcessors() {
		return processors;
	}

	/**
	 * Queues a transfer of a stored file.
	 */
	public void addVolume(Volume volume) {
		addToQueue(volume);
	}

	public synchronized void addToQueue(TaskLog taskLog) {
		taskQueue.add(taskLog);
		reindexQueue();
	}

	// 按队列中的位置重新编号
	public synchronized void reindexQueue() {
		int index = 0;
		Iterator iter = taskQueue.iterator();
		while (iter.hasNext()) {
			TaskLog item = (TaskLog) iter.next();
			item.setProgress(index++);
		}
	}
}
