/*
 * Shows log strings through a DefaultListModel and, after each full load, scrolls to and selects
 * the last one. setItems keeps the given list and copies it into the model, and refresh copies
 * that same list again to pick up entries added to it since. addItem and clearItems change only
 * the model, not the kept list.
 */
package app.task.ui;

import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

public class LogList extends JList {
    DefaultListModel listModel = new DefaultListModel();
    SimpleDateFormat dateFormat = new SimpleDateFormat(
        "yyyy-MM-dd HH:mm:ss");
    List items;

    public LogList() {
        setModel( listModel );
    }

    public void refresh(){
        listModel.clear();
        // Needs a list from an earlier setItems call, holding only strings.
        for (String s : (List<String>) items) {
            listModel.addElement(s);
        }
        ensureIndexIsVisible(listModel.size() - 1);
        setSelectedIndex(listModel.size() - 1);
    }

    public void setItems(List items) {
        this.items = items;
        listModel.clear();
        for (String s : (List<String>) items) {
            listModel.addElement(s);
        }
        ensureIndexIsVisible(listModel.size()-1);
        setSelectedIndex( listModel.size() - 1 );
    }

    public int getItemCount(){
        return listModel.getSize();
    }

    public void addItem( String item ){
        listModel.addElement( item );
    }
    public void selectLast(){
        setSelectedIndex( listModel.size() - 1 );
        ensureIndexIsVisible(listModel.size()-1);
    }
    public void clearItems(){
        listModel.clear();
    }
}
