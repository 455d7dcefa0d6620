package app.ui.downloader;

import javax.swing.JDialog;

/**
 * Picks a local file and queues its upload to the selected folder.
 */
public class UploadDialog extends JDialog {
	public UploadDialog(AppDescriptor owner) {
		super(owner, "上传文件", true);
		throw new UnsupportedOperationException();
	}
}
