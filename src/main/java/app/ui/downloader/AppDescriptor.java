package app.ui.downloader;

import java.awt.BorderLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;

import app.cache.Catalog;
import app.cache.Processor;
import app.cache.Volume;
import app.core.client.data.UserDataStore;
import app.core.job.JobHandle;
import app.download.model.TaskManager;
import app.file.FileInfo;
import app.task.ui.MainFrame;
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

	public FileInfo createTransferJob(Volume volume, Processor processor) {
		throw new UnsupportedOperationException();
	}
}
