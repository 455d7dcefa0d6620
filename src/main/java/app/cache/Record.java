package app.cache;

import java.io.Serializable;

/**
 * One stored file of a folder: its name, size, the piece size it was split by, the ids of the
 * mails that hold its pieces, and its TransferTasks form (joined), which a download reads back.
 */
public class Record implements Serializable {
	private String source;
	private String name;
	private String date;
	private long size;
	private long unit;
	private String joined = "";
	private String[] values = new String[0];

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public long getUnit() {
		return unit;
	}

	public void setUnit(long unit) {
		this.unit = unit;
	}

	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public String[] getValuesArray() {
		return values;
	}

	/**
	 * The ids of the mails that hold the pieces, in piece order.
	 */
	public String[] getValueList() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
