/*
 * Lists account codes and keeps the login and info panels in step with the selected row. Row i of
 * the list model is read as element i of the frame's account list, so every change here must
 * follow the same change there in the same order.
 */
package app.mailer.ui;

import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import app.cache.Item;
import app.mailer.model.MailAccount;

public class AccountList extends JList {
	DefaultListModel model = new DefaultListModel();
	MainFrame frame;

	public AccountList(final MainFrame frame) {
		this.setModel(model);
		this.frame = frame;
		this.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent listselectionevent) {
				// A cleared selection reports -1 and must not be used as an index.
				if (getSelectedIndex() > -1) {
					frame.infoPanel.loadAccount((MailAccount) frame.accounts
							.get(getSelectedIndex()));
					frame.accountPanel.fillFields((Item) frame.accounts
							.get(getSelectedIndex()));
				}
			}
		});
	}

	public void refresh() {
		model.clear();
		// The cast assumes every element the frame loaded is a MailAccount.
		for (MailAccount account : (ArrayList<MailAccount>) frame.accounts) {
			model.addElement(account.getCode());
		}
		// With no accounts nothing is selected and both panels keep their contents.
		if (model.size() > 0) {
			setSelectedIndex(0);
			frame.infoPanel.loadAccount((MailAccount) frame.accounts.get(0));
			frame.accountPanel.fillFields((Item) frame.accounts.get(0));
		}
	}

	/**
	 * The caller must already have removed the same index from the frame's accounts, or the
	 * reselection below reads the wrong account; afterwards the last row is selected.
	 */
	public void removeSelected() {
		model.removeElementAt(this.getSelectedIndex());
		if (model.size() > 0) {
			setSelectedIndex(model.size() - 1);
			frame.infoPanel.loadAccount((MailAccount) frame.accounts
					.get(getSelectedIndex()));
			frame.accountPanel.fillFields((Item) frame.accounts
					.get(getSelectedIndex()));
		}
	}

	/**
	 * Selecting the new row fires the listener, which reads the frame's accounts at that index, so
	 * the account must already be appended there.
	 */
	public void addAccount(MailAccount mailaccount) {
		model.addElement(mailaccount.getCode());
		this.setSelectedIndex(model.size() - 1);
	}

}
