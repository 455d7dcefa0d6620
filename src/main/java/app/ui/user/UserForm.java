/*
 * Username and password form laid out in four rows of height 25. showUser copies a Catalog's
 * fields in, saveToUser writes the trimmed text back, clearForm blanks both fields, and
 * validateInput checks the trimmed values in that same form.
 */
package app.ui.user;

import app.cache.Catalog;
import app.common.layout.FormLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UserForm extends JPanel {
    JTextField        usernameField = new JTextField();
    JPasswordField    passwordField = new JPasswordField();
    
    public UserForm() {
        super();
        
        FormLayout formLayout = new FormLayout(1, 4, 5,5);
        
        setLayout(formLayout);
        
        add(new JLabel("用户名称："));
        add(usernameField);
        add(new JLabel("用户密码："));
        add(passwordField);
        formLayout.setRowHeight(0,25.0);
        formLayout.setRowHeight(1,25.0);
        formLayout.setRowHeight(2,25.0);
        formLayout.setRowHeight(3,25.0);
    }
    
    public void showUser(Catalog user) {
        usernameField.setText(user.getUsername());
        passwordField.setText(user.getPassword());
    }
    
    public void saveToUser(Catalog user) {
        // Trimming here matches validateInput, so a value of only spaces is rejected and
        // surrounding spaces never reach the Catalog.
        user.setUsername(usernameField.getText().trim());
        user.setPassword(passwordField.getText().trim());
    }
    
    public void clearForm() {
        usernameField.setText("");
        passwordField.setText("");
    }
    
    // 0: valid, 1: empty username, 2: empty password
    public int validateInput() {
        if(usernameField.getText().trim().length() == 0) return 1;
        if(passwordField.getText().trim().length() == 0) return 2;
        
        return 0;
    }
}
