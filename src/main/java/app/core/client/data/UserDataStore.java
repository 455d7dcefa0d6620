package app.core.client.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.cache.Catalog;

/**
 * What the main window keeps across starts: the split size in MB, the rest time in seconds
 * between two tasks of one account, and the users, whose list is the task manager's catalogs.
 */
public class UserDataStore implements Serializable {
	private int splitSize = 5;
	private int restTime = 60;
	private List users = new ArrayList();

	public int getSplitSize() {
		return splitSize;
	}

	public void setSplitSize(int splitSize) {
		this.splitSize = splitSize;
	}

	public int getRestTime() {
		return restTime;
	}

	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}

	public List getUsers() {
		return users;
	}

	public void addUser(Catalog user) {
		users.add(user);
	}

	public void removeUser(int index) {
		users.remove(index);
	}
}
