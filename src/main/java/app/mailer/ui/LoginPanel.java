/*
 * Holds the account list and the login form with account, password and captcha fields. It turns
 * the form into a MailAccount, reusing the selected entry or appending a new one to both the
 * frame's accounts and the list. It also shows the loading state and the captcha image and deletes
 * accounts, keeping list and account indices in step.
 */
package app.mailer.ui;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.cache.Item;
import app.common.layout.FormLayout;
import app.mailer.data.AccountStorage;
import app.mailer.model.MailAccount;
import app.mailer.worker.BrushWorker;
import app.util.AppPaths;

public class LoginPanel extends JPanel {
	JTextField accountField = new JTextField("");
	JPasswordField passwordField = new JPasswordField();

	JLabel captchaLabel = new JLabel();
	JTextField captchaField = new JTextField();
	MainFrame frame;
	JButton fetchCaptchaButton = new JButton("重新获取验证码");
	AccountList accountList;
	JButton deleteButton = new JButton("删除QQ号");

	public LoginPanel(final MainFrame frame) {
		this.frame = frame;
		accountList = new AccountList(frame);
		JScrollPane scrollPane = new JScrollPane(accountList);
		scrollPane.setPreferredSize(new Dimension(100, 60));
		FormLayout layout = new FormLayout(3, 5, 5, 5);
		this.setLayout(layout);
		add(scrollPane);
		add(new JLabel("QQ帐号："));
		add(accountField);
		add(new JLabel("QQ密码："));
		add(passwordField);
		add(new JLabel("验证码："));
		add(captchaField);
		add(captchaLabel);
		add(deleteButton);
		add(fetchCaptchaButton);

		layout.setRowHeight(0, 25);
		layout.setRowHeight(1, 25);
		layout.setRowHeight(2, 25);
		// The fourth row is taller than the others.
		layout.setRowHeight(3, 55);
		layout.setRowHeight(4, 25);

		layout.cell(0, 0).setHorizontalAlign(2);
		layout.cell(0, 1).setHorizontalAlign(2);
		layout.cell(0, 2).setHorizontalAlign(2);

		captchaLabel.setText("正在获取验证码");
		layout.setColumnWidth(1, 60.0);
		layout.setColumnWidth(2, 80.0);
		layout.mergeCells(0, 0, 0, 3);
		layout.mergeCells(1, 3, 2, 3);
		layout.mergeCells(1, 4, 2, 4);

		fetchCaptchaButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				new BrushWorker(frame.settings, frame).start();
			}
		});

		deleteButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				// Removing from the frame's accounts first keeps indices matched when
				// removeSelected reselects.
				if (accountList.getSelectedIndex() > -1) {
					frame.accounts.remove(accountList.getSelectedIndex());
					accountList.removeSelected();
				}
			}
		});
	}

	/**
	 * The refetch button stays disabled until loadCaptchaImage turns it back on.
	 */
	public void showCaptchaLoading() {
		this.captchaLabel.setIcon(null);
		captchaLabel.setText("正在获取验证码");
		fetchCaptchaButton.setEnabled(false);
	}

	/**
	 * Reads the captcha image from a file in the application directory, named by a decoded string,
	 * then deletes it so a later call shows only a newer image. With no file the loading text
	 * stays, but the button is enabled again either way.
	 */
	public void loadCaptchaImage() {
		File file = new File(AppPaths.getDirectory()
				+ AccountStorage.decode("004bcc5cafaea27b560f8d390c314b6c684a8575e97d37d6"));
		if (file.exists()) {
			captchaLabel.setText("");
			try {
				captchaLabel.setIcon(new ImageIcon(ImageIO.read(file)));
			} catch (Exception exception) {
			}
			// Clears any code typed for an earlier image.
			captchaField.setText("");
			file.delete();
		}
		fetchCaptchaButton.setEnabled(true);
	}

	/**
	 * The item code holds the account number and its title holds the password.
	 */
	public void fillFields(Item item) {
		accountField.setText(item.getCode());
		passwordField.setText(item.getTitle());
	}

	/**
	 * Reuses the selected entry only when its list text equals the trimmed account field;
	 * otherwise it appends a new account. Editing the number, or typing a listed number without
	 * selecting it, therefore adds a second entry. The captcha text is stored untrimmed.
	 */
	public MailAccount buildAccount() {
		MailAccount mailAccount = null;
		if (accountList.getSelectedIndex() > -1
				&& accountList.getSelectedValue().equals(
						accountField.getText().trim())) {
			mailAccount = (MailAccount) frame.accounts.get(accountList
					.getSelectedIndex());
			mailAccount.setCode(accountField.getText().trim());
			mailAccount.setTitle(passwordField.getText().trim());
			mailAccount.setAccount(captchaField.getText());
		} else {
			mailAccount = new MailAccount();
			mailAccount.setCode(accountField.getText().trim());
			mailAccount.setTitle(passwordField.getText().trim());
			mailAccount.setAccount(captchaField.getText());
			frame.accounts.add(mailAccount);
			accountList.addAccount(mailAccount);
		}
		return mailAccount;
	}

	/**
	 * Fields are checked in order account, password, captcha; the first empty one gets a warning
	 * and focus, and nothing is built.
	 */
	public MailAccount submitAccount() {
		if (accountField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(frame, "请输入QQ帐号！", "提示",
					JOptionPane.WARNING_MESSAGE);
			accountField.requestFocus();
			return null;
		}
		if (passwordField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(frame, "请输入QQ密码！", "提示",
					JOptionPane.WARNING_MESSAGE);
			passwordField.requestFocus();
			return null;
		}
		if (captchaField.getText().trim().length() == 0) {
			JOptionPane.showMessageDialog(frame, "请输入验证码！", "提示",
					JOptionPane.WARNING_MESSAGE);
			captchaField.requestFocus();
			return null;
		}
		return buildAccount();
	}
}
