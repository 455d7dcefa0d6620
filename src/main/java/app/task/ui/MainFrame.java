package app.task.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;

import app.common.data.NamedValue;
import app.core.job.JobHandle;
import app.download.model.TaskLog;
import app.download.model.TaskManager;
import app.file.FileInfo;
import app.ui.downloader.FileTableLayout;

/**
 * The window of the task panel: the category tree, the task tables, the task tool bar and the
 * log lines of the selected task.
 */
public class MainFrame extends JFrame {
	public LogList settings = new LogList();
	public TaskManager taskRegistry = new TaskManager() {
		// A queued or restored task shows at once in the all-tasks table.
		public synchronized void addToQueue(TaskLog taskLog) {
			super.addToQueue(taskLog);
			taskPanel.getAllTable().refresh();
		}
	};
	public ViewSwitchPanel taskPanel;
	public CategoryTree navigator;
	protected TaskToolBar toolbar;
	protected JPanel taskArea = new JPanel(new BorderLayout());
	HashMap workers = new HashMap();

	public MainFrame(String title) {
		super(title);
		settings.setItems(new ArrayList());
		toolbar = new TaskToolBar(this, 2) {
			{
				downloadButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						new UrlDialog(MainFrame.this).setVisible(true);
					}
				});
				bindFeedbackAction("http://forum.example");
			}
		};
		taskPanel = new ViewSwitchPanel(taskRegistry, new FileTableLayout(toolbar), new FileTableLayout(toolbar),
				new FileTableLayout(toolbar), new FileTableLayout(toolbar));
		taskPanel.getAllTable().setRowObjects(taskRegistry.getTaskQueue());
		navigator = new CategoryTree(this, "任务") {
			public void buildNodes() {
				rootNode.add(new DefaultMutableTreeNode(new NamedValue("uding", getPrimaryLabel())));
				rootNode.add(new DefaultMutableTreeNode(new NamedValue("ued" + app.transfer.TransferConstants.KEY_SECONDARY, getSecondaryLabel())));
				rootNode.add(new DefaultMutableTreeNode(new NamedValue("ded" + app.transfer.TransferConstants.KEY_TERTIARY, getTertiaryLabel())));
				rootNode.add(new DefaultMutableTreeNode(new NamedValue("red", "回收站")));
			}
		};
		// The all-tasks category is chosen at start; its key is not the hidden one the panel
		// looks for, so the panel is set to all tasks again.
		navigator.setSelectionRow(1);
		taskPanel.showAllTasks();

		JSplitPane logSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, taskPanel, new JScrollPane(settings));
		logSplit.setResizeWeight(0.7);
		JSplitPane treeSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(navigator), logSplit);
		treeSplit.setDividerLocation(150);
		taskArea.add(toolbar, BorderLayout.NORTH);
		taskArea.add(treeSplit, BorderLayout.CENTER);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	}

	public String getPrimaryLabel() {
		return "全部任务";
	}

	public String getSecondaryLabel() {
		return "上传任务";
	}

	public String getTertiaryLabel() {
		return "下载任务";
	}

	public TaskToolBar getToolbar() {
		return toolbar;
	}

	public ViewSwitchPanel getTaskPanel() {
		return taskPanel;
	}

	public FileInfo createJob(TaskLog task) {
		return new DownloadJob(task, taskRegistry);
	}

	public FileInfo createSubJob(TaskLog task) {
		return createJob(task);
	}

	/**
	 * The handle that runs the jobs of one key, made on first use.
	 */
	public synchronized JobHandle getOrStartWorker(String md5) {
		return getOrStartWorker(md5, 0);
	}

	protected synchronized JobHandle getOrStartWorker(String md5, long restMillis) {
		JobHandle handle = (JobHandle) workers.get(md5);
		if (handle == null) {
			handle = new JobHandle(taskRegistry.getTaskQueue(), restMillis);
			workers.put(md5, handle);
		}
		return handle;
	}
}
