/*
 * Holds one scroll pane in the centre and swaps which of four task tables it shows, chosen from a
 * category string in showView. The download and upload tables are refilled from the TaskManager
 * each time they are shown, the default table is refreshed, and the all-tasks table is only shown
 * again. Every view change tells allTable whether it is the current view. The getters hand these
 * same table instances to the tool bar and other callers.
 */
package app.task.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.download.model.TaskManager;
import app.transfer.TransferConstants;

public class ViewSwitchPanel
    extends JPanel {
    FileTable downloadTable;
    FileTable defaultTable;
    FileTable allTable;
    JScrollPane scrollPane;
    FileTable uploadTable;
    TaskManager model;

    public ViewSwitchPanel(TaskManager model, FileTable allTable, FileTable uploadTable,
                           FileTable downloadTable, FileTable defaultTable) {
        scrollPane = new JScrollPane(allTable);
        this.setLayout(new BorderLayout());
        add(scrollPane, BorderLayout.CENTER);

        this.model = model;
        this.allTable = allTable;
        this.uploadTable = uploadTable;
        this.downloadTable = downloadTable;
        this.defaultTable = defaultTable;
        showAllTasks();
    }

    /**
     * The checks run in order: an exact KEY_PRIMARY match, then a category containing
     * KEY_TERTIARY, then one containing KEY_SECONDARY, so a category containing both keys gets the
     * downloads view and anything else the default table.
     */
    public void showView(String category) {
        if (category.equals(TransferConstants.KEY_PRIMARY)) {
            showAllTasks();
        }
        else if (category.indexOf(TransferConstants.KEY_TERTIARY) > -1) {
            showDownloads(category);
        }
        else if (category.indexOf(TransferConstants.KEY_SECONDARY) > -1) {
            showUploads(category);
        }
        else {
            showDefault();
        }
    }

    public void showAllTasks() {
        scrollPane.setViewportView(allTable);
        allTable.setCurrentView(true);
    }

    public void showDownloads(String category) {
        // a category of the form "key-name" narrows the list to that name
        if (category.indexOf("-") > -1) {
            // Only the text after the first dash is passed on: for a category ending in "-abc" the
            // name is "abc", and "-b-c" gives "b-c".
            downloadTable.setRowObjects(model.findCompletedByName(category.substring(category.indexOf(
                "-") + 1)));
        }
        else {
            downloadTable.setRowObjects(model.getCompletedTasks());
        }
        scrollPane.setViewportView(downloadTable);
        allTable.setCurrentView(false);
    }

    public void showUploads(String category) {
        if (category.indexOf("-") > -1) {
            uploadTable.setRowObjects(model.findActiveByName(category.substring(category.indexOf(
                "-") + 1)));
        }
        else {
            uploadTable.setRowObjects(model.getActiveTasks());
        }
        scrollPane.setViewportView(uploadTable);
        allTable.setCurrentView(false);
    }

    public void showDefault() {
        // the tool bar's delete adds to the recycle bin's rows without refreshing its table
        defaultTable.refresh();
        scrollPane.setViewportView(defaultTable);
        allTable.setCurrentView(false);
    }

    public FileTable getUploadTable() {
        return uploadTable;
    }

    public FileTable getDownloadTable() {
        return downloadTable;
    }

    public FileTable getDefaultTable() {
        return defaultTable;
    }

    public FileTable getAllTable() {
        return allTable;
    }
}
