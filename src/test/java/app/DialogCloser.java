package app;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Answers, on its own thread, every option pane that shows up with its first option (OK, YES) and keeps its message.
 */
public class DialogCloser extends Thread {
	public final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	final List<JOptionPane> seen = new ArrayList<JOptionPane>();
	final List<JOptionPane> answered = new ArrayList<JOptionPane>();

	static DialogCloser instance;

	/**
	 * The one closer of this test run, with no messages yet.
	 */
	public static synchronized DialogCloser open() {
		if (instance == null) {
			instance = new DialogCloser();
			instance.setDaemon(true);
			instance.start();
		}
		instance.messages.clear();
		return instance;
	}

	public void run() {
		while (true) {
			for (Window window : Window.getWindows()) {
				final JOptionPane pane = window instanceof JDialog && window.isShowing() ? find(window) : null;
				// A pane is answered on the round after it showed: the dialog resets its value
				// once the event of its showing comes through.
				if (pane != null && !seen.contains(pane)) {
					seen.add(pane);
					messages.add(String.valueOf(pane.getMessage()));
				} else if (pane != null && !answered.contains(pane)) {
					answered.add(pane);
					SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.YES_OPTION));
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	static JOptionPane find(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JOptionPane) {
				return (JOptionPane) c;
			}
			if (c instanceof Container && find((Container) c) != null) {
				return find((Container) c);
			}
		}
		return null;
	}

	/**
	 * Waits up to five seconds for the n-th message.
	 */
	public String message(int n) throws InterruptedException {
		for (int i = 0; i < 100 && messages.size() <= n; i++) {
			Thread.sleep(50);
		}
		return messages.size() > n ? messages.get(n) : null;
	}
}
