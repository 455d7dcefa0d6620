/*
 * Draws a score string as a row of digit images, one image per character, taken from resources.
 */
package app.mailer.ui;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;
import javax.swing.JLabel;

public class ScoreLabel extends JLabel {

	String score = "";

	@Override
	protected void paintComponent(Graphics g) {
		// Null, empty and the text "null" all draw nothing.
		if (score == null || score.equals("") || score.equals("null"))
			return;
		// each character of the score is drawn from its own digit image
		for (int i = 0; i < score.length(); i++) {
			String scoreChar = score.substring(i, i + 1);
			try {
				BufferedImage img = ImageIO
						.read(ScoreLabel.class
								.getResourceAsStream("/images/score" + scoreChar
										+ ".gif"));
				// Each character is 16 pixels wide, so "12" draws score1.gif at x 0 and score2.gif
				// at x 16.
				g.drawImage(img, i * 16, 0, this);
			} catch (Exception exception) {
				// A character with no image leaves a gap in its slot.
				continue;
			}
		}
	}

	public void setScore(String score) {
		this.score = score;
		this.repaint();
	}

	public String getScore() {
		return score;
	}

}
