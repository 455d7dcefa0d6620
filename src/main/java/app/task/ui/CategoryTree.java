/*
 * Shows a single-selection tree of categories under a root node, with folder icons, and fills it
 * through the abstract buildNodes, which the constructor calls before expanding every path from
 * the root. When a node is selected, the listener records its name as the current category, clears
 * the frame's settings list, asks the task panel for that category's view and refreshes the tool
 * bar buttons. A node named "UpDown" is ignored, so getSelectedCategory keeps the last real
 * category, and it returns null until one is picked.
 */
package app.task.ui;

import app.common.data.NamedValue;
import app.common.icon.ClosedFolderIcon;
import app.common.icon.OpenFolderIcon;
import app.common.AppInit;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public abstract class CategoryTree
    extends JTree {
    protected DefaultMutableTreeNode rootNode;
    private String category;

    public CategoryTree(final MainFrame frame, String rootName) {
        rootNode = new DefaultMutableTreeNode(new NamedValue(
            "UpDown", rootName));
        // With asksAllowsChildren false, a node is drawn as a leaf whenever it has no children.
        this.setModel(new DefaultTreeModel(rootNode, false));
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getCellRenderer();
        renderer.setClosedIcon(new ClosedFolderIcon());
        renderer.setOpenIcon(new OpenFolderIcon());
        buildNodes();

        // Childless category nodes are drawn with no icon at all.
        renderer.setLeafIcon(null);
        AppInit.expandAll(this, new TreePath(rootNode));
        addSelectionListener(frame);
    }

    public abstract void buildNodes();

    public void addSelectionListener(final MainFrame frame) {
        addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent e) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.getPath().
                    getLastPathComponent();
                // Nodes without a user object are skipped; any other user object must be a
                // NamedValue or the cast fails.
                if (node.getUserObject() == null) {
                    return;
                }
                NamedValue vo = (NamedValue) node.getUserObject();
                // the root node is not a category
                if( vo.getName().equals("UpDown") ) return;
                category = vo.getName();
                frame.settings.clearItems();
                frame.taskPanel.showView( vo.getName() );
                frame.getToolbar().updateButtonStates();
            }
        });
    }

    public String getSelectedCategory(){
        return category;
    }
}
