package app.core.swing;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * A table whose rows are objects of a list: row i shows the object at i, column by column as
 * getColumnValue says.
 */
public abstract class ObjectTableModel extends JTable {
	protected List rowObjects = new ArrayList();
	protected DefaultTableModel tableModel;
	private boolean currentView;

	public ObjectTableModel(int rowCount) {
		tableModel = new DefaultTableModel(rowCount, 0) {
			public Object getValueAt(int row, int column) {
				return row < rowObjects.size() ? getColumnValue(rowObjects.get(row), column) : null;
			}

			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		setModel(tableModel);
	}

	/**
	 * Sets the headers and widths of the columns.
	 */
	protected void setColumns(String[] names, int[] widths) {
		tableModel.setColumnIdentifiers(names);
		for (int i = 0; i < widths.length; i++) {
			getColumnModel().getColumn(i).setPreferredWidth(widths[i]);
		}
	}

	protected abstract Object getColumnValue(Object rowObject, int column);

	public Object getRowObject(int row) {
		return rowObjects.get(row);
	}

	public List getRowObjects() {
		return rowObjects;
	}

	public void setRowObjects(List rowObjects) {
		this.rowObjects = rowObjects;
		refresh();
	}

	public Object getSelectedObject() {
		int row = getSelectedRow();
		return row > -1 && row < rowObjects.size() ? rowObjects.get(row) : null;
	}

	/**
	 * Highest first, so that removing the rows one after another keeps the indexes of the rest.
	 */
	public int[] getSelectedRows() {
		int[] rows = super.getSelectedRows();
		int[] descending = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			descending[i] = rows[rows.length - 1 - i];
		}
		return descending;
	}

	public Object removeRowObject(int row) {
		return rowObjects.remove(row);
	}

	public Object removeSelectedObject() {
		return removeRowObject(getSelectedRow());
	}

	/**
	 * May be called from any thread.
	 */
	public void updateRow(final int row) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (row > -1 && row < tableModel.getRowCount()) {
					tableModel.fireTableRowsUpdated(row, row);
				}
			}
		});
	}

	public void refresh() {
		clearSelection();
		tableModel.setRowCount(rowObjects.size());
		tableModel.fireTableDataChanged();
	}

	public void setCurrentView(boolean currentView) {
		this.currentView = currentView;
	}
}
