/*
 * Shows the owner's catalogs as group folders with their sub-keys, and turns the selected node
 * back into an index and keys. reload() starts every node key with the group's 1-based position,
 * and a separator marks a child key. The selection listener stores the node's key and value and
 * fills owner.fileTable. FileToolBar and DownloadDialog use getSelectedIndex() to index
 * TaskManager's processor and catalog lists. reload() needs owner.fileTable to exist already.
 */
package app.ui.downloader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.common.data.NamedValue;
import app.common.icon.ClosedFolderIcon;
import app.common.icon.OpenFolderIcon;
import app.common.AppInit;
import app.cache.Catalog;
import app.core.downloader.util.StringDecoder;

public class FileTree extends JTree {
    protected DefaultMutableTreeNode rootNode;
    private String selectedKey;
    private String selectedName;
    List fileGroups;
    DefaultTreeModel folderModel;
    AppDescriptor owner;
    NamedValue selectedItem;
    /**
     * Decoded once at class load; the key parsing below assumes it never appears in a sort key or
     * a catalog name.
     */
    private static final String separator = StringDecoder.decode("1e8005b3734ac052684a8575e97d37d6");

    public FileTree(final AppDescriptor owner, List fileGroups){
        this.fileGroups = fileGroups;
        this.owner = owner;
        this.rootNode = new DefaultMutableTreeNode(new NamedValue(StringDecoder.decode("f2f9fa34047ef08b684a8575e97d37d6") + owner.accountName(), owner.accountName()));
        this.folderModel = new DefaultTreeModel(rootNode, false);
        this.setModel(folderModel);
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer)this.getCellRenderer();
        renderer.setClosedIcon(new ClosedFolderIcon());
        renderer.setOpenIcon(new OpenFolderIcon());

        reload();
        renderer.setLeafIcon(null);

        this.bindSelection(owner);
    }

    public void reload(){
        rootNode.removeAllChildren();
        int count = 1;

        // 节点键以分组序号（从1开始）开头，子节点键再接分隔符与子键
        for(Iterator i = fileGroups.iterator(); i.hasNext();){
            Catalog catalog = (Catalog)i.next();
            // Group folder key is the position plus the sort key, e.g. the third catalog with sort
            // key "x" gives "3x". Its value is the catalog name.
            DefaultMutableTreeNode folder = new DefaultMutableTreeNode(new NamedValue(count + catalog.getSortKey(), catalog.getName()));
            String[] keys = catalog.getKeys();
            String[] values = catalog.getValues();
            for (int j = 0; j < keys.length; j++) {
                String key = keys[j];
                // Keys equal to the catalog name get no child, so only a group folder's item key
                // can equal that name.
                if(key.equals(catalog.getName())) continue;
                // Child key, e.g. "3A", separator, "docs"; values[j] is shown, so values must be
                // at least as long as keys.
                folder.add(new DefaultMutableTreeNode(new NamedValue(count + catalog.getName() + separator + key, values[j])));
            }
            rootNode.add(folder);
            count++;
        }

        folderModel.reload(rootNode);
        AppInit.expandAll(this, new TreePath(rootNode));
        // The table is emptied, but selectedKey keeps its old value until the next selection
        // event.
        owner.fileTable.setRows(new ArrayList());
    }

    public void bindSelection(final AppDescriptor owner) {
        this.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode folder = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();
                if(folder.getUserObject()==null) return;
                selectedItem = (NamedValue)folder.getUserObject();
                selectedKey = selectedItem.getName();
                selectedName = selectedItem.getValue();

                // Rows and file info change only when the catalog has an entry for the item key;
                // otherwise the table keeps its rows.
                if(getSelectedIndex() > -1){
                    Catalog catalog = (Catalog)owner.taskManager.getCatalogs().get(getSelectedIndex());

                    if(catalog.hasEntry(getItemKey())){
                        owner.fileBrowser.infoPanel.showFileInfo(selectedKey);

                        owner.fileTable.setRows(((Catalog)owner.taskManager.getCatalogs().get(getSelectedIndex())).group(getItemKey()).getRows());
                        owner.fileTable.refresh();
                    }
                }
            }
        });
    }

    /**
     * Drops the one-character index: "3A" plus separator plus "docs" gives "A", and folder "3x"
     * gives "x".
     */
    public String getGroupName(){
        if(selectedKey.indexOf(separator) > -1)
            return selectedKey.substring(1, selectedKey.indexOf(separator));
        else
            return selectedKey.substring(1);
    }

    /**
     * For a child: group name, separator, node value. For a folder: its value, the catalog name,
     * then the separator.
     */
    public String getFullKey(){
        if(selectedKey.indexOf(separator) > -1)
            return getGroupName() + separator + selectedName;
        else
            return selectedName + separator;
    }

    /**
     * For a child, the text after the separator ("docs"); for a folder, its value, the catalog
     * name.
     */
    public String getItemKey(){
        if(selectedKey.indexOf(separator) > -1)
            return selectedKey.substring(selectedKey.indexOf(separator) + separator.length());
        else
            return selectedName;
    }

    public String getDisplayName(){
        if(selectedKey.indexOf(separator) > -1)
            return selectedKey.substring(selectedKey.indexOf(separator) + separator.length());
        else
            return selectedKey.substring(1);
    }

    /**
     * Only the first character is parsed, e.g. "3A" gives 2. Before any selection it is -1; the
     * other getters read selectedKey, so they need a selection.
     */
    public int getSelectedIndex(){
        if(selectedKey != null)
            return Integer.parseInt(selectedKey.substring(0,1)) - 1;
        else
            return -1;
    }
}
