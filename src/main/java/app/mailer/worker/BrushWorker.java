/*
 * Runs off the event thread to fetch a new captcha. On the event thread the login panel first
 * shows its loading state; then the service writes the image to a file in the data folder, and the
 * panel reloads it.
 */
package app.mailer.worker;

import java.io.File;

import javax.swing.SwingUtilities;

import app.mailer.data.AccountStorage;
import app.mailer.service.MailBrushService;
import app.mailer.ui.MainFrame;
import app.util.AppPaths;

/**
 * Fetches a new captcha image into the file the login panel shows it from.
 */
public class BrushWorker extends Thread {
	MailBrushService service;
	MainFrame frame;

	public BrushWorker(MailBrushService service, MainFrame frame) {
		this.service = service;
		this.frame = frame;
	}

	public void run() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.accountPanel.showCaptchaLoading();
			}
		});
		service.fetchCaptcha(new File(AppPaths.getDirectory()
				+ AccountStorage.decode("004bcc5cafaea27b560f8d390c314b6c684a8575e97d37d6")));
		// This runs even when the fetch failed, since fetchCaptcha only prints its errors.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				frame.accountPanel.loadCaptchaImage();
			}
		});
	}
}
