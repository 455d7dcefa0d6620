/*
 * Paints a folder from a tab and a body at the caller's origin, inside a fixed 16 by 16 box.
 */
package app.common.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A closed folder drawn in 16 by 16 pixels.
 */
public class ClosedFolderIcon implements Icon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(new Color(230, 190, 80));
		g.fillRect(x + 1, y + 3, 6, 2);
		g.fillRect(x + 1, y + 5, 14, 9);
		g.setColor(new Color(150, 110, 30));
		// drawRect covers width plus one pixels, so the outline runs from x+1 to x+15, the last
		// column of the icon.
		g.drawRect(x + 1, y + 5, 14, 9);
	}

	public int getIconWidth() {
		return 16;
	}

	public int getIconHeight() {
		return 16;
	}
}
