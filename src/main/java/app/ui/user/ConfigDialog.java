/*
 * A modal, fixed-size 320x300 dialog titled "Configuration", centred on the descriptor window. It
 * holds two tabs: basic settings (SettingsPanel) and user configuration (UserPanel over the given
 * user list).
 */
package app.ui.user;

import app.ui.downloader.AppDescriptor;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTabbedPane;

public class ConfigDialog extends JDialog {
    /**
     * Package-visible so that UserActionPanel's close button can reach applyRestTime and the OK
     * button.
     */
    SettingsPanel    settingsPanel;
    
    public ConfigDialog(AppDescriptor descriptor,List users) {
        super(descriptor,"配置",true);
        
        setResizable(false);
        setSize(320,300);
        setLocationRelativeTo(descriptor);
        
        JTabbedPane    tabPane = new JTabbedPane();
        
        settingsPanel = new SettingsPanel(this,descriptor);
        UserPanel userPanel = new UserPanel(this,descriptor,users);
        
        tabPane.add(settingsPanel,"基本设置");
        tabPane.add(userPanel,"用户配置");
        
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabPane,BorderLayout.CENTER);
    }
}
