package app.task.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.job.JobHandle;
import app.download.model.TaskLog;

/**
 * The dialog of the task tool bar's download button: one HTTP download per non-blank line.
 */
public class UrlDialog extends UrlInputDialog {

	public UrlDialog(MainFrame frame) {
		super(frame, "新建下载任务");
	}

	protected void initUi() {
		scrollPane.setPreferredSize(new Dimension(480, 200));
		JPanel radios = new JPanel();
		radios.add(new JLabel("开始："));
		radios.add(manualRadio);
		radios.add(immediateRadio);
		JPanel buttons = new JPanel();
		buttons.add(pasteButton);
		buttons.add(clearButton);
		buttons.add(confirmButton);
		buttons.add(cancelButton);
		JPanel south = new JPanel(new BorderLayout());
		south.add(radios, BorderLayout.WEST);
		south.add(buttons, BorderLayout.EAST);
		getContentPane().add(new JLabel("下载地址（每行一个）："), BorderLayout.NORTH);
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		pack();
	}

	/**
	 * Every line becomes a task: one that is no URL ends with its error in the task's log.
	 */
	protected boolean addTask(TaskLog log) {
		return true;
	}

	protected JobHandle createExecutor(TaskLog log) {
		return ((MainFrame) getOwner()).getOrStartWorker(log.getMd5());
	}

	/**
	 * The table's refresh cleared the selection, so the buttons follow it.
	 */
	protected void onSubmitted() {
		((MainFrame) getOwner()).getToolbar().updateButtonStates();
	}
}
