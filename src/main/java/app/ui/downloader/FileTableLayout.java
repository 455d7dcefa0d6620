/*
 * A table model that always reports itself extended, reuses the inherited column names and widens
 * only column 3.
 */
package app.ui.downloader;

import app.task.ui.SwitchableTableModel;
import app.task.ui.TaskToolBar;

public class FileTableLayout extends SwitchableTableModel {

    public FileTableLayout(TaskToolBar toolBar) {
        super(toolBar);
    }
    
    @Override
    public boolean isExtended() {
        return true;
    }

    @Override
    public String[] getBaseColumnNames() {
        return baseColumnNames;
    }

    @Override
    public int[] getBaseColumnWidths() {
        int [] oldSize = baseColumnWidths;
        // Widths go into a new array, so the inherited baseColumnWidths stay unchanged; at least
        // four columns are needed.
        int [] newSize = new int[oldSize.length];
        System.arraycopy(oldSize, 0, newSize, 0, newSize.length);
        newSize[3] = 200;
        return newSize;
    }
}
