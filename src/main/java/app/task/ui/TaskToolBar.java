/*
 * Builds the task tool bar for a MainFrame, where the mode given at construction decides whether
 * and where the upload and download buttons appear. bindActions wires start, stop, copy, delete,
 * restore, forum, donate and folder; feedback gets its listener from bindFeedbackAction, and
 * upload and download get none here. The task buttons act on the selection in the table that
 * matches the category the frame's navigator reports, moving TaskLog objects between the all,
 * upload, download and default tables or handing them to the frame's workers. updateButtonStates
 * then sets which task buttons are enabled, and the handlers, the category tree and the tables
 * call it after each change.
 */
package app.task.ui;

import app.util.AppPaths;
import app.core.util.ClipboardUtil;
import app.download.model.TaskLog;
import app.transfer2.TransferWorker;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public abstract class TaskToolBar
    extends JToolBar {
    /**
     * The download and upload buttons load the same add.png image and get no listener in this
     * class.
     */
    protected JButton downloadButton = new JButton("下载",
        new ImageIcon(TaskToolBar.class.getResource("/images/add.png")));
    protected JButton uploadButton = new JButton("上传",
        new ImageIcon(TaskToolBar.class.getResource("/images/add.png")));
    JButton startButton = new JButton("开始",
        new ImageIcon(TaskToolBar.class.getResource("/images/start.png")));
    JButton stopButton = new JButton("停止",
        new ImageIcon(TaskToolBar.class.getResource("/images/sp.png")));
    protected JButton copyButton = new JButton("复制",
        new ImageIcon(TaskToolBar.class.getResource("/images/copy.png")));
    JButton deleteButton = new JButton("删除",
        new ImageIcon(TaskToolBar.class.getResource("/images/del.png")));
    JButton restoreButton = new JButton("恢复",
        new ImageIcon(TaskToolBar.class.getResource("/images/undo.png")));
    JButton folderButton = new JButton("目录",
        new ImageIcon(TaskToolBar.class.getResource("/images/folder.png")));
    JButton feedbackButton = new JButton("反馈",
        new ImageIcon(TaskToolBar.class.getResource("/images/question.png")));
    JButton forumButton = new JButton("论坛",
        new ImageIcon(TaskToolBar.class.getResource("/images/home.png")));
    JButton donateButton = new JButton("捐助",
                                       new ImageIcon(TaskToolBar.class.getResource
                                           ("/images/donation.png")));
    /**
     * Stays null only when the constructor returned early; updateButtonStates reads it.
     */
    protected MainFrame owner;
    /**
     * Chooses the button layout in the constructor and which tables the copy handler falls back
     * to.
     */
    int mode;

    public TaskToolBar(final MainFrame owner, int mode) {
        // A null owner returns before any button is added or bound, leaving an empty tool bar that
        // can still float.
        if(  owner == null ) return;
        this.owner = owner;
        this.mode = mode;
        setFloatable(false);

        // mode 1 shows the upload button, 2 the download button, 3 both, 4 both after the separator
        if (mode == 2 || mode == 3) {
            downloadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            downloadButton.setHorizontalTextPosition(SwingConstants.CENTER);
        }
        if (mode == 1 || mode == 3) {
            uploadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
            uploadButton.setHorizontalTextPosition(SwingConstants.CENTER);
        }

        // These positions are set for every button whatever the mode, putting each label under its
        // icon.
        downloadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        downloadButton.setHorizontalTextPosition(SwingConstants.CENTER);

        uploadButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        uploadButton.setHorizontalTextPosition(SwingConstants.CENTER);

        startButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        startButton.setHorizontalTextPosition(SwingConstants.CENTER);

        stopButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        stopButton.setHorizontalTextPosition(SwingConstants.CENTER);

        copyButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        copyButton.setHorizontalTextPosition(SwingConstants.CENTER);

        deleteButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        deleteButton.setHorizontalTextPosition(SwingConstants.CENTER);

        restoreButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        restoreButton.setHorizontalTextPosition(SwingConstants.CENTER);

        feedbackButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        feedbackButton.setHorizontalTextPosition(SwingConstants.CENTER);

        forumButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        forumButton.setHorizontalTextPosition(SwingConstants.CENTER);

        folderButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        folderButton.setHorizontalTextPosition(SwingConstants.CENTER);

        donateButton.setVerticalTextPosition(SwingConstants.BOTTOM);
        donateButton.setHorizontalTextPosition(SwingConstants.CENTER);

        // For mode 3 the order is download, upload, start, stop, separator, copy, delete, restore,
        // folder, separator, then feedback, forum and donate; mode 4 puts upload, download and
        // another separator just before feedback.
        if (mode == 2 || mode == 3) {
            add(downloadButton);
        }
        if (mode == 1 || mode == 3) {
            add(uploadButton);
        }
        add(startButton);
        add(stopButton);
        addSeparator(new Dimension(2, 55));
        add(copyButton);
        add(deleteButton);
        add(restoreButton);
        add(folderButton);
        addSeparator(new Dimension(2, 55));

        if (mode == 4) {
            add(uploadButton);
            add(downloadButton);
            addSeparator(new Dimension(2, 55));
        }
        add(feedbackButton);
        add(forumButton);
        add(donateButton);

        downloadButton.setToolTipText("新建下载任务");
        uploadButton.setToolTipText("新建上传任务");
        startButton.setToolTipText("开始任务");
        stopButton.setToolTipText("停止任务");
        copyButton.setToolTipText("复制链接到剪贴板");
        deleteButton.setToolTipText("删除任务，并移至回收站");
        restoreButton.setToolTipText("恢复回收站里的任务");
        feedbackButton.setToolTipText("使用过程发现的问题及对软件的意见和建议反馈");
        forumButton.setToolTipText("访问Java原创论坛");

        // These five start disabled, and only updateButtonStates enables them again.
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        copyButton.setEnabled(false);
        deleteButton.setEnabled(false);
        restoreButton.setEnabled(false);

        bindActions(owner);
    }

    /**
     * Subclasses pass the address the feedback button opens; each call adds one more listener, so
     * calling it twice opens two addresses per click.
     */
    protected void bindFeedbackAction(final String url) {
        feedbackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // rundll32 with url.dll's FileProtocolHandler passes the text to the Windows
                    // shell, which opens it with its associated program; the IOException is
                    // swallowed, so a failure shows nothing.
                    Runtime.getRuntime().exec(
                        "rundll32   url.dll,FileProtocolHandler   " + url);
                }
                catch (IOException ex) {
                }
            }
        });
    }

    private void bindActions(final MainFrame frame) {
        startButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Start and stop always act on the all-tasks table's selection, whatever category
                // is shown.
                TaskLog task = (TaskLog) frame.getTaskPanel().getAllTable().getSelectedObject();
                if (task == null) {
                    return;
                }
                // The counters and flags are reset before a new TransferWorker is attached; retry
                // count 0 is a value for which updateButtonStates enables stop.
                task.setRetryCount(0);
                task.setPaused(false);
                task.setErrorCode(0);
                task.setSpeed(0);
                task.setElapsedTime(0);

                task.setWorker(new TransferWorker(task, frame.getTaskPanel().getAllTable(),
                                                  frame.settings));
                // A thread count of 1 gets createSubJob and any other count createJob; the result
                // is kept as the task's file info, which is then submitted to the worker the frame
                // keeps for the task's md5.
                if (task.getThreadCount() == 1) {
                    task.setFileInfo(frame.createSubJob(task));
                }
                else {
                    task.setFileInfo(frame.createJob(task));
                }
                frame.getOrStartWorker(task.getMd5()).submit(task.getFileInfo());
                frame.getTaskPanel().getAllTable().updateRow(task.getProgress());
                updateButtonStates();
            }
        });
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TaskLog task = (TaskLog) frame.getTaskPanel().getAllTable().getSelectedObject();
                if (task == null) {
                    return;
                }
                // Trace: retry count 2 becomes 9, the task is paused and its file info stopped; 0
                // becomes 3 without stopping anything; any other value is left as it is. For 3 or
                // 9, updateButtonStates then enables start and delete.
                if (task.getRetryCount() == 2) {
                    task.setRetryCount(9);
                    task.setPaused(true);
                    task.getFileInfo().stop();
                }
                else if (task.getRetryCount() == 0) {
                    task.setRetryCount(3);
                }
                updateButtonStates();
                frame.getTaskPanel().getAllTable().updateRow(task.getProgress());
            }
        });
        copyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TaskLog task = (TaskLog) frame.getTaskPanel().getAllTable().getSelectedObject();
                // The all-tasks selection comes first; only when nothing is selected there are the
                // upload table, in modes 1 and 3, and the download table, in modes 2 and 3, tried,
                // so in mode 3 a download selection overwrites text copied from an upload one. The
                // text is the mime type value, which the url dialog sets to the entered line.
                if (task != null) {
                    ClipboardUtil.setText(task.getMimeType());
                    return;
                }
                if (mode == 1 || mode == 3) {
                    task = (TaskLog) frame.getTaskPanel().getUploadTable().getSelectedObject();
                    if (task != null) {
                        ClipboardUtil.setText(task.getMimeType());
                    }
                }
                if (mode == 2 || mode == 3) {
                    task = (TaskLog) frame.getTaskPanel().getDownloadTable().getSelectedObject();
                    if (task != null) {
                        ClipboardUtil.setText(task.getMimeType());
                    }
                }
            }
        });
        // deleted tasks are moved to the recycle bin table; deleting there removes them for good
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // "uding" and "red" must match exactly, while any category starting with "ued" or
                // "ded" takes those branches.
                String category = frame.navigator.getSelectedCategory();
                if (category.equals("uding")) {
                    for (int i : frame.taskPanel.getAllTable().getSelectedRows()) {
                        frame.taskPanel.getDefaultTable().getRowObjects().add(frame.
                            taskPanel.getAllTable().removeRowObject(i));
                    }
                    // The registry is reindexed only after removals from the all-tasks table.
                    frame.taskRegistry.reindexQueue();
                    frame.taskPanel.getAllTable().refresh();
                }
                if (category.startsWith("ued")) {
                    for (int i : frame.taskPanel.getUploadTable().getSelectedRows()) {
                        frame.taskPanel.getDefaultTable().getRowObjects().add(frame.
                            taskPanel.getUploadTable().removeRowObject(i));
                    }
                    frame.taskPanel.getUploadTable().refresh();
                }
                if (category.startsWith("ded")) {
                    for (int i : frame.taskPanel.getDownloadTable().getSelectedRows()) {
                        frame.taskPanel.getDefaultTable().getRowObjects().add(frame.
                            taskPanel.getDownloadTable().removeRowObject(i));
                    }
                    frame.taskPanel.getDownloadTable().refresh();
                }
                if (category.equals("red")) {
                    for (int i : frame.taskPanel.getDefaultTable().getSelectedRows()) {
                        frame.taskPanel.getDefaultTable().removeRowObject(i);
                    }
                    frame.taskPanel.getDefaultTable().refresh();
                }
                updateButtonStates();
            }
        });
        restoreButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TaskLog log = (TaskLog) frame.taskPanel.getDefaultTable().getSelectedObject();
                if (log != null) {
                    if (log.getUrl().startsWith("http://")) {
                        log.setThreadCount(2);
                    }
                    else {
                        log.setThreadCount(1);
                    }
                    // removeSelectedObject takes the task out of the default table's rows before
                    // the registry's addToQueue receives it.
                    frame.taskRegistry.addToQueue( (TaskLog) frame.taskPanel.
                        getDefaultTable().removeSelectedObject());
                    frame.taskPanel.getDefaultTable().refresh();
                }
                updateButtonStates();
            }
        });
        // Forum and donate open fixed addresses through the Windows shell, and failures are
        // ignored.
        forumButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Runtime.getRuntime().exec(
                        "rundll32   url.dll,FileProtocolHandler   http://forum.example");
                }
                catch (IOException ex) {
                }
            }
        });
        donateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Runtime.getRuntime().exec(
                        "rundll32   url.dll,FileProtocolHandler   http://forum.example/thread-18117-1-1.html");
                }
                catch (IOException ex) {
                }
            }
        });
        folderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The folder defaults to Downloads under AppPaths.getHomeDir and is replaced by
                // the url of the task selected in the current category's table, if any. FileTable
                // treats that url as the folder holding the task's file, so with "ded" shown and a
                // task selected, the task's folder opens.
                String folder = AppPaths.getHomeDir() + File.separator + "Downloads";
                String category = frame.navigator.getSelectedCategory();
                TaskLog task;
                if (category.equals("uding")) {
                    task = (TaskLog) frame.taskPanel.getAllTable().getSelectedObject();
                    if (task != null) {
                        folder = task.getUrl();
                    }
                }
                if (category.startsWith("ued")) {
                    task = (TaskLog) frame.taskPanel.getUploadTable().getSelectedObject();
                    if (task != null) {
                        folder = task.getUrl();
                    }
                }
                if (category.startsWith("ded")) {
                    task = (TaskLog) frame.taskPanel.getDownloadTable().getSelectedObject();
                    if (task != null) {
                        folder = task.getUrl();
                    }
                }
                if (category.equals("red")) {
                    task = (TaskLog) frame.taskPanel.getDefaultTable().getSelectedObject();
                    if (task != null) {
                        folder = task.getUrl();
                    }
                }
                File f = new File(folder);
                String tip = folder + "目录不存在！";
                // A missing folder only shows a message dialog; an existing one goes to the
                // Windows shell as in the feedback handler.
                if (!f.exists()) {
                    JOptionPane.showMessageDialog(frame, tip, "目录不存在",
                                                  JOptionPane.INFORMATION_MESSAGE);
                    return;
                }
                try {
                    Runtime.getRuntime().exec(
                        "rundll32   url.dll,FileProtocolHandler " + folder);
                }
                catch (IOException ex) {
                }
            }
        });
    }

    /**
     * Disables the five task buttons, then enables them from the category and its table's
     * selection: in "uding", retry count 0 or 2 enables stop, 3, 5 or 9 enable start and delete,
     * and any selection enables copy; "ded" and "ued" enable copy and delete; "red" enables delete
     * and restore. Any other category leaves all five disabled, and folder, feedback, forum and
     * donate are never disabled here.
     */
    public void updateButtonStates() {
        String category = owner.navigator.getSelectedCategory();
        startButton.setEnabled(false);
        stopButton.setEnabled(false);
        copyButton.setEnabled(false);
        deleteButton.setEnabled(false);
        restoreButton.setEnabled(false);
        TaskLog task;
        if (category.equals("uding")) {
            task = (TaskLog) owner.taskPanel.getAllTable().getSelectedObject();
            if (task != null) {
                // Any other retry count, such as 1, leaves start, stop and delete off but still
                // enables copy.
                if (task.getRetryCount() == 2 || task.getRetryCount() == 0) {
                    stopButton.setEnabled(true);
                }
                else if (task.getRetryCount() == 3 || task.getRetryCount() == 5 ||
                         task.getRetryCount() == 9) {
                    startButton.setEnabled(true);
                    deleteButton.setEnabled(true);
                }
                copyButton.setEnabled(true);
            }
        }
        if (category.startsWith("ded")) {
            task = (TaskLog) owner.taskPanel.getDownloadTable().getSelectedObject();
            if (task != null) {
                copyButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        }
        if (category.startsWith("ued")) {
            task = (TaskLog) owner.taskPanel.getUploadTable().getSelectedObject();
            if (task != null) {
                copyButton.setEnabled(true);
                deleteButton.setEnabled(true);
            }
        }
        if (category.equals("red")) {
            task = (TaskLog) owner.taskPanel.getDefaultTable().getSelectedObject();
            if (task != null) {
                deleteButton.setEnabled(true);
                restoreButton.setEnabled(true);
            }
        }
    }
}
