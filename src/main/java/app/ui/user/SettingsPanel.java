/*
 * Basic-settings tab with a slider for the split size in MB and a field for the per-task rest time
 * in seconds, both filled from descriptor.store. OK first validates and stores the rest time
 * through applyRestTime, then stores the slider value, reloads and closes the dialog. Cancel
 * reloads and closes without storing anything itself.
 */
package app.ui.user;

import app.ui.downloader.AppDescriptor;
import app.common.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;

public class SettingsPanel extends JPanel {
    JSlider            sizeSlider;
    JTextField        restTimeField = new JTextField(3);
    
    JButton            okButton = new JButton("确定");
    JButton            cancelButton = new JButton("取消");
    
    public SettingsPanel(final ConfigDialog owner,final AppDescriptor descriptor) {
        super();
        
        // The slider runs from 1 to getMaxSplitSize and starts at the stored split size. Minor
        // ticks of 1 with snap-to-ticks keep its value a whole number.
        sizeSlider = new JSlider(JSlider.HORIZONTAL,1,descriptor.getMaxSplitSize(),descriptor.store.getSplitSize());
        
        sizeSlider.setPaintTicks(true);
        sizeSlider.setMajorTickSpacing(2);
        sizeSlider.setMinorTickSpacing(1);
        if(!descriptor.isSplitEnabled()) sizeSlider.setEnabled(false);
        
        sizeSlider.setPaintLabels(true);
        sizeSlider.setSnapToTicks(true);
        
        restTimeField.setText(descriptor.store.getRestTime() + "");
        
        FormLayout formLayout = new FormLayout(2, 4, 5, 5);
        
        add(new JLabel("文件分割大小(M)："));
        add(sizeSlider);
        add(new JLabel("每个任务休眠时间(秒)："));
        add(restTimeField);
        add(okButton);
        add(cancelButton);
        
        formLayout.mergeCells(0, 0, 1, 0);
        formLayout.mergeCells(0, 1, 1, 1);
        formLayout.setRowHeight(0,25.0);
        formLayout.setRowHeight(2,25.0);
        formLayout.setRowHeight(3,25.0);
        formLayout.cell(1, 2).setHorizontalAlign(2);
        formLayout.cell(0, 3).setHorizontalAlign(2);
        formLayout.cell(1, 3).setHorizontalAlign(2);
        formLayout.cell(0, 3).setVerticalAlign(2);
        formLayout.cell(1, 3).setVerticalAlign(2);
        
        setLayout(formLayout);
        
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A positive result means a message has already been shown. The method returns
                // here, so the split size is not stored and the dialog stays open.
                int ans = applyRestTime(owner,descriptor); 
                if(ans > 0) return;
                
                descriptor.store.setSplitSize(sizeSlider.getValue());
                
                // The reload runs before the dialog is disposed.
                descriptor.reloader.reload();
                owner.dispose();
            }
        });
        
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                descriptor.reloader.reload();
                owner.dispose();
            }
        });
    }
    
    /**
     * Returns 0 after storing a rest time of 30 or more. It returns 1 for a smaller number, such
     * as "20", and 2 for text that is not an integer, such as "abc" or an empty field. Both
     * failure cases show a message first, and callers treat any positive value as a refusal.
     */
    public int applyRestTime(ConfigDialog owner,AppDescriptor descriptor) {
        int restTime;
        
        try {
            restTime = Integer.parseInt(restTimeField.getText().trim());
            if(restTime < 30) {
                JOptionPane.showMessageDialog(owner,"休眠时间必须大于30秒！","提示",JOptionPane.INFORMATION_MESSAGE);
                return 1;
            }
            
            // Only a value that passed the check reaches the store, and it is written right away,
            // before the caller's other steps.
            descriptor.store.setRestTime(restTime);
            
            return 0;
        } catch(Exception e) {
            JOptionPane.showMessageDialog(owner,"休眠时间必须为数字！","提示",JOptionPane.INFORMATION_MESSAGE);
        }
        
        return 2;
    }
}
