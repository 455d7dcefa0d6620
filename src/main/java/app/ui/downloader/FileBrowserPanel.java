/*
 * Builds the browser view: the owner's toolbar on top, and below it a split pane with the file
 * tree and a FileInfoPanel on the left and the scrolled table component on the right. It reads
 * owner.toolBar, fileTree and taskManager, so those must exist first.
 */
package app.ui.downloader;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import app.common.layout.FormLayout;

public class FileBrowserPanel extends JPanel {
    
    FileInfoPanel infoPanel;

    public FileBrowserPanel(AppDescriptor owner, FileTableModel model){
        JScrollPane fileScroll;
        JPanel treePanel;
        JSplitPane centerSplitPane;

        this.setLayout(new BorderLayout());
        this.add(owner.toolBar, BorderLayout.NORTH);

        fileScroll = new JScrollPane(model);

        treePanel = new JPanel();
        FormLayout layout = new FormLayout(1, 2, 5, 5);
        treePanel.setLayout(layout);
        treePanel.add(owner.fileTree);
        infoPanel = new FileInfoPanel(owner, owner.taskManager.getCatalogs());
        treePanel.add(infoPanel);
        layout.setColumnWidth(1, 100.0);

        centerSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, fileScroll);
        centerSplitPane.setContinuousLayout(true);
        centerSplitPane.setOneTouchExpandable(true);
        // The left pane starts 200 pixels wide and can be collapsed with the one-touch arrows.
        centerSplitPane.setDividerLocation(200);

        this.add(centerSplitPane, BorderLayout.CENTER);
    }
}
