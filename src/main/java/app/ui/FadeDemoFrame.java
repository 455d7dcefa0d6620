/*
 * Shows a frame whose content is redrawn at falling opacity on a Swing timer. paint guards against
 * re-entry and calls paintAll. While the timer runs, paintAll draws the content translucent;
 * otherwise it resets the step and starts a new timer. Each tick raises the step and repaints
 * until the step passes FADE_STEPS. Any paint after the timer stops starts the fade again.
 */
package app.ui;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.Timer;

public class FadeDemoFrame extends JFrame implements ActionListener {
	private Timer fadeTimer;
	private int fadeStep = 0;
	private final static int FADE_STEPS = 40;
	private final static int DELAY_MS = 50;

	public void paintAll(Graphics g) {
		if (isFading()) {
			// Opacity is 1 minus step/FADE_STEPS: at step 10, alpha is 0.25 and the content is
			// drawn at 0.75 opacity.
			float alpha = fadeStep / (float) FADE_STEPS;
			Graphics2D g2 = (Graphics2D) g;

			AlphaComposite alphaComposite = AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, (float) (1.0f - alpha));

			g2.setComposite(alphaComposite);
			System.out.println("GlassBox  paint:" + alpha);

			super.paintAll(g2);
		} else {
			// Nothing is drawn on this pass; the first tick, 50 ms later, brings the first visible
			// frame at step 1.
			fadeStep = 0;
			this.fadeTimer = new Timer(DELAY_MS, this);
			fadeTimer.start();
		}
	}

	/**
	 * Is true during paint's own call to paintAll, so the nested paint reached from super.paintAll
	 * draws normally instead of recursing.
	 */
	private boolean painting = false;

	/**
	 * Swing paints the frame through paint: the first call goes on to paintAll, whose fading
	 * branch comes back here to draw the content.
	 */
	public void paint(Graphics g) {
		if (painting) {
			super.paint(g);
			return;
		}
		painting = true;
		paintAll(g);
		painting = false;
	}

	private boolean isFading() {
		if (this.fadeTimer == null)
			return false;

		return this.fadeTimer.isRunning();
	}

	private void stopFade() {
		if (isFading()) {
			this.fadeTimer.stop();
			fadeStep = 0;
			this.fadeTimer = null;
		}
	}

	/**
	 * Timer应用，修改透明度，然后调用repaint()即可实现窗体消失的动画效果。
	 */
	public void actionPerformed(ActionEvent evt) {
		this.fadeStep++;

		System.out.println("GlassBox  actionPerformed:" + this.fadeStep);
		if (this.fadeStep > FADE_STEPS) {
			stopFade();
		} else {
			this.repaint();
		}
	}

	public static void main(String[] args) {
		FadeDemoFrame frame = new FadeDemoFrame();

		frame.getContentPane().setLayout(new BorderLayout());

		final JLabel label = new JLabel();
		label.setText("<html>\n<body>\n<h2> Welcome to the demonstration!</h2>\n<p>\n<p>\nBy now, you've seen the effect of the fading effect!\n<p>\n<p>\nSelect \"<strong>Animate</strong>\" to see the fading effect again!\n<p>\nSelect \"<strong>Exit</strong>\" to exit the demostration program.\n<p>\n<p>\n<strong><i>Enjoy swing programming!</i></strong>\n</body>\n</html>");

		frame.getContentPane().add(label, BorderLayout.CENTER);

		frame.setSize(400, 300);
		frame.setVisible(true);
	}
}
