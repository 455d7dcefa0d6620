/*
 * List of usernames kept in the same order as panel.users and filled once at construction.
 * Selecting a row shows that index's Catalog in the form. Rows whose label trims to empty have no
 * Catalog yet and are skipped.
 */
package app.ui.user;

import app.cache.Catalog;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserList extends JList {
    DefaultListModel    model = new DefaultListModel();
    
    int lastSelectedIndex = -1;
    
    public UserList(final UserPanel panel) {
        super();
        
        setModel(model);
        loadUsers(panel.users);
        addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                if(lastSelectedIndex != getSelectedIndex() && lastSelectedIndex != -1) {
                    if(model.getElementAt(lastSelectedIndex).equals("")) {
                        model.remove(lastSelectedIndex);
                    }
                    lastSelectedIndex = getSelectedIndex();
                }
                // Returns early when there is no selection or the row is a blank placeholder, so
                // users.get is only called for rows backed by a Catalog.
                if(getSelectedValue() == null || ((String) getSelectedValue()).trim().equals("") || getSelectedIndex() <= -1) return;
                
                // Assumes that the row index equals the index in panel.users.
                panel.userForm.showUser((Catalog)panel.users.get(getSelectedIndex()));
            }
        });
    }
    
    /**
     * Appends without clearing the model, so calling it twice would duplicate every row.
     */
    public void loadUsers(List users) {
        Catalog theUser = null;
        
        for(int i = 0; i < users.size(); i++) {
            theUser = (Catalog)users.get(i);
            
            model.addElement(theUser.getUsername());
        }
    }
    
    public void removeAt(int index) {
        model.remove(index);
    }
    
    public void addUser(String username) {
        model.addElement(username);
        // Selecting the new row fires the listener, which returns early because the label is
        // blank.
        setSelectedIndex(model.getSize()-1);
    }
    
    public void renameSelected(String username) {
        // Overwrites the selected row, so a row must already be selected.
        model.setElementAt(username,getSelectedIndex());
    }
}
