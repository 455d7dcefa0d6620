package app.common;

import java.util.Enumeration;
import java.util.Locale;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Start-up settings shared by the programs, and tree helpers.
 */
public class AppInit {
	/**
	 * Runs before any window: the standard dialogs speak Chinese.
	 */
	public static void init() {
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
	}

	/**
	 * Expands the node at the path and every node below it.
	 */
	public static void expandAll(JTree tree, TreePath path) {
		TreeNode node = (TreeNode) path.getLastPathComponent();
		for (Enumeration e = node.children(); e.hasMoreElements();) {
			expandAll(tree, path.pathByAddingChild(e.nextElement()));
		}
		tree.expandPath(path);
	}
}
