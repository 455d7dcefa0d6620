package app.ui.downloader;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import app.cache.Catalog;
import app.cache.Processor;
import app.cache.Volume;
import app.core.client.data.UserDataStore;
import app.core.job.JobHandle;
import app.download.model.DownloadTask;
import app.download.model.TaskDescriptor;
import app.download.model.TaskLog;
import app.download.model.TaskManager;
import app.file.FileInfo;
import app.model.Node;
import app.task.ui.MainFrame;
import app.transfer.StreamTransfer;
import app.transfer.TransferTasks;
import app.transfer2.TransferWorker;
import app.util.AppPaths;

/**
 * The main window of the disk programs: the accounts and their folders, the files of the selected
 * folder, and the task panel. The getters give the names and limits a program may override.
 */
public class AppDescriptor extends MainFrame {
	public TaskManager taskManager = taskRegistry;
	public UserDataStore store = loadStore();
	public FileTableModel fileTable = new FileTableModel();
	public FileTree fileTree;
	public FileToolBar toolBar;
	public FileBrowserPanel fileBrowser;
	public Reloader reloader = new Reloader();

	/**
	 * Saves the store, gives every user a connection in the order of the users, and rebuilds the
	 * tree.
	 */
	public class Reloader {
		public void reload() {
			saveStore();
			List processors = new ArrayList();
			for (Object user : taskManager.getCatalogs()) {
				Processor processor = null;
				for (Object old : taskManager.getProcessors()) {
					if (((Processor) old).getCatalog() == user) {
						processor = (Processor) old;
					}
				}
				processors.add(processor != null ? processor : new Processor((Catalog) user));
			}
			taskManager.getProcessors().clear();
			taskManager.getProcessors().addAll(processors);
			fileTree.reload();
		}
	}

