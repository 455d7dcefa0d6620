/*
 * Builds the task table's columns from the base names and widths, cut to the first eight unless
 * isExtended, and maps each TaskLog field to its column.
 */
package app.task.ui;

import app.download.model.TaskLog;

/**
 * The task table: all transfer columns when extended, else the first eight. The state column
 * shows whether a task goes up or down.
 */
public abstract class SwitchableTableModel extends FileTable {
	protected String[] baseColumnNames = ALL_COLUMN_HEADERS;
	protected int[] baseColumnWidths = ALL_COLUMN_WIDTHS;

	public SwitchableTableModel(TaskToolBar toolBar) {
		super(toolBar);
		String[] names = getBaseColumnNames();
		int[] widths = getBaseColumnWidths();
		// Names and widths need at least eight entries, or as many as the names when extended, or
		// arraycopy throws.
		int count = isExtended() ? names.length : 8;
		String[] shownNames = new String[count];
		int[] shownWidths = new int[count];
		System.arraycopy(names, 0, shownNames, 0, count);
		System.arraycopy(widths, 0, shownWidths, 0, count);
		setColumns(shownNames, shownWidths);
		// getColumnValue gives null for column 1, so that cell comes only from this renderer.
		getColumnModel().getColumn(1).setCellRenderer(new TaskTypeRenderer(this));
	}

	public abstract boolean isExtended();

	public abstract String[] getBaseColumnNames();

	public abstract int[] getBaseColumnWidths();

	protected Object getColumnValue(Object rowObject, int column) {
		TaskLog task = (TaskLog) rowObject;
		long total = task.getTotalBytes();
		long done = task.getDownloadedBytes();
		switch (column) {
		case 0:
			// Shown as one more than getProgress, so 0 displays as 1.
			return task.getProgress() + 1;
		case 2:
			return task.getFileName();
		case 3:
			return total;
		case 4:
			return task.getLocation();
		case 5:
			return done;
		case 6:
			// Rounded down: 750 of 1000 bytes gives 75%. Blank while the total is 0.
			return total > 0 ? done * 100 / total + "%" : "";
		case 7:
			return task.getSpeed() / 1024 + "KB/s";
		case 8:
			return task.getElapsedTime() / 1000 + "秒";
		case 9:
			// Remaining seconds at the current speed: 1000 bytes left at 250 B/s gives 4秒. Blank
			// at speed 0, which avoids dividing by zero.
			return task.getSpeed() > 0 ? (total - done) / task.getSpeed() + "秒" : "";
		case 10:
			return task.getRetryCount();
		case 11:
			return task.getDescription();
		case 12:
			return task.getUrl();
		case 13:
			return task.getMimeType();
		}
		return null;
	}
}
