/*
 * Reads and writes plain text on the system clipboard; getText throws when the clipboard holds no
 * text.
 */
package app.core.util;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;

/**
 * Text on the system clipboard.
 */
public class ClipboardUtil {
	public static String getText() throws Exception {
		return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	}

	public static void setText(String text) {
		// The selection also serves as the clipboard owner passed to setContents.
		StringSelection selection = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, selection);
	}
}