	public AppDescriptor(String name) {
		super(name);
		setTitle(getWindowTitle());
		taskManager.setCatalogs(store.getUsers());
		fileTree = new FileTree(this, taskManager.getCatalogs());
		toolBar = new FileToolBar(this);
		fileBrowser = new FileBrowserPanel(this, fileTable);
		reloader.reload();

		JSplitPane mainSplit = new JSplitPane(JSplitPane.VERTICAL_SPLIT, fileBrowser, taskArea);
		mainSplit.setDividerLocation(330);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainSplit, BorderLayout.CENTER);
		setSize(900, 650);
		setLocationRelativeTo(null);
	}

	File storeFile(String fileName) {
		File dir = new File(AppPaths.getDirectory() + getDirectoryName());
		dir.mkdirs();
		return new File(dir, fileName);
	}

	UserDataStore loadStore() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(storeFile(getDefaultFileName())));
			try {
				return (UserDataStore) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return new UserDataStore();
		}
	}

	/**
	 * The previous store is kept under the backup name.
	 */
	void saveStore() {
		try {
			File file = storeFile(getDefaultFileName());
			File backup = storeFile(getBackupName());
			backup.delete();
			file.renameTo(backup);
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			out.writeObject(store);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getBuildNumber() {
		return 1;
	}

	public String getMainClassName() {
		return getClass().getName();
	}

	public String getHomepageUrl() {
		return "http://forum.example";
	}

	public String getFeedbackUrl() {
		return getHomepageUrl();
	}

	public String getWindowTitle() {
		return getTitle();
	}

	public String getVersionString() {
		return "";
	}

	public boolean isSingleInstance() {
		return false;
	}

	public String getAppDirName() {
		return "disk";
	}

	public String getDirectoryName() {
		return getAppDirName();
	}

	public String getDefaultFileName() {
		return "users.dat";
	}

	public String getSaveFileName() {
		return "files.dat";
	}

	public String getBackupName() {
		return "users.bak";
	}

	public String getDataClassName() {
		return Catalog.class.getName();
	}

	public int getMaxSplitSize() {
		return 20;
	}

	public boolean isSplitEnabled() {
		return true;
	}

	/**
	 * The name the tree's root shows.
	 */
	public String accountName() {
		return getWindowTitle();
	}

	/**
	 * The handle that runs the transfers of one account, one after another.
	 */
	public JobHandle createJob(String groupName) {
		return getOrStartWorker(groupName, store.getRestTime() * 1000L);
	}

	/**
	 * The job of a volume: an upload stores each piece of the file as one mail of the folder, a
	 * download fetches the pieces into the work folder and joins them in the save folder. stop
	 * ends it after the current piece.
	 */
	public FileInfo createTransferJob(final Volume volume, final Processor processor) {
		volume.setProcessor(processor);
		return new FileInfo() {
			boolean stopped;

			public void stop() {
				stopped = true;
			}

			public void run() {
				// A job stopped while it waited, or replaced by a restart, does nothing.
				if (volume.getRetryCount() != 0 || volume.getFileInfo() != this)
					return;
				TransferWorker worker = volume.getState();
				boolean upload = volume.getPercent() == 1;
				volume.setRetryCount(2);
				volume.setCompletedBytes(0);
				try {
					if (!processor.isReady()) {
						worker.log("尚未登录，正在登录");
						processor.done();
					}
					TaskDescriptor task = upload ? volume.getTask() : TransferTasks.parseTask(volume.getKey());
					Node[] pieces = task.hasChildren() ? task.getChildren() : new Node[] { task };
					String workDir = AppPaths.getWorkDir() + File.separator + AppPaths.dateDirName("yyyy-MM-dd HH:mm:ss", volume.getDate());
					long done = 0;
					for (int i = 0; i < pieces.length; i++) {
						if (stopped) {
							worker.log("已停止");
							return;
						}
						DownloadTask piece = (DownloadTask) pieces[i];
						worker.log((upload ? "正在上传第" : "正在下载第") + (i + 1) + "/" + pieces.length + "块：" + piece.getUrl());
						if (upload) {
							byte[] data = new byte[(int) piece.getTotalBytes()];
							RandomAccessFile in = new RandomAccessFile(task.getCookie(), "r");
							in.seek(piece.getCreatedTime());
							in.readFully(data);
							in.close();
							processor.storePiece(volume.getTitle(), volume.getKey(), piece.getRetryCount(), piece.getUrl(), data);
						} else {
							FileOutputStream out = new FileOutputStream(StreamTransfer.uniqueFile(workDir, piece.getUrl(), 1));
							out.write(processor.fetchPiece(volume.getValues()[i]));
							out.close();
						}
						volume.setCompletedBytes(done += piece.getTotalBytes());
					}
					if (!upload) {
						// packTask reads the work folder from userAgent and writes into the cookie.
						task.setUserAgent(volume.getDate());
						task.setCookie(volume.getUrl());
						volume.setTaskId(StreamTransfer.uniqueFile(volume.getUrl(), task.getUrl(), 0).getName());
						TransferTasks.packTask(task, TaskManager.getSettings().getBufferSize());
						if (new File(volume.getUrl(), volume.getTaskId()).length() != task.getTotalBytes())
							throw new IOException("合并分块失败");
					}
					volume.setRetryCount(5);
					// The uploads and downloads views list the finished tasks, each once.
					List finished = upload ? taskManager.getActiveTasks() : taskManager.getCompletedTasks();
					if (!finished.contains(volume))
						finished.add(volume);
					worker.log(upload ? "上传完成" : "下载完成：" + new File(volume.getUrl(), volume.getTaskId()));
				} catch (Exception e) {
					volume.setRetryCount(3);
					worker.log("发生错误：" + e);
				} finally {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							getToolbar().updateButtonStates();
						}
					});
				}
			}
		};
	}

	/**
	 * A volume restarted from the task panel runs its transfer on the handle of its account,
	 * made here with the rest time before the tool bar looks it up.
	 */
	public FileInfo createSubJob(TaskLog task) {
		if (!(task instanceof Volume))
			return super.createSubJob(task);
		createJob(task.getMd5());
		return createTransferJob((Volume) task, ((Volume) task).getProcessor());
	}
}
