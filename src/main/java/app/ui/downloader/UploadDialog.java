/*
 * Modal dialog that takes a local file path, checks that it is a file and hashes it with MD5. It
 * plans the file's split into pieces of the store's split size in a TaskDescriptor and wraps that
 * in a Volume added to the owner's task manager. The volume takes the file tree's current folder,
 * keys and the processor at the tree's selected index. With "立即" chosen, a TransferWorker and a
 * transfer job are attached and mode 0 is set; otherwise mode 3 leaves the volume waiting. Any
 * exception is printed and reported in an error box.
 */
package app.ui.downloader;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.cache.Processor;
import app.cache.Volume;
import app.common.layout.FormLayout;
import app.core.job.JobHandle;
import app.download.model.TaskDescriptor;
import app.transfer.TransferTasks;
import app.transfer2.TransferWorker;
import app.util.AppPaths;

/**
 * Picks a local file and queues its upload to the selected folder. It starts the transfer only
 * when "立即" is selected.
 */
public class UploadDialog extends JDialog {
	protected JRadioButton manualRadio = new JRadioButton("手动");
	protected JRadioButton immediateRadio = new JRadioButton("立即", true);
	protected JButton confirmButton = new JButton("确认");
	protected JButton cancelButton = new JButton("取消");
	JButton chooseButton = new JButton("选择");
	JTextField fileField = new JTextField(5);

	public UploadDialog(final AppDescriptor owner) {
		super(owner, "上传文件", true);
		this.setResizable(false);
		this.setSize(450, 150);
		this.setLocationRelativeTo(owner);

		ButtonGroup upType = new ButtonGroup();
		upType.add(manualRadio);
		upType.add(immediateRadio);

		FormLayout layout = new FormLayout(3, 2, 5, 5);
		this.getContentPane().setLayout(layout);
		this.getContentPane().add(new JLabel("选择要上传的文件："));
		this.getContentPane().add(fileField);
		this.getContentPane().add(chooseButton);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(manualRadio);
		buttonPanel.add(immediateRadio);
		buttonPanel.add(confirmButton);
		buttonPanel.add(cancelButton);
		this.getContentPane().add(buttonPanel);

		layout.mergeCells(0, 1, 2, 1);
		layout.setColumnWidth(0, 130.0);
		layout.setColumnWidth(2, 70.0);
		layout.setRowHeight(0, 30.0);

		chooseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				JFileChooser chooser = new JFileChooser();
				chooser.setDialogTitle("选择要上传的文件");
				if (chooser.showOpenDialog(owner) == JFileChooser.APPROVE_OPTION)
					fileField.setText(chooser.getSelectedFile().getPath());
			}
		});
		confirmButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// With an empty file field nothing is queued and the dialog just closes.
				if (fileField.getText().trim().length() > 0) {
					// getAbsoluteFile resolves a relative path against the working directory, so
					// getParent below has a folder even for a bare file name.
					File file = new File(fileField.getText().trim()).getAbsoluteFile();
					// isFile is false for a folder as well as for a missing path, so both get this
					// warning; the early return skips dispose and leaves the dialog open for
					// another try.
					if (!file.isFile()) {
						JOptionPane.showMessageDialog(owner, file.getPath() + "文件不存在！", "提示", JOptionPane.WARNING_MESSAGE);
						return;
					}
					try {
						TaskDescriptor task = new TaskDescriptor();
						task.setDisplayName(owner.fileTree.getDisplayName());
						task.setDisplayPath(owner.fileTree.getFullKey());
						// The split size is in megabytes and is scaled in long arithmetic, so 5
						// gives 5,242,880 bytes. md5 reads the whole file before the pieces are
						// planned under the work folder.
						TransferTasks.initTaskFromFile(task, file, owner.store.getSplitSize() * 1024L * 1024L, AppPaths.getWorkDir(), md5(file));

						Volume volume = new Volume();
						volume.setTask(task);
						// The volume key is the complete serialized task form.
						volume.setKey(TransferTasks.serializeFull(task));
						volume.setType(1);
						// initTaskFromFile puts its timestamp in the user-agent field;
						// AppPaths.dateDirName turns that value into the work folder's name.
						volume.setTimestamp(task.getUserAgent());
						volume.setFullKey(owner.fileTree.getFullKey());
						// The folder the pieces are stored in.
						volume.setTitle(owner.fileTree.getItemKey());
						volume.setPageSize(owner.store.getSplitSize() * 1024 * 1024);
						volume.setPath(file.getPath());
						volume.setSaveDir(file.getParent());
						volume.setSize(file.length());
						volume.setFileName(file.getName());
						volume.setTaskId(file.getName());
						// The processor list is indexed by the tree's selected index, so both must
						// follow the same order.
						volume.setProcessor((Processor) owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex()));
						owner.taskManager.addVolume(volume);

						if (immediateRadio.isSelected()) {
							// The worker reports to the all-tasks table and is attached before
							// mode 0 marks the volume as running.
							volume.setWorker(new TransferWorker(volume, owner.taskPanel.getAllTable(), owner.settings));
							volume.setMode(0);
							// The job handle is created under the tree's group name and is then
							// tied to the volume by the id read after addVolume.
							JobHandle handle = owner.createJob(owner.fileTree.getGroupName());
							volume.setJob(owner.createTransferJob(volume, volume.getProcessor()));
							handle.setJobId(volume.getId());
						} else
							volume.setMode(3);
						// Toolbar buttons are re-enabled or disabled for the new volume.
						owner.getToolbar().updateButtonStates();
					} catch (Exception ex) {
						ex.printStackTrace();
						JOptionPane.showMessageDialog(owner, "发生错误！", "", JOptionPane.ERROR_MESSAGE);
					}
				}
				// Reached after success, after an error box, and with an empty field; only the
				// missing-file case returns before this.
				dispose();
			}
		});
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				dispose();
			}
		});
	}

	/**
	 * Streams the file in 64 KiB blocks. BigInteger with signum 1 reads the digest as
	 * non-negative, and %032x pads leading zeros, so the result is always 32 hex digits.
	 */
	static String md5(File file) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		byte[] buf = new byte[65536];
		for (int n; (n = in.read(buf)) != -1;)
			digest.update(buf, 0, n);
		in.close();
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}
}
