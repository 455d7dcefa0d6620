package app.ui.downloader;

import javax.swing.JDialog;

/**
 * Asks for a folder name: mode 1 makes a new folder, mode 2 renames the selected one.
 */
public class DirectoryDialog extends JDialog {
	public DirectoryDialog(AppDescriptor owner, String title, int mode) {
		super(owner, title, true);
		throw new UnsupportedOperationException();
	}

	public void setNameText(String name) {
		throw new UnsupportedOperationException();
	}
}
