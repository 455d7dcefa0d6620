/*
 * Modal dialog that takes a folder name and creates or renames the folder through the selected
 * account's Processor on a BackgroundTask. The dialog closes before the work starts, and a
 * ProgressDialog shows each step. When the task is done, the file tree is reloaded and a message
 * reports success or failure.
 */
package app.ui.downloader;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.cache.Catalog;
import app.cache.Processor;
import app.common.BackgroundTask;
import app.common.ProgressDialog;

/**
 * Asks for a folder name: mode 1 makes a new folder, mode 2 renames the selected one.
 */
public class DirectoryDialog extends JDialog {
	AppDescriptor owner;
	int mode;
	JTextField nameField = new JTextField(20);
	JButton confirmButton = new JButton("确定");
	JButton cancelButton = new JButton("取消");

	public DirectoryDialog(AppDescriptor owner, String title, int mode) {
		super(owner, title, true);
		this.owner = owner;
		this.mode = mode;

		JPanel namePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		namePanel.add(new JLabel("目录名称："));
		namePanel.add(nameField);
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(namePanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(confirmButton);

		setResizable(false);
		setSize(360, 120);
		setLocationRelativeTo(owner);

		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				confirm();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}

	public void setNameText(String name) {
		nameField.setText(name);
	}

	/**
	 * Makes or renames the folder in the background, then reads the account again so the tree
	 * shows the change.
	 */
	void confirm() {
		final String name = nameField.getText().trim();
		// A blank or all-space name stops here and leaves the dialog open.
		if (name.length() == 0) {
			JOptionPane.showMessageDialog(this, "请输入目录名称！", "提示", JOptionPane.WARNING_MESSAGE);
			return;
		}
		final String key = owner.fileTree.getItemKey();
		// The processor and catalog lists share the tree's selected index, because Reloader builds
		// the processors in the order of the catalogs.
		final Processor processor = (Processor) owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex());
		final Catalog catalog = (Catalog) owner.taskManager.getCatalogs().get(owner.fileTree.getSelectedIndex());
		final String action = mode == 1 ? "新建" : "更名";
		final ProgressDialog progress = new ProgressDialog(owner, owner.toolBar, "正在" + action + "目录...");
		// Closing the modal dialog first lets the caller's setVisible return before the work
		// begins.
		dispose();

		BackgroundTask task = new BackgroundTask() {
			boolean success = false;

			@Override
			public Object doInBackground() {
				try {
					progress.setVisible(true);

					// A processor that is not ready logs in before the folder call, as the
					// transfer jobs do.
					if (!processor.isReady()) {
						progress.setMessage("尚未登录，正在登录...");
						processor.done();
					}

					if (mode == 1)
						processor.createFolder(name);
					else
						processor.renameFolder(key, name);

					progress.setMessage("正在更新信息...");
					catalog.clear();
					processor.run();
					success = true;
				} catch (Exception ex) {
					ex.printStackTrace();
					// Any failure, including the login, only prints its trace; done then reports
					// failure.
					success = false;
				}
				return null;
			}

			@Override
			public void done() {
				progress.setVisible(false);
				// The tree is reloaded whether the change succeeded or failed.
				owner.fileTree.reload();
				JOptionPane.showMessageDialog(owner, action + (success ? "成功！" : "失败！"), "提示", JOptionPane.INFORMATION_MESSAGE);
			}
		};
		task.execute();
	}
}
