/*
 * Opens ConfigDialog on fresh apps built over a temp app.dir. It checks that the rest time and
 * user fields are validated with warning dialogs, and that accepted settings and users are still
 * there when a second app is built over the same folder. It also checks that AppLauncher disables
 * the split slider and rename button and sets its own data class on new users.
 */
package app.ui.user;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.DialogCloser;
import app.cache.Catalog;
import app.launcher.AppLauncher;
import app.ui.GmailDiskApp;

class ConfigDialogTest {
	@TempDir
	Path dir;
	DialogCloser closer;

	@BeforeEach
	void setUp() {
		System.setProperty("app.dir", dir.toString());
		// Each test gets a fresh closer; message(n) counts from the first dialog of that test.
		closer = DialogCloser.open();
	}

	UserPanel userPanel(ConfigDialog dialog) {
		// The dialog's first content component is a tab pane, and tab 1 holds the UserPanel; any
		// other layout makes a cast fail.
		return (UserPanel) ((JTabbedPane) dialog.getContentPane().getComponent(0)).getComponentAt(1);
	}

	@Test
	void restTimeIsCheckedThenKeptAcrossStarts() throws Exception {
		GmailDiskApp app = new GmailDiskApp();
		ConfigDialog dialog = new ConfigDialog(app, app.taskManager.getCatalogs());
		dialog.settingsPanel.restTimeField.setText("29");
		dialog.settingsPanel.okButton.doClick();
		assertEquals("休眠时间必须大于30秒！", closer.message(0));
		dialog.settingsPanel.restTimeField.setText("abc");
		userPanel(dialog).actionPanel.closeButton.doClick();
		assertEquals("休眠时间必须为数字！", closer.message(1));
		// A non-numeric rest time is rejected even through the user panel's close button, and the
		// dialog stays open.
		assertTrue(dialog.isDisplayable());
		// " 45 " with spaces is accepted, and the second app reads back 45 and 7, so both values
		// persist in app.dir.
		dialog.settingsPanel.restTimeField.setText(" 45 ");
		dialog.settingsPanel.sizeSlider.setValue(7);
		dialog.settingsPanel.okButton.doClick();
		assertFalse(dialog.isDisplayable());

		GmailDiskApp again = new GmailDiskApp();
		assertEquals(45, again.store.getRestTime());
		assertEquals(7, again.store.getSplitSize());
	}

	@Test
	void usersAreCheckedSavedShownAndDeleted() throws Exception {
		GmailDiskApp app = new GmailDiskApp();
		ConfigDialog dialog = new ConfigDialog(app, app.taskManager.getCatalogs());
		UserPanel panel = userPanel(dialog);
		panel.actionPanel.addButton.doClick();
		panel.actionPanel.saveButton.doClick();
		assertEquals("用户名不能为空！", closer.message(0));
		// The username is entered with spaces and listed as "bob", so it is trimmed.
		panel.userForm.usernameField.setText(" bob ");
		panel.actionPanel.saveButton.doClick();
		assertEquals("密码不能为空！", closer.message(1));
		panel.userForm.passwordField.setText("secret");
		panel.actionPanel.saveButton.doClick();
		assertEquals("bob", panel.userList.getModel().getElementAt(0));
		dialog.settingsPanel.cancelButton.doClick();
		// Cancel leaves the saved user in place: the tree shows one user node, and there is one
		// processor for it.
		assertEquals(1, app.fileTree.getModel().getChildCount(app.fileTree.getModel().getRoot()));
		assertEquals(1, app.taskManager.getProcessors().size());

		GmailDiskApp again = new GmailDiskApp();
		Catalog bob = (Catalog) again.taskManager.getCatalogs().get(0);
		assertEquals("secret", bob.getPassword());
		ConfigDialog second = new ConfigDialog(again, again.taskManager.getCatalogs());
		UserPanel secondPanel = userPanel(second);
		secondPanel.userList.setSelectedIndex(0);
		assertEquals("bob", secondPanel.userForm.usernameField.getText());
		secondPanel.actionPanel.deleteButton.doClick();
		assertEquals("确定要删除bob用户吗？", closer.message(2));
		// The count drops to 0, so the confirmation shown above was answered in a way that let the
		// delete go ahead.
		assertEquals(0, again.taskManager.getCatalogs().size());
	}

	@Test
	void launcherLocksTheSplitSliderAndRenameButton() {
		AppLauncher launcher = new AppLauncher();
		// AppLauncher starts with rename disabled; its config dialog disables the split slider
		// (maximum 10) and gives new users UserDataStore as their data class.
		assertFalse(launcher.toolBar.renameButton.isEnabled());
		ConfigDialog dialog = new ConfigDialog(launcher, launcher.taskManager.getCatalogs());
		assertFalse(dialog.settingsPanel.sizeSlider.isEnabled());
		assertEquals(10, dialog.settingsPanel.sizeSlider.getMaximum());
		UserPanel panel = userPanel(dialog);
		panel.actionPanel.addButton.doClick();
		panel.userForm.usernameField.setText("amy");
		panel.userForm.passwordField.setText("pw");
		panel.actionPanel.saveButton.doClick();
		assertEquals(app.core.client.data.UserDataStore.class.getName(),
				((Catalog) launcher.taskManager.getCatalogs().get(0)).getDataClassName());
	}
}
