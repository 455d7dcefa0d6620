/*
 * Shows four labelled facts about one folder of a catalog: the account, the folder name, how many
 * rows the folder holds and the sum of their sizes. showFileInfo picks the catalog from the first
 * character of the key it is given. It picks the group from the owner's file tree selection, then
 * fills the four labels.
 */
package app.ui.downloader;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.cache.Catalog;
import app.common.layout.FormLayout;

/**
 * What the selected folder holds: its account, its name, how many files and how many bytes.
 */
public class FileInfoPanel extends JPanel {
	AppDescriptor owner;
	List catalogs;
	JLabel userLabel = new JLabel();
	JLabel folderLabel = new JLabel();
	JLabel countLabel = new JLabel();
	JLabel sizeLabel = new JLabel();

	public FileInfoPanel(AppDescriptor owner, List catalogs) {
		this.owner = owner;
		this.catalogs = catalogs;
		setBorder(BorderFactory.createTitledBorder("目录信息"));
		setLayout(new FormLayout(2, 4, 5, 5));
		add(new JLabel("帐号："));
		add(userLabel);
		add(new JLabel("目录："));
		add(folderLabel);
		add(new JLabel("文件数："));
		add(countLabel);
		add(new JLabel("总大小："));
		add(sizeLabel);
	}

	/**
	 * Shows the folder of the tree node with that key.
	 */
	public void showFileInfo(String key) {
		// The first character is a one-based catalog number, so a key starting with "2" reads
		// catalogs.get(1); a first character that is not a digit throws NumberFormatException.
		Catalog catalog = (Catalog) catalogs.get(Integer.parseInt(key.substring(0, 1)) - 1);
		// The group is looked up by the file tree's current item key, not by the key passed in.
		Catalog.Group group = catalog.group(owner.fileTree.getItemKey());
		// Sizes add up in a long, so rows of 6 and 4 bytes show "10".
		long size = 0;
		for (Object record : group.getRows()) {
			size += ((app.cache.Record) record).getSize();
		}
		userLabel.setText(catalog.getUsername());
		folderLabel.setText(group.getName());
		countLabel.setText(group.getRows().size() + "");
		sizeLabel.setText(size + "");
	}
}
