/*
 * Button row for the user tab, working on UserPanel's list, form and users list and on
 * descriptor.store. Add appends a blank placeholder row, which Save later turns into a new
 * Catalog. Delete removes the selected row and, after confirmation, the store entry at the same
 * index. Close checks the rest time, clicks the settings OK button, reloads and disposes. List
 * rows, panel.users and the store are all addressed by the same index, so they must stay in the
 * same order.
 */
package app.ui.user;

import app.cache.Catalog;
import app.ui.downloader.AppDescriptor;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class UserActionPanel extends JPanel {
    JButton    addButton = new JButton("添加");
    JButton    deleteButton = new JButton("删除");
    JButton    saveButton = new JButton("保存");
    JButton    closeButton = new JButton("关闭");
    
    public UserActionPanel(final UserPanel panel,final AppDescriptor descriptor) {
        super();
        
        setLayout(new FlowLayout(FlowLayout.CENTER, 5,5));
        
        add(addButton);
        add(deleteButton);
        add(saveButton);
        add(closeButton);
        
        addButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The placeholder is made of spaces, and Save recognises a new user by a row label
                // that trims to empty.
                panel.userList.addUser("     ");
                panel.userForm.clearForm();
            }
        });
        
        deleteButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = panel.userList.getSelectedIndex();
                
                if(index > -1) {
                    // A row exactly equal to the empty string is dropped from the list only, with
                    // no confirmation and no change to the store.
                    if(panel.userList.getSelectedValue().equals("")) {
                        panel.userList.removeAt(index);
                        panel.userForm.clearForm();
                        
                        return;
                    }
                    int ans = JOptionPane.showConfirmDialog(panel.owner,"确定要删除"+panel.userList.getSelectedValue()+"用户吗？","提示",JOptionPane.YES_NO_OPTION);
                    // 0 is JOptionPane.YES_OPTION, so only a Yes answer deletes.
                    if(ans == 0) {
                        panel.userList.removeAt(index);
                        descriptor.store.removeUser(index);
                        panel.userForm.clearForm();
                    }
                }
            }
        });
        
        saveButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int index = panel.userList.getSelectedIndex();
                
                if(index > -1) {
                    // validateInput returns 1 for an empty username and 2 for an empty password,
                    // and either one stops the save.
                    int ans = panel.userForm.validateInput();
                    if(ans == 1) {
                        JOptionPane.showMessageDialog(panel.owner,"用户名不能为空！","提示",JOptionPane.WARNING_MESSAGE);
                        
                        return;
                    } else if (ans == 2) {
                        JOptionPane.showMessageDialog(panel.owner,"密码不能为空！","提示",JOptionPane.WARNING_MESSAGE);
                        
                        return;
                    }
                    
                    Catalog theUser = null;
                    
                    // A blank row is a new user: a Catalog is created, given the descriptor's data
                    // class and save file names, and added to the store.
                    if(((String) panel.userList.getSelectedValue()).trim().equals("")) {
                        theUser = new Catalog();
                        theUser.setDataClassName(descriptor.getDataClassName());
                        theUser.setSaveFileName(descriptor.getSaveFileName());
                        
                        descriptor.store.addUser(theUser);
                    } else {
                        // An existing row takes the Catalog at the same index in panel.users.
                        theUser = (Catalog)panel.users.get(index);
                    }
                    
                    panel.userForm.saveToUser(theUser);
                    // The row label becomes the saved username, so the row no longer counts as
                    // new.
                    panel.userList.renameSelected(theUser.getUsername());
                }
            }
        });
        
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The rest time is checked first, so a bad value stops here before the OK button
                // is clicked.
                int ans = panel.owner.settingsPanel.applyRestTime(panel.owner,descriptor); 
                if(ans > 0) return;
                
                // doClick runs the OK listener at once: it validates again, stores the split size,
                // reloads and disposes before the lines below run.
                panel.owner.settingsPanel.okButton.doClick();
                
                descriptor.reloader.reload();
                panel.owner.dispose();
            }
        });
    }
}
