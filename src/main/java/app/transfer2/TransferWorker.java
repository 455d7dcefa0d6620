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

	public void log(String message) {
		task.addLog(message);
		update();
	}

	public void update() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				view.repaint();
				logList.refresh();
			}
		});
	}
}
