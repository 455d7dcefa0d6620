/*
 * Runs the start, exit and two link buttons. Start validates the form, then a background task logs
 * in, sends three mails, deletes them, fetches points, optionally renews each stored file, logs
 * out and reports the result while a progress dialog shows each step. When the task ends it starts
 * a BrushWorker, reloads the account into the info panel and hides the dialog.
 */
package app.mailer.ui;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.common.BackgroundTask;
import app.common.ProgressDialog;
import app.mailer.model.MailAccount;
import app.mailer.service.MailBrushService;
import app.mailer.worker.BrushWorker;

public class ButtonPanel extends JPanel {
	JButton startButton = new JButton("开始");
	JButton recommendButton = new JButton("捐助");
	JButton forumButton = new JButton("论坛");
	JButton exitButton = new JButton("退出");

	public ButtonPanel(final MainFrame frame) {

		setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));

		add(startButton);
		add(recommendButton);
		add(forumButton);
		add(exitButton);

		startButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				final MailBrushService settings = frame.settings;
				// Returns null after warning the user when the account, password or captcha field
				// is empty.
				final MailAccount account = frame.accountPanel.submitAccount();
				if (account == null)
					return;
				final ProgressDialog dialog = new ProgressDialog(frame,
						startButton, "正在登录...");
				dialog.setSize(200, 60);
				(new BackgroundTask() {

					// Every step after login runs only when login reports success.
					@Override
					public Object doInBackground() {
						dialog.setVisible(true);
						// Result -1 means an error, 1 a wrong password, 2 a wrong or expired
						// captcha; any other value counts as success.
						int result = settings.login(account);
						if (result == -1) {
							JOptionPane.showMessageDialog(frame,
									"登录时发生错误！", "提示",
									JOptionPane.ERROR_MESSAGE);
						} else if (result == 1) {
							JOptionPane.showMessageDialog(frame,
									"QQ密码不正确，请检查！", "提示",
									JOptionPane.ERROR_MESSAGE);
						} else if (result == 2) {
							JOptionPane.showMessageDialog(frame,
									"验证码输入不正确或已失效，请重新输入！", "提示",
									JOptionPane.ERROR_MESSAGE);
						} else {
							dialog.setMessage("发送第一封邮件...");
							settings.sendMail();
							dialog.setMessage("发送第二封邮件...");
							settings.sendMail();
							dialog.setMessage("发送第三封邮件...");
							settings.sendMail();
							dialog.setMessage("删除所发送的邮件...");
							settings.deleteSent();
							dialog.setMessage("正在获取QQ邮箱积分...");
							settings.fetchPoints();
							// File renewal runs only when the account's renewal checkbox was on
							// when it was last saved.
							if (account.isRenewal()) {
								ArrayList list = settings.getFileNames();
								if (list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										// With three files the second pass reads as file 2 of 3,
										// since i starts at 0.
										dialog.setMessage("<html>文件中转一共有"
												+ list.size() + "个文件<br>"
												+ "正在续期第" + (i + 1) + "个文件"
												+ "</html>");
										settings.renewFile((String) list.get(i));
									}
								}
							}
							dialog.setMessage("正在退出QQ邮箱...");
							settings.logout();

							JOptionPane
									.showMessageDialog(
											frame,
											"<html>邮箱刷分和文件续期完成，谢谢您的使用！<br>更多精品软件请访问http://forum.example！"
													+ "<br>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
													+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
													+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
													+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
													+ "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"
													+ "Java原创软件---让您变得更轻松</html>",
											"邮箱刷分和文件续期完成",
											JOptionPane.INFORMATION_MESSAGE);
						}
						return null;
					}

					// Runs on every outcome, failed logins included, so the dialog always closes.
					@Override
					public void done() {
						(new BrushWorker(settings, frame)).start();
						frame.infoPanel.loadAccount(account);
						dialog.setVisible(false);
					}
				}).execute();
			}
		});
		exitButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				// System.exit also runs the shutdown hook in MainFrame, which saves the accounts.
				frame.dispose();
				System.exit(0);
			}
		});

		forumButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				// Opens the page through the Windows URL handler; a failure to launch is ignored.
				try {
					Runtime.getRuntime().exec(
							"rundll32   url.dll,FileProtocolHandler   "
									+ "http://forum.example");
				} catch (IOException e) {
				}
			}
		});

		recommendButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent actionevent) {
				try {
					Runtime.getRuntime()
							.exec("rundll32   url.dll,FileProtocolHandler   "
									+ "http://forum.example/thread-18117-1-1.html");
				} catch (IOException e) {
				}
			}
		});

	}
}
