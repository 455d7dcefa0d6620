/*
 * Builds the non-floating toolbar whose buttons open dialogs or run remote operations for the
 * group selected in the owner's FileTree. fileTree.getSelectedIndex() picks the matching Processor
 * and Catalog from owner.taskManager, so most actions need a tree selection. Delete-file,
 * delete-folder and sync each run a BackgroundTask. Its doInBackground shows a ProgressDialog,
 * calls processor.done() if isReady() is false, does the work only once isReady() is true, and
 * sets success unless an exception is thrown. Its done() hides the dialog, updates the tree or
 * table and reports the outcome. The forum, donate and feedback buttons start rundll32 and ignore
 * IOException.
 */
package app.ui.downloader;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import app.common.BackgroundTask;
import app.common.ProgressDialog;
import app.download.model.TaskManager;
import app.task.ui.TaskToolBar;
import app.cache.Catalog;
import app.cache.Processor;
import app.cache.Record;
import app.ui.user.ConfigDialog;

public class FileToolBar extends JToolBar {
    AppDescriptor owner;
    /**
     * Copied from owner at construction; the listeners below go through owner.taskManager instead.
     */
    TaskManager taskManager;

    /**
     * Icons are looked up on the classpath when the toolbar is created; add() below puts each
     * label under its icon.
     */
    protected JButton downloadButton = new JButton("下载", new ImageIcon(FileToolBar.class.getResource("/images/adddown.png")));
    protected JButton uploadButton = new JButton("上传", new ImageIcon(FileToolBar.class.getResource("/images/addupload.png")));
    JButton deleteFileButton = new JButton("删除", new ImageIcon(FileToolBar.class.getResource("/images/del.png")));
    JButton newFolderButton = new JButton("新建", new ImageIcon(FileToolBar.class.getResource("/images/mfolderadd.png")));
    public JButton renameButton = new JButton("更名", new ImageIcon(FileToolBar.class.getResource("/images/mfolderedit.png")));
    JButton deleteFolderButton = new JButton("删除", new ImageIcon(FileToolBar.class.getResource("/images/mfolderdel.png")));
    JButton settingsButton = new JButton("设置", new ImageIcon(FileToolBar.class.getResource("/images/setting.png")));
    JButton syncButton = new JButton("同步", new ImageIcon(FileToolBar.class.getResource("/images/update.png")));
    /**
     * The leading slashes make these paths absolute, so looking them up through TaskToolBar's
     * class finds the same resources.
     */
    protected JButton feedbackButton = new JButton("反馈", new ImageIcon(TaskToolBar.class.getResource("/images/question.png")));
    JButton forumButton = new JButton("论坛", new ImageIcon(TaskToolBar.class.getResource("/images/home.png")));
    JButton donateButton = new JButton("捐助", new ImageIcon(TaskToolBar.class.getResource("/images/donation.png")));

    /**
     * Every JButton added through this override, including the constructor's, gets its label
     * centred under its icon; other components, such as separators, are added unchanged.
     */
    @Override
    public Component add(Component comp) {
        if(comp instanceof JButton) {
            ((JButton)comp).setVerticalTextPosition(JButton.BOTTOM);
            ((JButton)comp).setHorizontalTextPosition(JButton.CENTER);
        }
        return super.add(comp);
    }

    /**
     * owner is stored before the listeners are bound, and the listeners read it only when clicked,
     * so owner's tree and table need to exist only by the first click.
     */
    public FileToolBar(AppDescriptor owner){
        // 初始化按钮工具栏
        this.setFloatable(false);

        this.owner = owner;
        this.taskManager = owner.taskManager;

        this.add(downloadButton);
        this.add(uploadButton);
        this.add(deleteFileButton);
        // Separators split the toolbar into file actions, folder actions, and the sync, settings
        // and link buttons.
        this.addSeparator(new Dimension(2, 55));
        this.add(newFolderButton);
        this.add(renameButton);
        this.add(deleteFolderButton);
        this.addSeparator(new Dimension(2, 55));
        this.add(syncButton);
        this.add(settingsButton);
        this.add(feedbackButton);
        this.add(forumButton);
        this.add(donateButton);

        this.bindActions();

        this.bindFeedback();
    }

