/*
 * Base for the task tables, whose rows are TaskLog objects and may be selected in several ranges
 * at once. A mouse press on a row refreshes the owner tool bar's buttons and loads that row's task
 * logs into the frame's settings list. An even click count also builds the path from the task's
 * url, a separator and its task id, and asks the Windows shell to open that file if it exists.
 */
package app.task.ui;

import app.core.swing.ObjectTableModel;
import app.core.job.JobListener;
import app.download.model.TaskLog;
import app.transfer.TableColumns;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

public abstract class FileTable
    extends ObjectTableModel
    implements JobListener, TableColumns {

    public FileTable(final TaskToolBar owner) {
        super(0);
        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // A press outside every row leaves the selection at -1 and does nothing, so
                // getRowObject is never called with -1.
                if( getSelectedRow() == -1 )return;
                owner.updateButtonStates();
                TaskLog task = (TaskLog)getRowObject( getSelectedRow() );
                owner.owner.settings.setItems( task.getLogs() );
                // a double click opens the task's file
                if( e.getClickCount() % 2 == 0 ){
                    File f = new File( task.getUrl() + File.separator + task.getTaskId() );
                    if( ! f.exists() ){
                        JOptionPane.showMessageDialog(owner.owner, task.getUrl() + File.separator + task.getTaskId() + "文件不存在！",
                                                      "文件不存在", JOptionPane.INFORMATION_MESSAGE);
                        return;
                    }
                    try{
                        Runtime.getRuntime().exec( "rundll32   url.dll,FileProtocolHandler " + task.getUrl() + File.separator + task.getTaskId() );
                    }catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });
    }
}
