/*
 * A modal dialog that turns the file selected in the owner's file table into a download task. The
 * chooser button sets saveDir and the text field. On confirm, the selected Record and the tree's
 * current selection are copied into a new Volume, the directory is written to the TaskManager
 * settings, and the volume is added to the task manager. With "immediate" chosen the volume also
 * gets a TransferWorker and a job from the owner; otherwise it is only queued.
 */
package app.ui.downloader;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.common.layout.FormLayout;
import app.download.model.TaskManager;
import app.transfer2.TransferWorker;
import app.core.job.JobHandle;
import app.cache.Processor;
import app.cache.Record;
import app.cache.Volume;

public class DownloadDialog extends JDialog {

    protected JRadioButton manualRadio;
    protected JRadioButton immediateRadio;
    protected JButton confirmButton;
    protected JButton cancelButton;
    /**
     * Directory the task is saved to. It starts as the stored download directory and only the
     * chooser changes it, while dirField starts empty.
     */
    String saveDir;
    JButton chooseButton;
    JTextField dirField;

    public DownloadDialog(final AppDescriptor owner){
        // Modal, so setVisible(true) in FileToolBar blocks until this dialog is disposed.
        super(owner, "下载文件", true);        
        manualRadio = new JRadioButton("手动");
        immediateRadio = new JRadioButton("立即", true);
        confirmButton = new JButton("确认");
        cancelButton = new JButton("取消");
        saveDir = TaskManager.getSettings().getDownloadDir();
        chooseButton = new JButton("选择");
        dirField = new JTextField(5);
        
        this.setResizable(false);
        this.setSize(450, 150);
        this.setLocationRelativeTo(owner);

        ButtonGroup downType = new ButtonGroup();
        downType.add(manualRadio);
        downType.add(immediateRadio);

        FormLayout layout = new FormLayout(3, 2, 5, 5);
        this.getContentPane().setLayout(layout);
        this.getContentPane().add(new JLabel("选择文件存放目录："));        
        this.getContentPane().add(dirField);
        this.getContentPane().add(chooseButton);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(manualRadio);
        buttonPanel.add(immediateRadio);
        buttonPanel.add(confirmButton);
        buttonPanel.add(cancelButton);

        this.getContentPane().add(buttonPanel);
        
        // Column 1 of row 0 is the directory field and fills its cell, while columns 0 and 2 get
        // fixed widths. Row 1, the button panel, is merged across all three columns.
        layout.cell(1, 0).setFill(true);
        layout.mergeCells(0, 1, 2, 1);

        layout.setColumnWidth(0, 130.0);
        layout.setColumnWidth(2, 70.0);
        layout.setRowHeight(0, 30.0);

        this.bindListeners(owner);
    }

    /**
     * Stores saveDir as the download directory and passes it to save(). The confirm handler calls
     * this before reading getDownloadDir() back into the volume.
     */
    protected void saveSettings(){
        // 保存下载选项
        TaskManager.getSettings().setDownloadDir(saveDir);
        TaskManager.getSettings().save(saveDir);
    }

    private void bindListeners(final AppDescriptor owner) {
        chooseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                // 选择存放目录
                JFileChooser chooser = new JFileChooser(saveDir);
                chooser.setFileHidingEnabled(false);
                chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
                chooser.setMultiSelectionEnabled(true);
                chooser.setDialogType(JFileChooser.OPEN_DIALOG);
                chooser.setDialogTitle("选择下载文件存放目录");
                
                // Blocks until the chooser closes; cancelling leaves saveDir and the field
                // unchanged.
                int returnVal = chooser.showOpenDialog(owner);
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    saveDir = chooser.getSelectedFile().getPath();
                    dirField.setText(saveDir);
                }
            }
        });
        this.confirmButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                try {
                    boolean result = true;

                    // Only the field's text is tested here, for being non-blank; the directory
                    // actually used is saveDir. A blank field queues nothing, and the dialog still
                    // closes.
                    if(dirField.getText().trim().length() > 0) {
                        
                        SimpleDateFormat formater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                        Record record = (Record)owner.fileTable.getSelectedItem();
                        // Returning here skips dispose(), so with no selected record or an empty
                        // joined key the dialog stays open.
                        if(record == null)
                            return;
                        
                        String key = record.getJoined();
                        if(key.equals(""))
                            return;

                        // The volume copies the record's key, source, values, size and name, plus
                        // the tree's full key and display name. Its timestamp is the confirm time
                        // as yyyy-MM-dd HH:mm:ss.
                        Volume volume = new Volume();
                        volume.setKey(key);
                        volume.setType(2);
                        volume.setTimestamp(formater.format(new Date()));
                        volume.setFullKey(owner.fileTree.getFullKey());
                        volume.setTitle(owner.fileTree.getDisplayName());
                        volume.setPageSize((int)record.getUnit());
                        volume.setPath(record.getSource());
                        // Must run before setSaveDir below, which reads the directory back from
                        // the settings just written.
                        saveSettings();
                        volume.setSaveDir(TaskManager.getSettings().getDownloadDir());
                        volume.setValues(record.getValuesArray());
                        volume.setSize(record.getSize());
                        volume.setFileName(record.getName());
                        // A task queued by hand keeps its account for a later start.
                        volume.setProcessor((Processor)owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex()));
                        
                        // 添加下载任务
                        if(!result) return;
                        // Added in both modes; only the immediate branch attaches a worker and a
                        // job.
                        owner.taskManager.addVolume(volume);
                        
                        // Immediate start gives the volume a TransferWorker and mode 0; otherwise
                        // it gets mode 3 and no worker.
                        if(immediateRadio.isSelected()){
                            // 立即加入下载
                            volume.setWorker(new TransferWorker(volume, owner.getToolbar(), owner.settings));
                            volume.setMode(0);

                            // 建立下载线程
                            JobHandle handle = owner.createJob(owner.fileTree.getGroupName());
                            // The transfer job uses the processor at the tree's group index. The
                            // handle from createJob, named after the group, then gets the volume's
                            // id.
                            volume.setJob(owner.createTransferJob(volume, (Processor)owner.taskManager.getProcessors().get(owner.fileTree.getSelectedIndex())));
                            handle.setJobId(volume.getId());
                        }else
                            volume.setMode(3);
                        owner.getToolbar().updateButtonStates();
                    }
                    
                    if(result) dispose();
                }catch(Exception ex){
                    // Any exception prints its trace, shows an error box and still closes the
                    // dialog; one thrown after addVolume leaves the volume added.
                    ex.printStackTrace();
                    JOptionPane.showMessageDialog(owner, "发生错误！", "", JOptionPane.ERROR_MESSAGE);
                    dispose();
                }
            }
        });
        this.cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event){
                dispose();
            }
        });
    }
}
