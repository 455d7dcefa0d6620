/*
 * Builds a GmailDiskApp over a temp app.dir and first checks the warning each transfer button
 * gives when nothing is selected. It then adds user "bob" with groups "bob" and "docs", reloads,
 * and selects tree nodes to check what the tree, the file table and the info panel report.
 */
package app.ui.downloader;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.DialogCloser;
import app.cache.Catalog;
import app.cache.Record;
import app.ui.GmailDiskApp;

class FileTreeTest {
	@TempDir
	Path dir;

	@Test
	void selectingAFolderShowsItsFilesAndInformation() throws Exception {
		System.setProperty("app.dir", dir.toString());
		// The closer is opened before the app exists so it catches the dialogs that the clicks
		// raise; message(n) gives the text of the nth dialog.
		DialogCloser closer = DialogCloser.open();
		GmailDiskApp app = new GmailDiskApp();
		app.toolBar.uploadButton.doClick();
		assertEquals("请选择要上传文件的目录！", closer.message(0));
		app.toolBar.downloadButton.doClick();
		assertEquals("请选择要下载的文件！", closer.message(1));

		Catalog user = new Catalog();
		user.setUsername("bob");
		Record record = new Record();
		record.setSource("s1");
		record.setName("a.txt");
		record.setSize(300);
		// The "bob" group gets a blank Record, while "docs" gets a.txt with size 300.
		user.group("bob").add(new Record());
		user.group("docs").add(record);
		app.store.addUser(user);
		app.reloader.reload();

		TreeNode root = (TreeNode) app.fileTree.getModel().getRoot();
		TreeNode group = root.getChildAt(0);
		// The user node has only one child, "docs". The group named after the user is shown at the
		// user node itself, as the second selection below shows.
		assertEquals(1, group.getChildCount());
		app.fileTree.setSelectionPath(new TreePath(new Object[] { root, group, group.getChildAt(0) }));
		assertEquals(0, app.fileTree.getSelectedIndex());
		assertEquals("docs", app.fileTree.getItemKey());
		assertEquals("bob", app.fileTree.getGroupName());
		assertEquals("a.txt", app.fileTable.getValueAt(0, 0));
		assertEquals("docs", app.fileBrowser.infoPanel.folderLabel.getText());
		assertEquals("300", app.fileBrowser.infoPanel.sizeLabel.getText());

		// Selecting the user node lists the "bob" group: one row, the blank Record, whose name is
		// null.
		app.fileTree.setSelectionPath(new TreePath(new Object[] { root, group }));
		assertEquals("bob", app.fileTree.getItemKey());
		assertEquals(1, app.fileTable.getRowCount());
		assertNull(app.fileTable.getValueAt(0, 0));
	}
}
