package app.transfer2;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import app.download.model.TaskLog;
import app.task.ui.LogList;

/**
 * Reports a task's progress and log lines to the screen: the view that shows the task is
 * repainted and the log list reloaded.
 */
public class TransferWorker {
	TaskLog task;
	JComponent view;
	LogList logList;

	public TransferWorker(TaskLog task, JComponent view, LogList logList) {
		this.task = task;
		this.view = view;
		this.logList = logList;
	}

	/**
	 * The line is added on the event thread, where the log list reads the task's lines.
	 */
	public void log(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				task.addLog(message);
			}
		});
		update();
	}

	/**
	 * A dialog passes the tool bar: the window it sits in is repainted, with the task tables.
	 */
	public void update() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				(view.getTopLevelAncestor() != null ? view.getTopLevelAncestor() : view).repaint();
				logList.refresh();
			}
		});
	}
}
