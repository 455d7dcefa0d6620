/*
 * Builds the main window, loads stored accounts and creates the mail service shared by all panels,
 * then starts a BrushWorker. A shutdown hook folds the form and info panel into an account and
 * saves the whole list on exit.
 */
package app.mailer.ui;

import java.awt.BorderLayout;
import java.io.IOException;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import app.mailer.data.AccountStorage;
import app.mailer.model.MailAccount;
import app.mailer.service.MailBrushService;
import app.mailer.worker.BrushWorker;

public class MainFrame extends JFrame {
	public LoginPanel accountPanel;
	AccountInfoPanel infoPanel = new AccountInfoPanel();
	ButtonPanel buttonPanel;
	MailBrushService settings;
	/**
	 * Replaced by the stored list during construction; the panels read its elements as
	 * MailAccount.
	 */
	ArrayList accounts = new ArrayList();

	public MainFrame() {
		super("QQ邮箱工具正式版 V1.1 ---让您变得更轻松");
		try {
			setIconImage(ImageIO
					.read(app.task.ui.MainFrame.class
							.getResourceAsStream("/images/littlep.gif")));
		} catch (IOException ioexception) {
		}
		// Storage is initialised before the accounts are loaded.
		AccountStorage.init();
		settings = new MailBrushService();
		accounts = AccountStorage.load();
		setResizable(false);
		setSize(450, 260);
		setLocationRelativeTo(null);
		// 3 is JFrame.EXIT_ON_CLOSE, so closing the window exits and runs the shutdown hook.
		setDefaultCloseOperation(3);
		getContentPane().setLayout(new BorderLayout());
		accountPanel = new LoginPanel(this);
		buttonPanel = new ButtonPanel(this);
		// Called only after both panels exist, since refresh fills the login and info panels.
		accountPanel.accountList.refresh();
		getContentPane().add(accountPanel, "West");
		getContentPane().add(infoPanel, "Center");
		getContentPane().add(buttonPanel, "South");
		// persist the current account list when the application exits
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				// May append a new account if the form does not match the selected entry, before
				// saving.
				MailAccount account = accountPanel.buildAccount();
				infoPanel.saveAccount(account);
				AccountStorage.save(accounts);
			}
		});
		new BrushWorker(settings, this).start();
	}

	public static void main(String args[]) {
		new MainFrame().setVisible(true);
	}
}
