package app.common.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * An open folder: the closed one with its lid lifted.
 */
public class OpenFolderIcon extends ClosedFolderIcon {
	public void paintIcon(Component c, Graphics g, int x, int y) {
		super.paintIcon(c, g, x, y);
		g.setColor(new Color(250, 220, 130));
		g.fillPolygon(new int[] { x + 4, x + 16, x + 13, x + 1 }, new int[] { y + 8, y + 8, y + 14, y + 14 }, 4);
	}
}
