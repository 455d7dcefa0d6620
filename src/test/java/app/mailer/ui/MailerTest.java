/*
 * Drives MailBrushService and the mailer frame against WebMailStub, an HTTP stub on a free port
 * loaded with two accounts. login returns 0 on success, 1 for a wrong password, 2 for a wrong
 * captcha and -1 when the server can't be reached. The UI test saves two accounts and clicks
 * start. It reads the option pane messages through DialogCloser, then checks points, level and the
 * stub's file expiry dates.
 */
package app.mailer.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.DialogCloser;
import app.mailer.data.AccountStorage;
import app.mailer.model.MailAccount;
import app.mailer.service.MailBrushService;
import mailstub.WebMailStub;

class MailerTest {
	@TempDir
	Path dir;
	WebMailStub stub;

	@BeforeEach
	void setUp() throws Exception {
		File accounts = dir.resolve("accounts.txt").toFile();
		// Each line is account code, password and one stored file name, split by colons.
		Files.write(accounts.toPath(), "10001:secret1:photo.zip\n10002:secret2:a.txt\n".getBytes());
		stub = new WebMailStub(0, accounts);
		System.setProperty("mailer.baseUrl", "http://localhost:" + stub.getPort());
		// app.dir moves the program's data folder into the temp folder.
		System.setProperty("app.dir", dir.toString());
	}

	@AfterEach
	void tearDown() {
		stub.stop();
	}

	/**
	 * Fields are reused here: title carries the password and account carries the captcha text.
	 */
	MailAccount account(String code, String password, String captcha) {
		MailAccount account = new MailAccount();
		account.setCode(code);
		account.setTitle(password);
		account.setAccount(captcha);
		return account;
	}

	@Test
	void loginAnswersPasswordAndCaptchaErrors() {
		MailBrushService service = new MailBrushService();
		File image = dir.resolve("c.png").toFile();
		service.fetchCaptcha(image);
		assertTrue(image.length() > 0);
		assertEquals(1, service.login(account("10001", "bad", stub.lastCaptcha)));
		service.fetchCaptcha(image);
		assertEquals(2, service.login(account("10001", "secret1", "x")));
		// Even the right captcha fails after a failed attempt, so each attempt needs a fresh
		// fetchCaptcha.
		assertEquals(2, service.login(account("10001", "secret1", stub.lastCaptcha)));
		service.fetchCaptcha(image);
		// Spaces around the captcha are trimmed, since this login succeeds.
		assertEquals(0, service.login(account("10001", "secret1", " " + stub.lastCaptcha + " ")));
		// Nothing listens on port 1, so the connection fails and login gives -1.
		System.setProperty("mailer.baseUrl", "http://localhost:1");
		assertEquals(-1, new MailBrushService().login(account("10001", "secret1", "1")));
	}

	@Test
	void startSendsMailsReadsPointsAndRenewsOnlyWhenOn() throws Exception {
		MailAccount off = account("10002", "secret2", "");
		// With renewal off, a.txt keeps today plus 3 days, while the renewed photo.zip moves to
		// today plus 7.
		off.setRenewal(false);
		ArrayList saved = new ArrayList();
		saved.add(account("10001", "secret1", ""));
		saved.add(off);
		AccountStorage.init();
		AccountStorage.save(saved);
		// The closer is opened before the frame so that the first pane is recorded as message 0.
		DialogCloser closer = DialogCloser.open();

		MainFrame frame = new MainFrame();
		assertEquals(0, frame.accountPanel.accountList.getSelectedIndex());
		assertEquals("secret1", new String(frame.accountPanel.passwordField.getPassword()));
		// Starting with an empty captcha field shows the "请输入验证码！" pane instead of logging in.
		frame.buttonPanel.startButton.doClick();
		assertEquals("请输入验证码！", closer.message(0));
		waitForCaptcha(frame);
		frame.accountPanel.captchaField.setText(stub.lastCaptcha);
		frame.buttonPanel.startButton.doClick();
		assertTrue(closer.message(1).contains("邮箱刷分和文件续期完成"));
		// Points and level are checked half a second after the completion message.
		Thread.sleep(500);
		assertEquals("30", ((MailAccount) frame.accounts.get(0)).getPoints());
		assertEquals("1", frame.infoPanel.levelLabel.getScore());

		assertEquals(LocalDate.now().plusDays(7), stub.accounts.get("10001").files.get("photo.zip"));
		assertTrue(stub.accounts.get("10001").sent.isEmpty());

		// Selecting the second account starts a new captcha fetch, which waitForCaptcha waits out.
		frame.accountPanel.accountList.setSelectedIndex(1);
		waitForCaptcha(frame);
		frame.accountPanel.captchaField.setText(stub.lastCaptcha);
		frame.buttonPanel.startButton.doClick();
		assertTrue(closer.message(2).contains("邮箱刷分和文件续期完成"));
		assertEquals(LocalDate.now().plusDays(3), stub.accounts.get("10002").files.get("a.txt"));
		frame.dispose();
	}

	/**
	 * Until the new image shows, the worker may still clear the captcha field.
	 */
	void waitForCaptcha(MainFrame frame) throws InterruptedException {
		LoginPanel panel = frame.accountPanel;
		// Polls every 50 ms until the field is empty, an image is shown and the fetch button is
		// enabled again.
		while (panel.captchaField.getText().length() > 0 || panel.captchaLabel.getIcon() == null || !panel.fetchCaptchaButton.isEnabled())
			Thread.sleep(50);
	}

	@Test
	void deletedAccountIsGoneAfterSave() throws Exception {
		ArrayList saved = new ArrayList();
		saved.add(account("10001", "secret1", ""));
		saved.add(account("10002", "secret2", ""));
		AccountStorage.init();
		AccountStorage.save(saved);
		MainFrame frame = new MainFrame();
		// Delete removes the selected first account, and the form then shows the remaining 10002.
		frame.accountPanel.deleteButton.doClick();
		assertEquals(1, frame.accounts.size());
		assertEquals("10002", frame.accountPanel.accountField.getText());
		AccountStorage.save(frame.accounts);
		assertEquals("10002", ((MailAccount) AccountStorage.load().get(0)).getCode());
		frame.dispose();
	}
}
