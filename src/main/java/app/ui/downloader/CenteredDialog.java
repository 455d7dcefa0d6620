/*
 * Fixed-size 400 by 300 dialog, centred on screen because it is placed relative to null.
 */
package app.ui.downloader;

import javax.swing.JDialog;

/**
 * 对话框，居中并不允许调整大小
 */
public class CenteredDialog extends JDialog {
    public CenteredDialog(){
        super();
        this.setResizable(false);
        this.setSize(400, 300);
        this.setLocationRelativeTo(null);
    }
}
