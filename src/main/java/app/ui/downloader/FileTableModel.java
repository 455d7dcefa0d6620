/*
 * A single-selection table of one folder's records, showing each record's name, size, piece count
 * and date. The inner model reads the rows list on every call. setRows swaps the list without
 * notifying the table, so refresh has to follow it before the new rows paint.
 */
package app.ui.downloader;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;

import app.cache.Record;

/**
 * The files of the selected folder.
 */
public class FileTableModel extends JTable {
	static final String[] COLUMNS = { "文件名", "文件大小", "分块数", "上传时间" };
	List rows = new ArrayList();
	AbstractTableModel model = new AbstractTableModel() {
		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		public String getColumnName(int column) {
			return COLUMNS[column];
		}

		public Object getValueAt(int row, int column) {
			Record record = (Record) rows.get(row);
			switch (column) {
			case 0:
				return record.getName();
			case 1:
				return record.getSize();
			case 2:
				// The piece count is the length of the record's value list.
				return record.getValueList().length;
			default:
				return record.getDate();
			}
		}
	};

	public FileTableModel() {
		setModel(model);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getColumnModel().getColumn(0).setPreferredWidth(250);
	}

	public void setRows(List rows) {
		this.rows = rows;
	}

	public Object getSelectedItem() {
		int row = getSelectedRow();
		// getSelectedRow gives -1 when nothing is selected. The upper bound covers a selection
		// left from before setRows installed a shorter list; either case returns null.
		return row > -1 && row < rows.size() ? rows.get(row) : null;
	}

	public void refresh() {
		model.fireTableDataChanged();
	}

	public void resetSelection() {
		clearSelection();
	}
}
