/*
 * Builds the user tab: a scrolling 150x200 list on the west, the form in the centre and the
 * buttons to the south. It holds the shared users list and the owner dialog, which the list and
 * action panel read through its fields.
 */
package app.ui.user;

import app.ui.downloader.AppDescriptor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class UserPanel extends JPanel {
    UserList        userList;
    UserForm        userForm;
    UserActionPanel    actionPanel;
    
    /**
     * Same list that ConfigDialog received; its indexes line up with the list rows.
     */
    List users;
    
    ConfigDialog    owner;
    
    public UserPanel(ConfigDialog owner,AppDescriptor descriptor,List users) {
        super();
        
        this.users = users;
        this.owner = owner;
        
        // The list is created before the form, which works because its listener reads
        // panel.userForm only on selection events, and loading rows makes no selection.
        userList = new UserList(this);
        
        JScrollPane listPane = new JScrollPane(userList,ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        listPane.setPreferredSize(new Dimension(150,200));
        
        userForm = new UserForm();
        actionPanel = new UserActionPanel(this,descriptor);
        
        setLayout(new BorderLayout());
        add(listPane,BorderLayout.WEST);
        add(userForm,BorderLayout.CENTER);
        add(actionPanel,BorderLayout.SOUTH);
    }
}
