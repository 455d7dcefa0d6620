package app.cache;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One configured user and the folders of its account, each with the files stored in it. A folder
 * whose key is the user's name stands for the account itself.
 */
public class Catalog implements Serializable {
	private String username = "";
	private String password = "";
	private String dataClassName;
	private String saveFileName;
	private LinkedHashMap entries = new LinkedHashMap();

	/**
	 * The files of one folder, by source.
	 */
	public static class Group implements Serializable {
		private String name;
		private LinkedHashMap records = new LinkedHashMap();

		public Group(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		public Map getRecords() {
			return records;
		}

		/**
		 * A live view: a file removed from getRecords leaves it too.
		 */
		public List getRows() {
			return new AbstractList() {
				public Object get(int index) {
					return new ArrayList(records.values()).get(index);
				}

				public int size() {
					return records.size();
				}
			};
		}

		public void add(Record record) {
			records.put(record.getSource(), record);
		}
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDataClassName() {
		return dataClassName;
	}

	public void setDataClassName(String dataClassName) {
		this.dataClassName = dataClassName;
	}

	public void setSaveFileName(String saveFileName) {
		this.saveFileName = saveFileName;
	}

	public String getName() {
		return username;
	}

	public String getSortKey() {
		return username;
	}

	public String[] getKeys() {
		return (String[]) entries.keySet().toArray(new String[entries.size()]);
	}

	/**
	 * The folder names the tree shows, in the order of getKeys.
	 */
	public String[] getValues() {
		String[] values = new String[entries.size()];
		int i = 0;
		for (Object group : entries.values()) {
			values[i++] = ((Group) group).getName();
		}
		return values;
	}

	public boolean hasEntry(String key) {
		return entries.containsKey(key);
	}

	/**
	 * The folder with that key, made empty when it is not there yet.
	 */
	public Group group(String key) {
		Group group = (Group) entries.get(key);
		if (group == null) {
			group = new Group(key);
			entries.put(key, group);
		}
		return group;
	}

	public Map getEntries() {
		return entries;
	}

	public void clear() {
		entries.clear();
	}
}
