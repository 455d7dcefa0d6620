/*
 * Modal dialog, centred on the frame, where lines of text are typed, pasted from the clipboard or
 * cleared. On confirm, each non-empty trimmed line becomes a TaskLog that the subclass accepts or
 * rejects through addTask. Accepted tasks go to the frame's task registry and, when the immediate
 * option is chosen, get a worker and a job submitted right away. Subclasses build the layout in
 * initUi and supply the executor and the onSubmitted hook.
 */
package app.task.ui;

import app.core.job.JobHandle;
import app.core.util.ClipboardUtil;
import app.download.model.TaskLog;
import app.transfer2.TransferWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public abstract class UrlInputDialog
    extends JDialog {
    protected JRadioButton manualRadio = new JRadioButton("手动");
    protected JRadioButton immediateRadio = new JRadioButton("立即", true);
    protected JTextArea urlArea = new JTextArea();
    protected JButton confirmButton = new JButton("确认");
    protected JButton clearButton = new JButton("清除");
    protected JButton cancelButton = new JButton("取消");
    protected JButton pasteButton = new JButton("从剪切板粘贴");
    protected JScrollPane scrollPane = new JScrollPane(urlArea);

    public UrlInputDialog(final MainFrame frame, String title) {
        super(frame, title, true);
        this.setResizable(false);
        // Being called from this constructor, initUi runs before a subclass's own field
        // initialisers, so it can rely only on fields declared here.
        initUi();
        this.setLocationRelativeTo(frame);

        // In one group only one option can be selected, and immediate starts selected.
        ButtonGroup group = new ButtonGroup();
        group.add(manualRadio);
        group.add(immediateRadio);
        bindListeners(frame);
    }

    public void setContent(String content) {
        urlArea.setText(content);
    }

    private void bindListeners(final MainFrame frame) {
        confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // flag holds the result of the last addTask call. If lines "a" and "b" are
                    // both accepted, the dialog closes; if only "b" is rejected, it stays open
                    // although "a" was queued. With blank text, flag stays true and the dialog
                    // just closes.
                    boolean flag = true;
                    if (urlArea.getText().trim().length() > 0) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String line = null;
                        // every non-empty line becomes its own task
                        for (int i = 0; i < urlArea.getLineCount(); i++) {
                            int start = urlArea.getLineStartOffset(i);
                            int end = urlArea.getLineEndOffset(i);
                            line = urlArea.getText(start, end - start).trim();
                            if (!line.equals("")) {
                                TaskLog log = new TaskLog();
                                log.setMimeType(line);
                                log.setDescription(format.format(new Date()));
                                flag = addTask(log);
                                if (flag) {
                                    frame.taskRegistry.addToQueue(log);
                                    // Immediate tasks get retry count 0, for which the tool bar
                                    // enables stop, and manual ones get 3, for which it enables
                                    // start and delete.
                                    if (immediateRadio.isSelected()) {
                                        log.setWorker(new TransferWorker(log,
                                            frame.taskPanel.getAllTable(), frame.settings));
                                        log.setRetryCount(0);
                                        JobHandle handle = createExecutor(log);
                                        // Here a thread count of 2 picks createJob and any other
                                        // count createSubJob, and the job goes to the executor the
                                        // subclass returns.
                                        if (log.getThreadCount() == 2) {
                                            log.setFileInfo(frame.createJob(log));
                                        }
                                        else {
                                            log.setFileInfo(frame.createSubJob(log));
                                        }

                                        handle.submit(log.getFileInfo());
                                    }
                                    else {
                                        log.setRetryCount(3);
                                    }
                                }
                            }
                        }
                        // The refresh and onSubmitted happen once, after the whole loop, and only
                        // when the text was not blank.
                        frame.taskPanel.getAllTable().refresh();
                        onSubmitted();
                    }
                    if (flag) {
                        dispose();
                    }
                }
                catch (Exception ex) {
                    // Any exception, such as one from a line offset or from addTask, prints its
                    // trace, shows an error message and closes the dialog; tasks queued before it
                    // are not removed here.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(frame, "发生错误！", "", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        });
        pasteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    String curr = urlArea.getText();
                    // The newline makes the pasted text start its own line, so it becomes a
                    // separate task; a failure reading the clipboard is ignored.
                    if (curr.trim().length() > 0) {
                        curr += "\n";
                    }
                    String str = ClipboardUtil.getText();
                    urlArea.setText(curr + str);
                    urlArea.requestFocus();
                }
                catch (Exception ex) {}
            }
        });
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                urlArea.setText("");
                urlArea.requestFocus();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });
    }

    protected abstract void onSubmitted();

    protected abstract boolean addTask(TaskLog log);

    protected abstract JobHandle createExecutor(TaskLog log);

    protected abstract void initUi();
}
