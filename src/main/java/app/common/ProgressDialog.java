package app.common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A small modeless message window shown beside a component while background work runs. It may be
 * shown and changed from any thread; the change is carried out on the event thread.
 */
public class ProgressDialog extends JDialog {
	JLabel messageLabel = new JLabel("", SwingConstants.CENTER);
	Component nearComponent;

	public ProgressDialog(Frame frame, Component nearComponent, String message) {
		super(frame, false);
		this.nearComponent = nearComponent;
		setUndecorated(true);
		messageLabel.setText(message);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(messageLabel, BorderLayout.CENTER);
		setSize(200, 60);
	}

	public void setMessage(final String message) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				messageLabel.setText(message);
			}
		});
	}

	@Override
	public void setVisible(final boolean visible) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (visible) {
					setLocationRelativeTo(nearComponent);
				}
				ProgressDialog.super.setVisible(visible);
			}
		});
	}
}
