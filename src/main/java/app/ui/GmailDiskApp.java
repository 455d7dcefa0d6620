/*
 * Describes the application to its AppDescriptor base: build number, decoded label strings, main
 * window class, homepage, window title, single-instance flag and data directory name. main
 * initialises the application, installs a themed look and feel, then creates and shows the
 * descriptor.
 */
package app.ui;

import app.core.downloader.util.StringDecoder;
import app.common.AppInit;
import app.task.ui.MainFrame;
import app.ui.downloader.AppDescriptor;

import com.incors.plaf.alloy.AlloyLookAndFeel;

import javax.swing.UIManager;

public class GmailDiskApp extends AppDescriptor {
	public GmailDiskApp() {
		super("Gmail Disk build080308");
	}

	@Override
	public int getBuildNumber() {
		return 19;
	}
	
	@Override
	public String getPrimaryLabel() {
		return StringDecoder.decode("e3db3f9c0157c45e557494b19fd133380e41aff526042b4d684a8575e97d37d6");
	}

	@Override
	public String getSecondaryLabel() {
		return StringDecoder.decode("e9d5433f924164dec65f7ea72c1121190e41aff526042b4d684a8575e97d37d6");
	}
	
	@Override
	public String getTertiaryLabel() {
		return StringDecoder.decode("e9d5433f924164debe0376d801e988320e41aff526042b4d684a8575e97d37d6");
	}

	public static void main(String[] args) {
		AppInit.init();

		// The look and feel is installed before the frame is created so its components use it; if
		// this fails, the default look and feel stays in place.
		try {
			AlloyLookAndFeel.setProperty("alloy.theme", "glass");
			UIManager.setLookAndFeel(new AlloyLookAndFeel());			
		} catch (Exception ex) {

		}

		GmailDiskApp frame = new GmailDiskApp();
		frame.setVisible(true);
	}

	@Override
	public String getMainClassName() {
		return MainFrame.class.getName();
	}

	@Override
	public String getHomepageUrl() {
		return "http://forum.example/forum-37994-1.html";
	}

	@Override
	public String getWindowTitle() {
		return "GMail Disk";
	}

	@Override
	public boolean isSingleInstance() {
		return true;
	}

	@Override
	public String getAppDirName() {
		return "gmail";
	}
}