    protected void bindActions() {
        uploadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                // Upload needs a tree selection and download needs a table row; otherwise a
                // warning is shown instead of the dialog.
                if(owner.fileTree.getSelectedIndex() > -1){
                    new UploadDialog(owner).setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择要上传文件的目录！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        downloadButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(owner.fileTable.getSelectedRow() > -1){
                    // DownloadDialog is modal, so this returns once the dialog is closed.
                    new DownloadDialog(owner).setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择要下载的文件！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        settingsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                // The settings dialog gets the full catalog list, not just the selected group.
                new ConfigDialog(owner, owner.taskManager.getCatalogs()).setVisible(true);
            }
        });

        deleteFileButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(owner.fileTable.getSelectedRow() > -1){
                    final Record rec = (Record)owner.fileTable.getSelectedItem();
                    // With a table row but no tree selection, the click does nothing.
                    if(owner.fileTree.getSelectedIndex() > -1){
                        final Processor processor = (Processor)owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex());
                        // The progress dialog is tied to the delete button; the record and
                        // processor are fixed now, at click time.
                        final ProgressDialog progress = new ProgressDialog(owner, deleteFileButton, "正在删除...");

                        BackgroundTask task = new BackgroundTask() {
                            boolean success = false;
                            
                            @Override
                            public Object doInBackground() {
                                try {
                                    // The progress dialog is shown from doInBackground itself and
                                    // hidden in done().
                                    progress.setVisible(true);

                                    // If the processor is not ready, done() is called once and
                                    // readiness is checked again; if it is still not ready,
                                    // nothing is deleted.
                                    if(!processor.isReady()){
                                        progress.setMessage("尚未登录，正在登录...");
                                        processor.done();
                                    }

                                    if(processor.isReady()){
                                        progress.setMessage("正在删除文件...");

                                        // 逐个删除，每次间隔3秒
                                        String []keyList = rec.getValueList();
                                        // Every value of the record goes to processor.isKnown,
                                        // whose result is ignored. The pause follows each call, so
                                        // a record with 4 values takes at least 12 seconds.
                                        for(String key : keyList){
                                            processor.isKnown(key);
                                            sleep(3000L);
                                        }
                                    }

                                    // Reached even when the processor never became ready; only an
                                    // exception leaves success false.
                                    success = true;
                                }catch(Exception ex){
                                    success = false;
                                }
                                return null;
                            }

                            @Override
                            public void done() {
                                // The catalog and group are looked up from the tree selection as
                                // it stands when done() runs. The record is removed from that
                                // group's records by its source before the table is refreshed.
                                progress.setVisible(false);
                                if(success){
                                    owner.fileTable.resetSelection();
                                    ((Catalog)owner.taskManager.getCatalogs().get(owner.fileTree.getSelectedIndex())).group(owner.fileTree.getItemKey()).getRecords().remove(rec.getSource());
                                    owner.fileTable.refresh();
                                    JOptionPane.showMessageDialog(owner, "删除成功！", "提示", JOptionPane.INFORMATION_MESSAGE);
                                }else
                                    JOptionPane.showMessageDialog(owner, "删除失败！", "提示", JOptionPane.INFORMATION_MESSAGE);
                            }
                        };
                        task.execute();
                    }
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择要删除的文件！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        newFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(owner.fileTree.getSelectedIndex() > -1){
                    new DirectoryDialog(owner, "新建目录", 1).setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择一个帐号！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        renameButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                if(owner.fileTree.getSelectedIndex() > -1){
                    DirectoryDialog dialog = new DirectoryDialog(owner, "目录重命名", 2);
                    dialog.setNameText(owner.fileTree.getItemKey());
                    dialog.setVisible(true);
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择一个目录！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        deleteFolderButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                // catalog stays null without a selection; the && below short-circuits before
                // catalog.getName() is called on it.
                Catalog catalog = owner.fileTree.getSelectedIndex() > -1
                        ? (Catalog)owner.taskManager.getCatalogs().get(owner.fileTree.getSelectedIndex()) : null;
                // A group folder's item key is the catalog name, so selecting a group folder
                // itself falls through to the warning instead of a delete.
                if(owner.fileTree.getSelectedIndex() > -1 && !owner.fileTree.getItemKey().equals(catalog.getName())){
                    int result = JOptionPane.showConfirmDialog(owner, "确认要删除所选目录吗?",
                                                               "提示", JOptionPane.YES_NO_OPTION);
                    if(result == JOptionPane.YES_OPTION){
                        final Processor processor = (Processor)owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex());
                        final ProgressDialog progress = new ProgressDialog(owner, deleteFolderButton, "正在删除...");

                        BackgroundTask task = new BackgroundTask() {
                            boolean success = false;

                            @Override
                            public Object doInBackground() {
                                try {
                                    progress.setVisible(true);

                                    if(!processor.isReady()){
                                        progress.setMessage("尚未登录，正在登录...");
                                        processor.done();
                                    }

                                    if(processor.isReady()){
                                        progress.setMessage("正在删除目录...");
                                        // The item key is read from the tree when this line runs,
                                        // not when the user confirmed.
                                        processor.accepts(owner.fileTree.getItemKey());
                                    }

                                    success = true;
                                }catch(Exception ex){
                                    success = false;
                                }
                                return null;
                            }

                            @Override
                            public void done() {
                                progress.setVisible(false);
                                if(success){
                                    // reload() rebuilds the tree from the catalogs and empties the
                                    // file table; the catalog itself is not edited here.
                                    owner.fileTree.reload();
                                    JOptionPane.showMessageDialog(owner, "删除成功！", "提示", JOptionPane.INFORMATION_MESSAGE);
                                }else
                                    JOptionPane.showMessageDialog(owner, "删除失败！", "提示", JOptionPane.INFORMATION_MESSAGE);
                            }

                        };
                        task.execute();
                    }
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择要删除的目录！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        syncButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                // Any node in a group, or the group folder itself, selects that group's processor
                // for the sync.
                if(owner.fileTree.getSelectedIndex() > -1){
                    final Processor processor = (Processor)owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex());

                    final ProgressDialog progress = new ProgressDialog(owner, deleteFileButton, "正在更新...");

                    BackgroundTask task = new BackgroundTask() {
                        boolean success = false;

                        @Override
                        public Object doInBackground() {
                            try {
                                progress.setVisible(true);

                                ((Catalog)owner.taskManager.getCatalogs().get(owner.fileTree.getSelectedIndex())).clear();

                                // The catalog was cleared just above, before this check, so it
                                // stays empty if the processor never becomes ready.
                                if(!processor.isReady()){
                                    progress.setMessage("尚未登录，正在登录...");

                                    processor.done();
                                }

                                if(processor.isReady()){
                                    progress.setMessage("正在更新信息...");

                                    ((Catalog)owner.taskManager.getCatalogs().get(owner.fileTree.getSelectedIndex())).getEntries().clear();
                                    // The entries are emptied right before processor.run();
                                    // success again only means no exception was thrown.
                                    processor.run();
                                }

                                success = true;
                            }catch(Exception ex){
                                // Unlike the two delete tasks, this one prints the stack trace.
                                ex.printStackTrace();
                                success = false;
                            }
                            return null;
                        }

                        @Override
                        public void done() {
                            progress.setVisible(false);
                            if(success){
                                owner.fileTree.reload();
                                JOptionPane.showMessageDialog(owner, "更新成功！", "提示", JOptionPane.INFORMATION_MESSAGE);
                            }else
                                JOptionPane.showMessageDialog(owner, "更新失败！", "提示", JOptionPane.INFORMATION_MESSAGE);
                        }

                    };
                    task.execute();
                } else {
                    JOptionPane.showMessageDialog(owner, "请选择一个帐号！", "提示", JOptionPane.WARNING_MESSAGE);
                }
            }
        });

        forumButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                try {
                    // rundll32 exists only on Windows. Elsewhere exec fails with an IOException,
                    // which is ignored, so the click does nothing.
                    Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   " + "http://forum.example");
                } catch (IOException ex) {
                }
            }
        });

        donateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                try {
                    Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler   " + "http://forum.example/thread-18117-1-1.html");
                } catch (IOException ex) {
                }
            }
        });

    }

    public void bindFeedback(){
        feedbackButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                try {
                    // exec(String) splits the command on whitespace, so the extra spaces in these
                    // commands do not matter. A URL containing a space would be split into several
                    // arguments.
                    Runtime.getRuntime().exec("rundll32   url.dll,FileProtocolHandler " + owner.getFeedbackUrl());
                } catch (IOException ex) {
                }
            }
        });
    }
}
