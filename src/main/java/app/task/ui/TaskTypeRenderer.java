package app.task.ui;

import app.core.swing.ObjectTableModel;
import app.download.model.Loadable;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Type column renderer: a percent of exactly 1 shows the upload icon, and every other value shows
 * the down icon.
 */
public class TaskTypeRenderer extends JLabel implements TableCellRenderer {
    ObjectTableModel taskModel;
    static Icon uploadIcon = new ImageIcon(TaskTypeRenderer.class.getResource(
        "/images/upload.png"));
    static Icon downIcon = new ImageIcon(TaskTypeRenderer.class.getResource(
        "/images/down.png"));

    public TaskTypeRenderer(ObjectTableModel taskModel) {
        this.taskModel = taskModel;
    }

    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
        ((DefaultTableModel) table.getModel()).setRowCount(taskModel.getRowCount());
        this.setOpaque(true);
        this.setHorizontalAlignment(JLabel.CENTER);
        setBackground(table.getBackground());

        // The view row is used directly as an index into the task model, so both must keep the
        // same order.
        // A plain download task from the url dialog is no Loadable: it shows the down icon.
        Object task = taskModel.getRowObject(row);
        if( task instanceof Loadable && ((Loadable) task).getPercent() == 1 ){
            setIcon( uploadIcon );
        }else{
            setIcon( downIcon );
        }
        // Selected cells take the selection colours; unselected cells take the table background.
        if (isSelected == true) {
            setForeground(table.getSelectionForeground());
            setBackground(table.getSelectionBackground());
        }
        else {
            setForeground(table.getSelectionForeground());
        }
        return this;
    }

}
